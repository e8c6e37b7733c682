package com.obdera.chinaacc.tv.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import java.io.File;

import com.obdera.chinaacc.tv.config.ApiConfig;

public class UpdateManager {

	private VersionInfo versionInfo = null;

	private static String baseDir = ApiConfig.getBaseDir();

	public static int STATE_ONE = 1;
	public static int STATE_TWO = 2;
	public static int STATE_THREE = 3;
	public static int STATE_FOUR = 4;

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

	public void startRequest() {
		new DownloadThread(this).start();
	}

	public void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
