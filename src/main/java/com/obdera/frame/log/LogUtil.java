/*
 * Static fan-out logger. Each level method funnels into write, which drops everything when enabled
 * is false and otherwise hands the message to every registered target. The copy-on-write list lets
 * targets be added while other threads are iterating over it.
 */
package com.obdera.frame.log;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 日志工具，把日志写到已添加的各个输出目标
 */
public class LogUtil {
	/** 是否输出日志 */
	public static boolean enabled = true;
	/** 日志输出目标 */
	private static final List<LogTarget> targets = new CopyOnWriteArrayList<LogTarget>();

	public static void addTarget(LogTarget target) {
		// 每个目标类只保留一个，避免重复输出
		for (LogTarget t : targets) {
			// Compares exact runtime classes, so adding a second LogcatTarget replaces the first
			// rather than doubling output. Removing inside the loop works because the iterator
			// walks a snapshot.
			if (t.getClass() == target.getClass())
				targets.remove(t);
		}
		targets.add(target);
	}

	public static void verbose(String tag, String msg) {
		write(Log.VERBOSE, tag, msg);
	}

	public static void debug(String tag, String msg) {
		write(Log.DEBUG, tag, msg);
	}

	public static void info(String tag, String msg, Object... args) {
		// Only info formats. With no args, msg is used as-is, so a bare % in it is not treated as
		// a format specifier.
		write(Log.INFO, tag, args.length > 0 ? String.format(msg, args) : msg);
	}

	public static void warn(String tag, String msg) {
		write(Log.WARN, tag, msg);
	}

	public static void error(String tag, String msg) {
		write(Log.ERROR, tag, msg);
	}

	private static void write(int level, String tag, String msg) {
		if (!enabled)
			return;
		for (LogTarget target : targets) {
			// String.valueOf turns a null message into the text null before it reaches the
			// targets.
			target.write(level, tag, String.valueOf(msg));
		}
	}
}
