/*
 * Turns a handout response into HTML that can be shown. The pull parser stops at the first content
 * element and hands its text to TextDecoder. A regex pass then rewrites every src attribute value,
 * so relative paths become absolute.
 */
package com.obdera.lib.util;

import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

import android.util.Xml;

import com.obdera.codec.util.TextDecoder;

/**
 * 讲义接口（getKcjy）的应答：<paper><content>正文</content></paper>，正文为讲义 HTML 经
 * JavaScript escape() 编码后的文本。parse 取出正文、解码，并把图片等的相对地址补全：
 * 以 "/" 开头的接在 paperBase（课堂站点根）后，其余接在课件地址 cwareUrl 所在目录后。
 * 没有正文或应答无法解析时返回 null。
 */
public class ResponseParser {

	/**
	 * Group 1 keeps the attribute name, the equals sign and the opening quote, so the replacement
	 * can write them back. Group 2 ends at the first quote of either kind.
	 */
	private static final Pattern SRC = Pattern.compile("(src\\s*=\\s*[\"'])([^\"']*)", Pattern.CASE_INSENSITIVE);

	public static String parse(String xml, String cwareUrl, String paperBase) {
		if (xml == null) {
			return null;
		}
		String content = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			int eventType = parser.getEventType();
			// The loop ends as soon as content is set, so any later content element is ignored.
			while (eventType != XmlPullParser.END_DOCUMENT && content == null) {
				if (eventType == XmlPullParser.START_TAG && "content".equalsIgnoreCase(parser.getName())) {
					content = parser.nextText();
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (content == null || content.trim().length() == 0) {
			return null;
		}
		String html = TextDecoder.decode(content.trim());
		String cwareDir = cwareUrl == null ? "" : cwareUrl.substring(0, cwareUrl.lastIndexOf('/') + 1);
		Matcher m = SRC.matcher(html);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String src = m.group(2);
			if (src.startsWith("/")) {
				src = paperBase + src;
			} else if (!src.contains(":")) {
				src = cwareDir + src;
			}
			// quoteReplacement keeps any $ or backslash in a path from being read as a group
			// reference.
			m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + src));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
