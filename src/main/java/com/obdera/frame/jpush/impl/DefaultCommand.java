/*
 * A do-nothing command: parseData and execute are both empty, and the constructor sets the
 * inherited action and data fields to empty strings.
 */
package com.obdera.frame.jpush.impl;

import android.content.Context;

import com.obdera.frame.jpush.core.JPushCommand;

/**
 * 无执行体的命令，空实现
 */
public class DefaultCommand extends JPushCommand {

	public DefaultCommand() {
		action = "";
		data = "";
	}

	@Override
	protected void parseData(String data) {

	}

	@Override
	protected void execute(Context context) {

	}

}
