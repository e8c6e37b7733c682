/*
 * Escape-style encoder matching JavaScript escape() for UTF-16 text.
 */
package com.obdera.lib.crypto;

/**
 * 讲义正文交给页面前的一步：页面的 setContent('...') 接收的是 JavaScript escape() 形式
 * （只含字母、数字、@*_+-./ 和 %XX、%uXXXX，单引号和换行都不会截断脚本串），
 * 页面再用 demo.unescape（TextDecoder.decode）还原。null 得到空串。
 */
public class StringCodec {

	private static final String SAFE = "@*_+-./";

	public static String escape(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length() * 2);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// The c < 128 test stops non-ASCII letters, which isLetterOrDigit accepts, from
			// passing through unescaped.
			if (c < 128 && (Character.isLetterOrDigit(c) || SAFE.indexOf(c) >= 0)) {
				sb.append(c);
			} else if (c < 256) {
				// The Latin-1 range uses two hex digits: a quote becomes %27 and é becomes %E9.
				sb.append(String.format("%%%02X", (int) c));
			} else {
				// Other characters use %u plus four digits, so U+4E2D becomes %u4E2D. Surrogate
				// pairs are escaped one half at a time.
				sb.append(String.format("%%u%04X", (int) c));
			}
		}
		return sb.toString();
	}
}
