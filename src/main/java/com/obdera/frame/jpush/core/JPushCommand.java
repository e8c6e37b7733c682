/*
 * Base for push commands. CommandFactory fills the public fields and calls parseData, then
 * CommandExecutor calls execute.
 */
package com.obdera.frame.jpush.core;

import android.content.Context;

/**
 * 推送命令的基类：action 为命令类型，data 为命令的数据（json），msgId 为推送消息的编号
 */
public abstract class JPushCommand {
	public String action;
	public String data;
	public String msgId;
	public String msgTitle;

	/**
	 * 解析命令的数据
	 */
	protected abstract void parseData(String data);

	/**
	 * 执行命令
	 */
	protected abstract void execute(Context context);
}
