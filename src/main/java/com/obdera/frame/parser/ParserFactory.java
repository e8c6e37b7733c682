/*
 * Singleton lookup of parsers by type. setParsers replaces the whole list, and getParser returns
 * the first parser whose getType equals the requested type. When none matches it throws
 * IllegalArgumentException, which also happens before any list has been set.
 */
package com.obdera.frame.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * 按数据类型取得解析器
 */
public class ParserFactory {
	private static ParserFactory instance;
	private List<Parser> parsers = new ArrayList<Parser>();

	public static synchronized ParserFactory getInstance() {
		if (instance == null)
			instance = new ParserFactory();
		return instance;
	}

	public void setParsers(List<Parser> parsers) {
		this.parsers = parsers;
	}

	public Parser getParser(String type) {
		for (Parser parser : parsers) {
			if (parser.getType().equals(type))
				return parser;
		}
		throw new IllegalArgumentException("没有该类型的解析器：" + type);
	}
}
