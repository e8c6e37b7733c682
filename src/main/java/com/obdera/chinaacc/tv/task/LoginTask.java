/*
 * Posts login parameters in the background and reads the reply's code, ssouid and sid into a
 * ContentValues. A non-null result goes to the handler as what 0 with the values as obj, and a
 * missing stream sends what 7. The caller has to read code from the values to tell success from
 * failure.
 */
package com.obdera.chinaacc.tv.task;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.obdera.chinaacc.tv.config.ApiConfig;
import com.obdera.common.util.HttpUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class LoginTask extends AsyncTask<Map<String, String>, Integer, InputStream> {

	private Handler handler;

	public LoginTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected InputStream doInBackground(Map<String, String>... params) {
		// Only the first map is sent, with its parameters encoded as utf-8.
		InputStream result = HttpUtil.requestStreamWithCharset(ApiConfig.login_url(), params[0], "utf-8");
		if (result == null || isCancelled()) {
			return null;
		}
		return result;
	}

	@Override
	protected void onPostExecute(InputStream is) {
		if (null != is) {
			ContentValues values = parseLogin(is);
			// The values are null only when parsing never reached the start of the document, and
			// in that case no message is sent.
			if (null != values) {
				Message msg = handler.obtainMessage(0, values);
				handler.sendMessage(msg);
			}
		} else {
			handler.sendEmptyMessage(7);
		}
	}

	/**
	 * Keys are stored under fixed names: the ssouid tag goes in as "uid", while code and sid keep
	 * their own names.
	 */
	private ContentValues parseLogin(InputStream is) {
		XmlPullParser parser = Xml.newPullParser();
		ContentValues values = null;
		try {
			parser.setInput(is, "UTF-8");
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					values = new ContentValues();
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("code")) {
						values.put("code", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("ssouid")) {
						values.put("uid", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("sid")) {
						values.put("sid", parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
			}
		} catch (Exception e) {
			// Unlike the other parsers here, values is not reset on error, so fields read before
			// the exception are still returned.
			e.printStackTrace();
		}
		return values;
	}

}
