/*
 * Stores per-key last-success timestamps in the api_cache preferences file. init must run before
 * either method, as both use the static prefs.
 */
package com.obdera.frame.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录接口最近一次成功提交的时刻，用来判断是否需要再次提交
 */
public class ApiCache {
	private static final long DAY = 24L * 60 * 60 * 1000;
	private static SharedPreferences prefs;

	public static void init(Context context) {
		prefs = context.getSharedPreferences("api_cache", Context.MODE_PRIVATE);
	}

	/**
	 * 该接口从未提交，或上次提交已超过days天时返回true（需要提交）
	 */
	public static boolean isValid(int days, String key) {
		long last = prefs.getLong(key, 0);
		// days is widened to long by DAY, so the product cannot overflow an int. For example, days
		// 1 means 86,400,000 ms, and a never-stored key reads 0, so it is due.
		return System.currentTimeMillis() - last >= days * DAY;
	}

	/**
	 * 记下该接口本次提交成功
	 */
	public static void markUpdated(String key) {
		prefs.edit().putLong(key, System.currentTimeMillis()).commit();
	}
}
