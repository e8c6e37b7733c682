/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), not served on Maven
 * Central. Only the members the framework and the player call; it records nothing and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
