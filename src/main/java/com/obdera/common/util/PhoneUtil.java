/*
 * The whole string must match, so spaces or any prefix make it fail, and null gives false.
 */
package com.obdera.common.util;

public class PhoneUtil {

	/** 手机号：以 1 开头的 11 位数字 */
	public static boolean isValidPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}
}
