/*
 * A command that reads url, title and msg from a JSON payload and, when executed, starts
 * DownLoadDailog with them as intent extras so the user can confirm an update download. parseData
 * must run before execute, and an empty payload leaves all three fields null.
 */
package com.obdera.frame.jpush.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdera.frame.log.LogUtil;
import com.obdera.frame.jpush.core.JPushCommand;
import com.obdera.frame.jpush.update.DownLoadDailog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级的命令实现类
 */
public class UpdateCommand extends JPushCommand {
	private String url;
	private String title;
	private String msg;

	@Override
	protected void execute(Context context) {
		// Title may be empty, but url and msg may not; otherwise all three values are logged and
		// no dialog opens.
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(msg)) {
			LogUtil.error("JPUSH",
					String.format("url=%s,title=%s,msg=%s", url, title, msg));
			return;
		}
		// 弹出对话框
		Intent intent = new Intent(context, DownLoadDailog.class);
		// NEW_TASK is required because the given Context is not necessarily an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// These extra keys must match the ones read in DownLoadDailog.readIntent, or the dialog
		// gets null values.
		intent.putExtra("NOTIFICATION_URI", url);
		intent.putExtra("NOTIFICATION_TITLE", title);
		intent.putExtra("NOTIFICATION_MESSAGE", msg);
		context.startActivity(intent);
	}

	@Override
	protected void parseData(String data) {

		JSONObject json = null;
		// An empty or null payload skips parsing and leaves url, title and msg unchanged.
		if (!TextUtils.isEmpty(data)) {
			try {
				json = new JSONObject(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			url = json.optString("url", "");
			title = json.optString("title", "");
			msg = json.optString("msg", "");

		}
	}

}
