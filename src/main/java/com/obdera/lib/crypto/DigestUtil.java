/*
 * Hex MD5 helper; digestKey and digestForList return exactly what digest returns.
 */
package com.obdera.lib.crypto;

import java.security.MessageDigest;

/**
 * 请求签名（pkey）用的摘要：UTF-8 字节的 MD5，32 位小写十六进制。
 */
public class DigestUtil {

	public static String digest(String text) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : bytes) {
				// Each byte gives its high nibble then its low nibble, in lowercase. For example,
				// byte 0x3A becomes 3a, so 16 bytes give 32 characters.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			// A null text also ends here, as its NullPointerException is wrapped in
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	/** 课件接口的 Pkey */
	public static String digestKey(String text) {
		return digest(text);
	}

	/** 列表接口的 pkey */
	public static String digestForList(String text) {
		return digest(text);
	}
}
