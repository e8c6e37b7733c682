/*
 * Finishes the hosting DownLoadDailog when its update dialog is cancelled, for example with Back,
 * so no empty activity is left on screen.
 */
package com.obdera.frame.jpush.update;

import android.content.DialogInterface;

/**
 * 退出
 * 
 * @see android.app.AlertDialog.Builder#setOnCancelListener(DialogInterface.OnCancelListener)
 * 
 * 关闭时，结束activity
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {
	final DownLoadDailog activity;

	DialogCancelListener(DownLoadDailog activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}

}
