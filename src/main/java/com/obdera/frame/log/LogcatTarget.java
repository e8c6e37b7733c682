/*
 * Sends each log line to Logcat at the given level and tag.
 */
package com.obdera.frame.log;

import android.util.Log;

/**
 * 输出到Logcat的日志
 */
public class LogcatTarget implements LogTarget {
	@Override
	public void write(int level, String tag, String msg) {
		Log.println(level, tag, msg);
	}
}
