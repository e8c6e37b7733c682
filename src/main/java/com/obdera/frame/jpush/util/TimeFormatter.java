/*
 * Formats epoch milliseconds as yyyy-MM-dd HH:mm in the default time zone, creating a new
 * formatter on each call.
 */
package com.obdera.frame.jpush.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 消息时间（毫秒）的显示格式
 */
public class TimeFormatter {

	public static String format(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}
}
