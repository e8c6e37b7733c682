package com.obdera.common.util;

public class StringUtil {

	/** 整数文本转 int，空或非数字为 0 */
	public static int parseInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 视频 id 作库表主键时的统一形式：去掉首尾空白，null 为空串 */
	public static String formatId(String id) {
		return id == null ? "" : id.trim();
	}

	/** 用户名：4 至 20 位字母、数字或下划线 */
	public static boolean isValidUsername(String name) {
		return name != null && name.matches("[A-Za-z0-9_]{4,20}");
	}

	/** 密码：6 至 16 位字母或数字 */
	public static boolean isValidPassword(String password) {
		return password != null && password.matches("[A-Za-z0-9]{6,16}");
	}
}
