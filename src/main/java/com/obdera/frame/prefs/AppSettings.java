/*
 * Typed accessors for the framework's own keys in AppPreferences, so AppPreferences.init must have
 * run first. Use time is stored in seconds under the app_start_time key. The update-level flag
 * defaults to true, and uid defaults to an empty string.
 */
package com.obdera.frame.prefs;

import android.text.TextUtils;

/**
 * 框架用到的设置项，存放在AppPreferences中
 */
public class AppSettings {
	private static final String APP_START_TIME = "app_start_time";
	private static final String UPDATE_LEVEL = "update_level";
	private static final String RUN_RECORD = "run_record";
	private static final String UID = "uid";

	/** 已累计的使用时长（秒） */
	public static long getUseTime() {
		return AppPreferences.getInstance().getLong(APP_START_TIME, 0);
	}

	public static void setUseTime(long seconds) {
		AppPreferences.getInstance().putLong(APP_START_TIME, seconds);
	}

	/** 是否还需提交联盟ID */
	public static boolean isUpdateLevel() {
		return AppPreferences.getInstance().getBoolean(UPDATE_LEVEL, true);
	}

	public static void setUpdateLevel(boolean update) {
		AppPreferences.getInstance().putBoolean(UPDATE_LEVEL, update);
	}

	/**
	 * 追加一条运行记录（"网络#时长"），传入空串时清空已提交的记录
	 */
	public static void addRunRecord(String record) {
		String records = AppPreferences.getInstance().getString(RUN_RECORD, "");
		if (TextUtils.isEmpty(record)) {
			records = "";
		} else {
			// Records are joined with commas. Starting empty, adding wifi#30 stores wifi#30;
			// adding 4g#10 after that stores wifi#30,4g#10.
			records = TextUtils.isEmpty(records) ? record : records + "," + record;
		}
		AppPreferences.getInstance().putString(RUN_RECORD, records);
	}

	/** 当前登录用户的uid */
	public static String getUid() {
		return AppPreferences.getInstance().getString(UID, "");
	}
}
