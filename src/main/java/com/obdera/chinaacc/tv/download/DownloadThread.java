/*
 * Downloads the update APK over HTTP on a background thread and saves it under the app's private
 * data directory. It reports the result by sending an empty message with a state code to the
 * UpdateManager's handler. manager.apkPath is set before the done message is sent, so the handler
 * can find the saved file. Any exception or bad response sends the failed state instead.
 */
package com.obdera.chinaacc.tv.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

import com.obdera.chinaacc.tv.config.ApiConfig;

/**
 * 下载线程
 */
class DownloadThread extends Thread {
	final UpdateManager manager;

	DownloadThread(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		HttpClient client = new DefaultHttpClient();
		// The same 5000 ms limit covers connecting and waiting between reads, so a silent server
		// fails the download rather than blocking the thread.
		int timeout = 5000;
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);
		HttpGet get = new HttpGet(ApiConfig.getAndroidSiteUrl() + File.separator + ApiConfig.getApkFileName());
		FileOutputStream fos = null;
		try {
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			// A non-200 status or a missing content stream reports failure without creating any
			// file.
			if (is != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				manager.apkPath = "/data/data/com.obdera.chinaacc.tv" + File.separator + ApiConfig.getApkDir() + File.separator + ApiConfig.getApkFileName();
				File file = new File(manager.apkPath);
				// Creates the whole directory chain so the output stream can open on the first
				// download.
				file.getParentFile().mkdirs();
				fos = new FileOutputStream(file);
				byte[] buff = new byte[1024];
				int length;
				while ((length = is.read(buff)) != -1) {
					fos.write(buff, 0, length);
				}
				fos.flush();
				if (fos != null) {
					fos.close();
				}
				manager.handler.sendEmptyMessage(UpdateManager.STATE_DOWNLOAD_DONE);

			} else {
				manager.handler.sendEmptyMessage(UpdateManager.STATE_DOWNLOAD_FAILED);
			}

		} catch (Exception e) {
			e.printStackTrace();
			manager.handler.sendEmptyMessage(UpdateManager.STATE_DOWNLOAD_FAILED);
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs on success and failure alike, releasing the client's connections.
			client.getConnectionManager().shutdown();
		}
	}
}
