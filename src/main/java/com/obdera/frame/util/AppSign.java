/*
 * Reads the app's signing certificate to produce an MD5 hex fingerprint. Also provides an exit
 * routine that closes the activity stack before killing the process.
 */
package com.obdera.frame.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Process;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.lib.crypto.DigestUtil;

/**
 * 应用签名的工具类
 */
public class AppSign {

	/**
	 * 应用签名证书的摘要，取不到时为空串
	 */
	public static String getSign(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			if (signatures != null && signatures.length > 0) {
				// Only the first signature is used, hashed from its hex character form through
				// DigestUtil.
				return DigestUtil.digest(signatures[0].toCharsString());
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 关闭所有界面并结束进程
	 */
	public static void exitApp(Context context) {
		// Activities are finished first, so they close before the process is killed.
		BaseApplication.getInstance().getActivityManager().finishAllActivities();
		Process.killProcess(Process.myPid());
	}
}
