/*
 * Static getters for app and device details used in request parameters. They cover config values
 * from AppConfig, the ANDROID_ID, OS version, brand, screen size, carrier name and package
 * version. Several fall back to an empty string or 0 when a value is unavailable.
 */
package com.obdera.frame.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.obdera.frame.prefs.AppConfig;

/**
 * 应用和设备信息的工具类
 */
public class AppUtil {

	/** 联盟ID，取自配置 */
	public static String getMemberId(Context context) {
		// Unlike getAppKey, this gives no default, so a missing memberid entry returns null.
		return AppConfig.getInstance().getProperties().getProperty("memberid");
	}

	/** 应用的appkey，取自配置 */
	public static String getAppKey(Context context) {
		return AppConfig.getInstance().getProperties().getProperty("appkey", "");
	}

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getSystemVersion(Context context) {
		return Build.VERSION.RELEASE;
	}

	public static String getBrand(Context context) {
		return Build.BRAND;
	}

	public static String getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width then height in pixels, e.g. 1080*1920, following the current orientation.
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/** 运营商名称 */
	public static String getOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String name = tm == null ? null : tm.getNetworkOperatorName();
		return name == null ? "" : name;
	}

	public static String getAppVersion(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flag 0 requests only basic package info. NameNotFoundException maps to null, which
			// the callers turn into an empty version name or version code 0.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
