package com.obdera.frame.parser;

import android.content.Context;

/**
 * 接口返回数据的解析器
 */
public interface Parser {
	/** 解析器所处理的数据类型 */
	String getType();

	/**
	 * @param args 解析参数，可为null
	 * @param data 返回的正文
	 */
	Object parse(Context context, Object args, String data) throws Exception;
}
