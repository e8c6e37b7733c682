/*
 * Runs a push command. When the command carries a message id, it also sets that message's state to
 * 1 through the content provider whose URI is the URI_JPUSH_HISTORY config entry.
 */
package com.obdera.frame.jpush.core;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.obdera.frame.prefs.AppConfig;

/**
 * 执行命令，并把该条消息记为已读
 */
public class CommandExecutor {

	public static void execute(Context context, JPushCommand command) {
		command.execute(context);
		// Commands without a msgId, such as the empty command from CommandFactory, are executed
		// but never recorded.
		if (command.msgId != null) {
			Uri uri = Uri.parse(AppConfig.getInstance().getProperties().getProperty("URI_JPUSH_HISTORY"));
			ContentValues values = new ContentValues();
			values.put("state", 1);
			context.getContentResolver().update(uri, values, "msg_id=?", new String[] { command.msgId });
		}
	}
}
