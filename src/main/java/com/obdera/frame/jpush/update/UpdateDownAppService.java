/*
 * A started service that downloads an update package through DownloadManager into the public
 * Downloads folder and shows its own progress notification. onCreate registers
 * DownloadCompleteReceiver and DownloadProgressObserver; onStart builds and queues the request
 * unless the same Uri is already running; progress arrives in updateProgress. On completion the
 * receiver calls cancelNotification and openApk and stops the service, whose onDestroy unregisters
 * both listeners. When the folder cannot be used or queueing fails, the url opens in a browser and
 * the service stops.
 */
package com.obdera.frame.jpush.update;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.obdera.R;

import java.io.File;

/**
 * 下载APP的服务
 */
public class UpdateDownAppService extends Service {
	/**
	 * Package-private so DownloadCompleteReceiver and DownloadProgressObserver can read it
	 * directly; set in onStart.
	 */
	DownloadManager downloadManager;
	String fileName;
	/**
	 * Both listeners are created with the service but only registered in onCreate.
	 */
	BroadcastReceiver completeReceiver = new DownloadCompleteReceiver(this);
	/**
	 * new Handler() binds to the thread that constructs the service, so progress callbacks arrive
	 * on that thread.
	 */
	ContentObserver progressObserver = new DownloadProgressObserver(this,
			new Handler());
	private NotificationManager notificationManager;
	private NotificationCompat.Builder notificationBuilder;
	/**
	 * Id returned by enqueue; the progress observer filters its query by it.
	 */
	long downloadId;
	private String title;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
		registerReceiver(completeReceiver, intentFilter);

		// 状态改变监听器
		ContentResolver contentResolver = getContentResolver();
		// Registered with descendants true, so changes to individual download rows under this Uri
		// also reach the observer.
		contentResolver.registerContentObserver(
				Uri.parse("content://downloads/my_downloads"), true,
				progressObserver);

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A null intent stops the service at once.
		if (intent == null) {
			stopSelf();
			return;
		}
		title = intent.getStringExtra("title");
		String url = intent.getStringExtra("url");

		downloadManager = (DownloadManager) this
				.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(url);
		Request request = new Request(uri);
		request.setAllowedNetworkTypes(Request.NETWORK_WIFI); // 只允许WiFi更新
		// Roaming is disallowed as well, in addition to the WiFi-only rule.
		request.setAllowedOverRoaming(false);
		// The MIME type is looked up from the url's file extension; an unknown extension gives
		// null.
		String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
		request.setMimeType(mimeString);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			// The platform's own notification is hidden above API 10, while the service posts its
			// own progress notification.
			request.setNotificationVisibility(Request.VISIBILITY_HIDDEN);
		}
		request.setVisibleInDownloadsUi(true);

		File path = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

		// && binds tighter than ||: an existing directory is used as is, otherwise mkdirs is
		// tried.
		if (path.exists() && path.isDirectory() || path.mkdirs()) {
			fileName = System.currentTimeMillis() + ".apk"; // 使用当前时间命名
			// The name is kept in fileName so the completion receiver can rebuild the file path on
			// older systems.
			request.setDestinationInExternalPublicDir(
					Environment.DIRECTORY_DOWNLOADS, fileName);

			request.setTitle(title);

			// 是否正在更新
			if (!isDownloading(uri)) {
				try {
					// If queueing throws, the url goes to a browser and the service stops.
					enqueueDownload(title, request);
				} catch (Exception e) {
					openUrl(url);
					stopSelf();
				}
			} else {
				// 正在更新
				Toast.makeText(getApplicationContext(), "正在下载",
						Toast.LENGTH_SHORT).show();
			}

		} else {
			// When the Downloads folder is missing and cannot be created, the url goes to a
			// browser and the service stops.
			openUrl(url);
			stopSelf();
		}

	}

	/**
	 * 更新完成会自动安装
	 * 
	 * @param uri
	 */
	void openApk(Uri uri) {
		try {
			// Viewing the Uri as a package archive hands the file to the system installer; any
			// exception is only printed.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters both listeners from onCreate so no callbacks reach the stopped service.
		if (completeReceiver != null)
			unregisterReceiver(completeReceiver);
		if (progressObserver != null) {
			getContentResolver().unregisterContentObserver(progressObserver);
		}
		super.onDestroy();
	}

	/**
	 * 判断指定uri是否正在下载
	 * 
	 * @param uri
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private boolean isDownloading(Uri uri) {
		// Scans every running download and compares its uri column with the requested Uri; the
		// result is false when the cursor is null or no row matches.
		boolean isDownloading = false;
		DownloadManager.Query query = new DownloadManager.Query();
		// 只查询正在下载的
		query.setFilterByStatus(DownloadManager.STATUS_RUNNING);
		Cursor cursor = downloadManager.query(query);

		if (cursor != null) {
			// On an empty cursor moveToFirst leaves it after the last row, so the loop exits at
			// once with false.
			cursor.moveToFirst();
			while (true) {
				if (cursor.isAfterLast()) {
					isDownloading = false;
					break;
				}
				// 查询是否是req指定uri
				Uri current = Uri.parse(cursor.getString(cursor
						.getColumnIndex("uri")));
				if (current.equals(uri)) {
					isDownloading = true;
					break;
				}
				cursor.moveToNext();
			}
			cursor.close();
			Log.v("DOWN", String.format("%s is downloading.return %s.",
					uri.toString(), String.valueOf(isDownloading)));
		}
		return isDownloading;
	}

	/**
	 * 消除 notification
	 */
	protected void cancelNotification() {
		// notificationManager is set only in enqueueDownload, so before any download is queued
		// this does nothing.
		if (notificationManager != null) {
			// Same id as in enqueueDownload and updateProgress, so this removes that notification.
			notificationManager.cancel(123123120);
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void enqueueDownload(String title, Request request) {

		// The returned id is kept for the progress observer's query.
		downloadId = downloadManager.enqueue(request);
		notificationBuilder = new NotificationCompat.Builder(this);
		// Starts as an indeterminate bar out of 100; updateProgress later switches it to a fixed
		// value.
		notificationBuilder.setAutoCancel(true).setContentTitle(title)
				.setProgress(100, 0, true)
				.setSmallIcon(R.drawable.ic_launcher);
		Notification notification = notificationBuilder.build();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(123123120, notification);
	}

	public void updateProgress(int progress) {
		// Reuses the builder from enqueueDownload, so this must not run before a download is
		// queued; posting under the same id replaces the notification.
		notificationBuilder.setProgress(100, progress, false);
		notificationManager.notify(123123120, notificationBuilder.build());
	}

	private void openUrl(String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url;

		try {
			// A null url makes Uri.parse throw; the method then returns without opening anything.
			content_url = Uri.parse(url);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// NEW_TASK is needed because a Service is not an Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(content_url);
		try {
			startActivity(intent);
		} catch (Exception e) {// 处理 unable to resolve intent.. 错误
			Toast.makeText(getApplicationContext(), "未安装浏览器",
					Toast.LENGTH_SHORT).show();
			return;
		}
	}

}
