/*
 * Stand-in for the Umeng analytics entry under its short name (com.b.a.a_2) that Player calls on
 * pause and resume. No package of it is served; this records nothing and sends nothing.
 */
package com.b.a;

import android.content.Context;

public class a_2 {

	/** 页面暂停（MobclickAgent.onPause） */
	public static void a(Context context) {
	}

	/** 页面恢复（MobclickAgent.onResume） */
	public static void b(Context context) {
	}
}
