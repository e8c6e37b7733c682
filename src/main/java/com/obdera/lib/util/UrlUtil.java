/*
 * Prepares a media location for MediaPlayer by percent-encoding network addresses byte by byte.
 */
package com.obdera.lib.util;

import java.io.UnsupportedEncodingException;

/**
 * 播放地址
 */
public class UrlUtil {

	/**
	 * 网络地址里的空格和非 ASCII 字符（如中文文件名）按 UTF-8 转成 %XX，MediaPlayer 才能打开；
	 * 本地路径原样返回。
	 */
	public static String toPlayUrl(String file) {
		if (file == null || !file.startsWith("http")) {
			return file;
		}
		StringBuilder sb = new StringBuilder();
		try {
			for (byte b : file.getBytes("UTF-8")) {
				// Masking turns the signed byte into 0-255. Space, control bytes and every byte of
				// a multi-byte UTF-8 character become %XX, e.g. a space becomes %20.
				int c = b & 0xff;
				if (c <= 0x20 || c >= 0x7f) {
					sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
							.append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
				} else {
					sb.append((char) c);
				}
			}
		} catch (UnsupportedEncodingException e) {
			return file;
		}
		return sb.toString();
	}
}
