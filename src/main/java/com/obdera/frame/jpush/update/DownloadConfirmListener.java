/*
 * Positive-button handler: starts the download through the activity, then finishes the activity
 * because the dialog has done its job.
 */
package com.obdera.frame.jpush.update;

import android.content.DialogInterface;

/**
 * 下载
 * 
 * @see 立即在后台更新
 */
class DownloadConfirmListener implements DialogInterface.OnClickListener {
	final DownLoadDailog activity;

	DownloadConfirmListener(DownLoadDailog activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startDownload();
		activity.finish();
	}

}
