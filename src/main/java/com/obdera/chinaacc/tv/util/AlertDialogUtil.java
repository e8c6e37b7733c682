/*
 * Helpers for the payment result: parseToJson turns "key=value" pairs joined by a separator into a
 * JSONObject (the value is everything after the key's first '='), and showAlert shows a plain
 * dialog with a title, a message, an icon and an OK button.
 */
package com.obdera.chinaacc.tv.util;

import android.app.AlertDialog;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertDialogUtil {

	public static JSONObject parseToJson(String text, String separator) throws JSONException {
		JSONObject json = new JSONObject();
		for (String pair : text.split(separator)) {
			String key = pair.split("=")[0];
			json.put(key, pair.substring(key.length() + 1));
		}
		return json;
	}

	public static void showAlert(Context context, String title, String message, int icon) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
