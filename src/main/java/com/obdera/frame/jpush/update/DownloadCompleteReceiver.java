/*
 * Receives the platform's download-complete broadcast for UpdateDownAppService. It removes the
 * progress notification, resolves the downloaded file's Uri, asks the service to open it as a
 * package and then stops the service, reading the service's downloadManager and fileName fields
 * directly.
 */
package com.obdera.frame.jpush.update;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * 完成广播监听器
 * 
 * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
 *      android.content.Intent)
 * 
 */
class DownloadCompleteReceiver extends BroadcastReceiver {
	final UpdateDownAppService service;

	DownloadCompleteReceiver(UpdateDownAppService service) {
		this.service = service;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		if (intent.getAction().equals(
				"android.intent.action.DOWNLOAD_COMPLETE")) {
			// -1 is used when the broadcast carries no download id.
			long downloadId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			Uri uri;
			int version = android.os.Build.VERSION.SDK_INT;
			service.cancelNotification(); // 消除 notification

			// Above API 10 the Uri comes from DownloadManager; otherwise it is built from the
			// public Downloads folder plus the file name chosen in onStart.
			if (version > Build.VERSION_CODES.GINGERBREAD_MR1) {
				uri = service.downloadManager
						.getUriForDownloadedFile(downloadId);
			} else {
				uri = Uri
						.fromFile(new File(
								Environment
										.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
										+ "/" + service.fileName));
			}
			service.openApk(uri);
			// Stopping the service runs its onDestroy, which unregisters this receiver and the
			// progress observer.
			service.stopSelf();
		}

	}
}
