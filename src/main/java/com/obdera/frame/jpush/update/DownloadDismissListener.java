/*
 * Negative-button handler that only finishes the DownLoadDailog, so choosing to update later
 * downloads nothing and leaves no empty activity behind.
 */
package com.obdera.frame.jpush.update;

import android.content.DialogInterface;

/**
 * 推迟
 * 
 * @see android.app.AlertDialog.Builder#setNegativeButton(int, android.content.DialogInterface.OnClickListener)
 * 
 * 关闭时，结束activity
 * 
 */
class DownloadDismissListener implements DialogInterface.OnClickListener {
	final DownLoadDailog activity;

	DownloadDismissListener(DownLoadDailog activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
