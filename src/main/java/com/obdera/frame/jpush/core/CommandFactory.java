/*
 * Maps a push message's action string to a command class and instantiates it by reflection. It
 * fills in action, data and msgId and lets the command parse its data. Unknown actions, and any
 * failure while building or parsing, yield a DefaultCommand, so callers always get a non-null
 * command.
 */
package com.obdera.frame.jpush.core;

import com.obdera.frame.jpush.impl.DefaultCommand;
import com.obdera.frame.jpush.impl.OpenAppCommand;
import com.obdera.frame.jpush.impl.TestCommand;
import com.obdera.frame.jpush.impl.UpdateCommand;
import com.obdera.frame.jpush.impl.WebCommand;
import com.obdera.frame.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 按消息的 action 生成命令，未知的 action 生成空命令
 */
public class CommandFactory {
	private static final Map<String, Class<? extends JPushCommand>> commands = new HashMap<String, Class<? extends JPushCommand>>();

	static {
		commands.put("update", UpdateCommand.class);
		commands.put("web", WebCommand.class);
		commands.put("openapp", OpenAppCommand.class);
		commands.put("test", TestCommand.class);
	}

	public static JPushCommand create(String action, String data, String msgId) {
		Class<? extends JPushCommand> type = commands.get(action);
		if (type == null) {
			return new DefaultCommand();
		}
		try {
			JPushCommand command = type.newInstance();
			command.action = action;
			command.data = data;
			command.msgId = msgId;
			// Parsing runs last, after the fields are set. An exception here discards the
			// half-built command and logs the action and data.
			command.parseData(data);
			return command;
		} catch (Exception e) {// 数据有误时不执行
			LogUtil.error("jpush", String.format("action=%s,data=%s", action, data));
			return new DefaultCommand();
		}
	}
}
