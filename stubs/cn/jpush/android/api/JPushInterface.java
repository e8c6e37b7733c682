/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface (not served by any registry).
 * Only the members the app calls: onResume/onPause, which the SDK uses for its page statistics; here they do nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
