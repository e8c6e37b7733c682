/*
 * Fetches a server-side XML file naming the newest app version and whether the update is forced,
 * starts a download thread, and launches the package installer. requestVersion does blocking
 * network I/O, so it must run off the main thread. It replaces versionInfo only when a version tag
 * was found, so getVersionName and getStatus return "0" until a check succeeds.
 */
package com.obdera.chinaacc.tv.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Xml;

import java.io.File;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;

import com.obdera.chinaacc.tv.config.ApiConfig;

public class UpdateManager {

	private VersionInfo versionInfo = null;

	private static String baseDir = ApiConfig.getBaseDir();

	public static int STATE_DOWNLOAD_DONE = 1;
	public static int STATE_DOWNLOAD_FAILED = 2;
	public static int STATE_NEW_VERSION = 3;
	public static int STATE_LATEST_VERSION = 4;

	String apkPath = null;

	Handler handler;

	private Context context;

	public UpdateManager(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public String getVersionName() {
		if (versionInfo != null) {
			return versionInfo.getVersion();
		} else {
			return "0";
		}
	}

	/**
	 * 更新的状态，"1"为强制更新
	 */
	public String getStatus() {
		if (versionInfo != null) {
			return versionInfo.getForce();
		} else {
			return "0";
		}
	}

	/**
	 * 读取服务器上的更新文件（version：最新版本号，force：1为强制更新）
	 */
	public void requestVersion() {
		HttpClient client = new DefaultHttpClient();
		try {
			HttpGet get = new HttpGet(ApiConfig.getAndroidSiteUrl() + "/" + ApiConfig.getUpdateXmlName());
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(client.execute(get).getEntity().getContent(), "UTF-8");
			VersionInfo info = new VersionInfo();
			// Walks every event until the document ends. Only version and force start tags are
			// read, matched case-insensitively, and nextText takes the text inside each.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG) {
					if ("version".equalsIgnoreCase(parser.getName())) {
						info.version = parser.nextText();
					} else if ("force".equalsIgnoreCase(parser.getName())) {
						info.force = parser.nextText();
					}
				}
			}
			if (info.version != null) {
				versionInfo = info;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The connection manager is shut down whether the request succeeded or threw.
			client.getConnectionManager().shutdown();
		}
	}

	public void startDownload() {
		new DownloadThread(this).start();
	}

	public void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
		// The process is killed right after the installer activity is started, so nothing after
		// this call runs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
