/*
 * Parser for type JSON. It returns an org.json JSONObject, and a body that is not a JSON object
 * throws JSONException.
 */
package com.obdera.frame.parser;

import android.content.Context;

import org.json.JSONObject;

/**
 * 解析JSON对象
 */
public class StandardParser implements Parser {
	@Override
	public String getType() {
		return "JSON";
	}

	@Override
	public Object parse(Context context, Object args, String data) throws Exception {
		return new JSONObject(data);
	}
}
