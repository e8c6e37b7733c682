/*
 * Destination for one log line; level uses the android.util.Log constants.
 */
package com.obdera.frame.log;

/**
 * 日志的输出目标
 */
public interface LogTarget {
	void write(int level, String tag, String msg);
}
