/*
 * Formats a Date as year-month-day and 24-hour time, with US locale digits.
 */
package com.obdera.lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/** yyyy-MM-dd HH:mm:ss */
	public static String format(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
	}
}
