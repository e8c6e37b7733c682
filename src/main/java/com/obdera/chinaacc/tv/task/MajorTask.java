/*
 * Fetches the list of majors in the background and parses code and every major element into a map.
 * Each major's majorid and majorname go into a Major, collected under "majors". The handler
 * receives what 1 with the map when code is "0", what 0 for "-1", what 8 for "-2", and what 9 for
 * anything else, including a null stream or a failed parse.
 */
package com.obdera.chinaacc.tv.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.obdera.chinaacc.tv.config.ApiConfig;
import com.obdera.chinaacc.tv.entity.Major;
import com.obdera.common.util.HttpUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class MajorTask extends AsyncTask<Map<String, String>, Integer, InputStream> {

	private Handler handler;

	public MajorTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected InputStream doInBackground(Map<String, String>... params) {
		// Only the first map is sent, with its parameters encoded as utf-8.
		InputStream result = HttpUtil.requestStreamWithCharset(ApiConfig.major_select_url(), params[0], "utf-8");
		if (result == null || isCancelled()) {
			return null;
		}
		return result;
	}

	@Override
	protected void onPostExecute(InputStream is) {
		if (null != is) {
			Map<String, Object> mapInfo = parseMajors(is);
			if (null != mapInfo) {
				String code = (String) mapInfo.get("code");
				if ("0".equals(code)) {
					Message msg = new Message();
					msg.obj = mapInfo;
					msg.what = 1;
					handler.sendMessage(msg);
				} else if ("-1".equals(code)) {
					handler.sendEmptyMessage(0);
				} else if ("-2".equals(code)) {
					handler.sendEmptyMessage(8);
				} else {
					handler.sendEmptyMessage(9);
				}
			} else {
				handler.sendEmptyMessage(9);
			}
		} else {
			handler.sendEmptyMessage(9);
		}
	}

	/**
	 * A while loop with a single next() at the bottom drives the parse. The nested major loop
	 * leaves the parser on </major>, and that bottom next() then steps past it.
	 */
	public static Map<String, Object> parseMajors(InputStream is) {
		XmlPullParser parser = Xml.newPullParser();
		Map<String, Object> mapInfo = null;
		try {
			parser.setInput(is, "UTF-8");
			int type = parser.getEventType();
			// The list is created once and put into the map again after every major. The same list
			// object is stored each time, so "majors" is missing only when no major tag appears.
			List<Major> majorList = new ArrayList<Major>();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					mapInfo = new HashMap<String, Object>();
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("code")) {
						mapInfo.put("code", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("major")) {
						Major major = new Major();
						// Stepping past <major> first keeps the inner loop from starting on the
						// start tag. The END_TAG test comes before getName, so a name is only read
						// on end tags, where it is always set.
						type = parser.next();
						while (type != XmlPullParser.END_TAG || !parser.getName().equalsIgnoreCase("major")) {
							switch (type) {
							case XmlPullParser.START_TAG:
								if (parser.getName().equalsIgnoreCase("majorid")) {
									// majorid goes into the value field and majorname into the
									// name field.
									major.setValue(parser.nextText());
								} else if (parser.getName().equalsIgnoreCase("majorname")) {
									major.setName(parser.nextText());
								}
								break;
							}
							type = parser.next();
						}
						majorList.add(major);
						mapInfo.put("majors", majorList);
					}
					break;
				}
				type = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			mapInfo = null;
		}
		return mapInfo;
	}

}
