/*
 * Both methods use the standard alphabet with padding, so encode's output decodes back to the same
 * bytes.
 */
package com.obdera.chinaacc.tv.util;

import android.util.Base64;

/**
 * RsaUtil 的密钥与签名文本：标准 Base64（编码不换行，解码容许换行）。
 */
public class Base64Util {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
