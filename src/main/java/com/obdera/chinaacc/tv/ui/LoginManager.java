/*
 * Runs the login screen's update check and login request and reports both as messages to the
 * activity's handler. checkUpdate fetches the server version on a background thread and compares
 * it with the installed one. getStatus, download and installApk delegate to the same
 * UpdateManager, which was given that handler too.
 */
package com.obdera.chinaacc.tv.ui;

import com.obdera.chinaacc.tv.download.UpdateManager;
import com.obdera.chinaacc.tv.task.LoginTask;
import com.obdera.common.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录界面的更新检查和登录请求
 */
class LoginManager {

	private final LoginActivity activity;

	private final UpdateManager updateManager;

	LoginManager(LoginActivity activity) {
		this.activity = activity;
		this.updateManager = new UpdateManager(activity, activity.handler);
	}

	/**
	 * 读取服务器的更新文件，与本程序的版本比较：新版本发消息3，否则发消息4
	 */
	void checkUpdate() {
		new Thread() {
			@Override
			public void run() {
				updateManager.requestVersion();
				String current;
				try {
					// If the installed version cannot be read, "0" is used, so any server version
					// with a positive part counts as newer.
					current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
				} catch (Exception e) {
					current = "0";
				}
				activity.handler.sendEmptyMessage(compareVersion(updateManager.getVersionName(), current) > 0 ? UpdateManager.STATE_NEW_VERSION : UpdateManager.STATE_LATEST_VERSION);
			}
		}.start();
	}

	/**
	 * 更新的状态，"1"为强制更新
	 */
	String getStatus() {
		return updateManager.getStatus();
	}

	/**
	 * 下载新版本的安装包：完成发消息1，失败发消息2
	 */
	void download() {
		updateManager.startDownload();
	}

	/**
	 * 安装包下载完成（消息1）：交给安装程序
	 */
	void installApk() {
		updateManager.installApk();
	}

	/**
	 * 用界面上的用户名和密码登录
	 */
	void login() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", activity.userName);
		params.put("passwd", activity.password);
		new LoginTask(activity.handler).execute(params);
	}

	/**
	 * 按"."分段比较版本号
	 */
	static int compareVersion(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// Missing or non-numeric parts count as 0, so "1.2" equals "1.2.0", and "1.10" is
			// newer than "1.9" because 10 - 9 = 1 is positive.
			int p = i < x.length ? StringUtil.parseInt(x[i]) : 0;
			int q = i < y.length ? StringUtil.parseInt(y[i]) : 0;
			if (p != q) {
				return p - q;
			}
		}
		return 0;
	}
}
