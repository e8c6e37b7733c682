/*
 * A command that reads a url from the JSON payload and opens it through an intent with a custom
 * action, passing the url and the inherited msgTitle as extras.
 */
package com.obdera.frame.jpush.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdera.frame.jpush.core.JPushCommand;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开网页的命令实现类
 */
public class WebCommand extends JPushCommand {
	private String url;

	@Override
	protected void execute(Context context) {
		// An empty url opens nothing.
		if (!TextUtils.isEmpty(url)) {

			Intent intent = new Intent("com.obdera.action.OPENWEB");
			// setPackage limits resolution to activities inside this application.
			intent.setPackage(context.getPackageName());
			intent.putExtra("Url", url);
			intent.putExtra("Title", msgTitle);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);

		}
	}

	@Override
	protected void parseData(String data) {
		JSONObject json = null;
		try {
			json = new JSONObject(this.data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Surrounding whitespace is trimmed, so a url made only of spaces counts as empty in
		// execute.
		url = json.optString("url", "").trim();

	}

}
