package com.obdera.chinaacc.tv.download;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户偏好信息类
 */
public class UserPrefs {

	/**
	 * 保存用户名和密码
	 * 
	 * @param ctx
	 *            上下文
	 * @param uid
	 *            用户名
	 * @param psw
	 *            密码
	 */
	public static void saveUser(Context ctx, String uid, String psw) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences("db", Context.MODE_PRIVATE)
				.edit();
		editor.putString("user", uid);
		editor.putString("psw", psw);
		editor.commit();
	}

	/**
	 * 获取用户名和密码
	 * 
	 * @param ctx
	 *            上下文
	 * @return String 用户名密码的字符串，以","隔开
	 */
	public static String getUserCredentials(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("db",
				Context.MODE_PRIVATE);
		String user = prefs.getString("user", "");
		String psw = prefs.getString("psw", "");
		if (!user.equals("")) {
			return user + "," + psw;
		}
		return "";
	}

	/**
	 * 保存用户登录后的课程ID信息字符串.
	 * 
	 * @param ctx
	 *            上下文
	 * @param cwares
	 *            课程Id的字符串
	 */
	public static void saveCwares(Context ctx, String cwares) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences("db", Context.MODE_PRIVATE)
				.edit();
		editor.putString("cwares", cwares);
		editor.commit();
	}

	/**
	 * 获取用户登录后的课程ID信息字符串.
	 * 
	 * @param ctx
	 *            上下文
	 * @return 课程Id的字符串
	 */
	public static String getCwares(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("db",
				Context.MODE_PRIVATE);
		return prefs.getString("cwares", "");
	}

	/**
	 * 用户登出后,清空课程ID信息
	 * 
	 * @param ctx
	 *            上下文
	 */
	public static void clearCwares(Context ctx) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences("db", Context.MODE_PRIVATE)
				.edit();
		editor.putString("cwares", "");
		editor.commit();
	}
}
