/*
 * A sample command that parses a JSON payload with name and age into a TestBean and, when
 * executed, shows both values in a short Toast.
 */
package com.obdera.frame.jpush.impl;

import android.content.Context;
import android.widget.Toast;

import com.obdera.frame.jpush.core.JPushCommand;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测试用的命令实现类
 */
public class TestCommand extends JPushCommand {
	private TestBean bean;

	public class TestBean {
		public String name;
		public int age;
	}

	@Override
	protected void execute(Context context) {
		// Nothing is shown until parseData has run, because bean stays null until then.
		if (bean != null) {
			String msg = String.format("name is %s,age is %d", bean.name,
					bean.age);
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void parseData(String data) {
		// A fresh bean is made on every parse, so values from an earlier payload never carry over.
		bean = new TestBean();

		JSONObject json = null;
		try {
			json = new JSONObject(data);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Missing keys fall back to an empty name and an age of 0 through optString and optInt.
		bean.name = json.optString("name", "");
		bean.age = json.optInt("age", 0);

	}

}
