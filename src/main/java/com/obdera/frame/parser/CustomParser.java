/*
 * Parser registered under type XML. It builds a DOM Document from the response text using a
 * default DocumentBuilderFactory and ignores args; malformed XML throws to the caller.
 */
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
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(data)));
	}
}
