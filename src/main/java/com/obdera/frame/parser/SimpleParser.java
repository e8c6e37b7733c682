/*
 * Parser for type NO_TYPE. It returns the body trimmed of surrounding whitespace, or an empty
 * string for null.
 */
package com.obdera.frame.parser;

import android.content.Context;

/**
 * 不做转换，返回正文文本
 */
public class SimpleParser implements Parser {
	@Override
	public String getType() {
		return "NO_TYPE";
	}

	@Override
	public Object parse(Context context, Object args, String data) {
		return data == null ? "" : data.trim();
	}
}
