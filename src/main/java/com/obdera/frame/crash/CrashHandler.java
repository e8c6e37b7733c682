/*
 * Singleton uncaught-exception hook. init records the context and installs this object as the
 * process default handler, keeping whatever handler was there before. On a crash it writes the
 * full stack trace through LogUtil. It then passes the exception on to that earlier handler, so
 * the platform's normal crash handling still runs.
 */
package com.obdera.frame.crash;

import android.content.Context;

import com.obdera.frame.log.LogUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常的处理：先把异常记入日志，再交给系统原有的处理者
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	public static synchronized CrashHandler getInstance() {
		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Guards against a repeated init. Without it, a second call would store this object as its
		// own predecessor and recurse forever on a crash.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		LogUtil.error("CrashHandler", "程序崩溃(" + context.getPackageName() + ", 线程" + thread.getName() + ")：" + writer);
		if (defaultHandler != null)
			defaultHandler.uncaughtException(thread, ex);
	}
}
