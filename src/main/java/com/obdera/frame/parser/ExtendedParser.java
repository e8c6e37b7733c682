/*
 * Parser for type JSON_ARRAY. It returns an org.json JSONArray, and text that is not a JSON array
 * throws JSONException.
 */
package com.obdera.frame.parser;

import android.content.Context;

import org.json.JSONArray;

/**
 * 解析JSON数组
 */
public class ExtendedParser implements Parser {
	@Override
	public String getType() {
		return "JSON_ARRAY";
	}

	@Override
	public Object parse(Context context, Object args, String data) throws Exception {
		return new JSONArray(data);
	}
}
