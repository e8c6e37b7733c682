/*
 * Starts this app's launcher activity. NEW_TASK is added because the context may not be an
 * activity, and nothing happens when there is no launch intent.
 */
package com.obdera.frame.jpush.util;

import android.content.Context;
import android.content.Intent;

/**
 * 打开本应用的启动页
 */
public class AppLauncher {

	public static void openApp(Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
