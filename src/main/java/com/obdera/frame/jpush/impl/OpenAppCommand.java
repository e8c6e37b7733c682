/*
 * A command that ignores its payload and, when executed, only hands the given Context to
 * AppLauncher.openApp.
 */
package com.obdera.frame.jpush.impl;

import android.content.Context;

import com.obdera.frame.jpush.core.JPushCommand;
import com.obdera.frame.jpush.util.AppLauncher;

/**
 * 打开应用程序
 */
public class OpenAppCommand extends JPushCommand {
	private static final String TAG = OpenAppCommand.class.getSimpleName();

	@Override
	protected void parseData(String data) {

	}

	@Override
	protected void execute(Context context) {
		AppLauncher.openApp(context);
	}

}
