/*
 * Scans the text once from left to right; at each '%' it tries the longer "%uXXXX" form before
 * "%XX", and copies every other character unchanged.
 */
package com.obdera.codec.util;

/**
 * 讲义正文的传输编码：JavaScript escape() 的逆运算（unescape）。
 * "%uXXXX" 为一个 UTF-16 字符，"%XX" 为一个 Latin-1 字符，其余字符（包括不成形的 %）原样保留。
 */
public class TextDecoder {

	public static String decode(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			// For example "%u4E2D" becomes one char with code 0x4E2D and "%41" becomes 'A', while
			// "%4" at the end stays as is because isHex finds too few characters.
			if (c == '%' && text.startsWith("u", i + 1) && isHex(text, i + 2, 4)) {
				sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
				i += 6;
			} else if (c == '%' && isHex(text, i + 1, 2)) {
				sb.append((char) Integer.parseInt(text.substring(i + 1, i + 3), 16));
				i += 3;
			} else {
				sb.append(c);
				i++;
			}
		}
		return sb.toString();
	}

	private static boolean isHex(String text, int start, int count) {
		if (start + count > text.length()) {
			return false;
		}
		for (int i = start; i < start + count; i++) {
			if (Character.digit(text.charAt(i), 16) < 0) {
				return false;
			}
		}
		return true;
	}
}
