/*
 * Builds a one-line bracketed description of the app as
 * "[package=...,version=...,version_code=...]" from the package name, version name and version
 * code.
 */
package com.obdera.frame.bean;

import android.content.Context;

import com.obdera.frame.util.AppUtil;

/**
 * 应用信息
 */
public class AppInfo {
	public static String describe(Context context) {
		return "[package=" + context.getPackageName() + ",version=" + AppUtil.getAppVersion(context)
				+ ",version_code=" + AppUtil.getVersionCode(context) + "]";
	}
}
