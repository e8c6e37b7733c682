/*
 * Converts between second counts and colon-separated clock strings.
 */
package com.obdera.lib.util;

import java.util.Locale;

/**
 * 秒数与 "hh:mm:ss" 互转
 */
public class TimeUtil {

	public static String formatSeconds(int seconds) {
		// E.g. 3725 gives 01:02:05; hours are not capped, so 360000 gives 100:00:00.
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
	}

	/** "hh:mm:ss"（也接受 "mm:ss"、"ss"）转成秒数 */
	public static int parseSeconds(String time) {
		int seconds = 0;
		for (String part : time.trim().split(":")) {
			// Each part multiplies the total by 60 first: "1:02:05" gives (1*60+2)*60+5 = 3725.
			seconds = seconds * 60 + Integer.parseInt(part.trim());
		}
		return seconds;
	}
}
