package com.obdera.frame.parser;

import android.content.Context;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * 解析XML文档
 */
public class CustomParser implements Parser {
	@Override
	public String getType() {
		return "XML";
	}

	@Override
	public Object parse(Context context, Object args, String data) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// 禁止 DOCTYPE，防止解析外部实体
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (Exception ignored) {
			// 解析器不支持该特性时照常解析
		}
		return dbf.newDocumentBuilder().parse(new InputSource(new StringReader(data)));
	}
}
