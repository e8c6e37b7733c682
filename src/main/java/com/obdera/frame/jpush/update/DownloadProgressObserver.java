/*
 * Watches download content changes for UpdateDownAppService. On each change it queries the
 * service's current download by id and passes a percent value from 0 to 100 to the service's
 * progress notification.
 */
package com.obdera.frame.jpush.update;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;

/**
 * 下载进度改变监听器
 */
class DownloadProgressObserver extends ContentObserver {
	final UpdateDownAppService service;

	DownloadProgressObserver(UpdateDownAppService service, Handler handler) {
		super(handler);
		this.service = service;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		DownloadManager.Query query = new DownloadManager.Query();
		// Reads downloadId and downloadManager from the service, so it only works once
		// enqueueDownload has run.
		query.setFilterById(service.downloadId);
		Cursor cursor = service.downloadManager.query(query);
		if (cursor != null) {
			cursor.moveToFirst();
			// Only the first row is read: the loop runs at most once and serves to stop on an
			// empty cursor.
			while (true) {
				if (cursor.isAfterLast())
					break;
				long bytes_downloaded = cursor.getLong(cursor
						.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				long bytes_total = cursor.getLong(cursor
						.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				// Bytes so far divided by total bytes, times 100, truncated: 512 of 2048 bytes
				// gives 0.25 * 100 = 25.
				int progress = (int) (((float) bytes_downloaded / bytes_total) * 100);
				service.updateProgress(progress);

				break;
			}
			cursor.close();
		}
	}
}
