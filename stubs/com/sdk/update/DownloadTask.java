/*
 * Stand-in for the update SDK's DownloadTask (the outside com.sdk.update SDK, not served):
 * holds what DownloadThread and InstallHandler read; start() runs DownloadThread, which saves
 * url to saveDir/fileName and, on success, asks InstallHandler to open the installer.
 * A user-started update is a forced one (forceUpdate), not a silent one.
 */
package com.sdk.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import android.content.Context;
import android.os.Handler;

class DownloadTask {
	final Context context;
	final String url;
	final String fileName;
	final String saveDir;
	final Handler handler;
	boolean forceUpdate = true;
	boolean silentMode = false;
	boolean success = true;

	DownloadTask(Context context, String url, String title, String message, String md5, String fileName) {
		this.context = context;
		this.url = url;
		this.fileName = fileName;
		this.saveDir = context.getCacheDir().getAbsolutePath();
		this.handler = new InstallHandler(this);
	}

	void start() {
		new DownloadThread(this).start();
	}

	/** Saves url to saveDir/fileName; the flag tells a forced update from a silent one. */
	void download(boolean force) throws Exception {
		InputStream in = new URL(url).openStream();
		OutputStream out = new FileOutputStream(new File(saveDir, fileName));
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	/** Nothing is held open between download calls. */
	void cleanup() {
	}
}
