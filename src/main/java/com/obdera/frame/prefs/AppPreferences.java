/*
 * Thin wrapper over the app_preferences SharedPreferences file. init must be called before
 * getInstance, which otherwise returns null, and each init replaces the instance. Every put uses
 * commit, so it writes to disk synchronously on the calling thread.
 */
package com.obdera.frame.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的首选项存储
 */
public class AppPreferences {
	private static AppPreferences instance;
	private final SharedPreferences prefs;

	private AppPreferences(Context context) {
		prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		// Takes the application context, so an activity passed in is not retained.
		instance = new AppPreferences(context.getApplicationContext());
	}

	public static AppPreferences getInstance() {
		return instance;
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}
}
