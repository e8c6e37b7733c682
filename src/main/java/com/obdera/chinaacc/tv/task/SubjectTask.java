/*
 * Fetches a subject's course list in the background and parses it into a map. The map holds code,
 * subjectid and subjectname, plus "courses", a list of Course read from the course elements inside
 * courselist. The handler gets what 4 with the map when code is "0", what 5 for "-1", what 8 for
 * "-2", and what 9 for any other code, a failed parse or a null stream.
 */
package com.obdera.chinaacc.tv.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.obdera.chinaacc.tv.config.ApiConfig;
import com.obdera.chinaacc.tv.entity.Course;
import com.obdera.common.util.HttpUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class SubjectTask extends AsyncTask<Map<String, String>, Integer, InputStream> {

	private Handler handler;

	public SubjectTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected InputStream doInBackground(Map<String, String>... params) {
		// Only the first map is sent, with its parameters encoded as utf-8.
		InputStream result = HttpUtil.requestStreamWithCharset(ApiConfig.course_select_url(), params[0], "utf-8");
		if (result == null || isCancelled()) {
			return null;
		}
		return result;
	}

	@Override
	protected void onPostExecute(InputStream is) {
		if (null != is) {
			Map<String, Object> mapInfo = parseSubjects(is);
			if (null != mapInfo) {
				// A missing code tag gives null, which falls through to message 9.
				String code = (String) mapInfo.get("code");
				if ("0".equals(code)) {
					Message msg = new Message();
					msg.obj = mapInfo;
					msg.what = 4;
					handler.sendMessage(msg);
				} else if ("-1".equals(code)) {
					handler.sendEmptyMessage(5);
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

	public static Map<String, Object> parseSubjects(InputStream is) {
		XmlPullParser parser = Xml.newPullParser();
		Map<String, Object> mapInfo = null;
		try {
			parser.setInput(is, "UTF-8");
			// START_DOCUMENT is the first event, so the map exists before any tag is stored; an
			// exception anywhere replaces the result with null.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					mapInfo = new HashMap<String, Object>();
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("code")) {
						mapInfo.put("code", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("subjectid")) {
						mapInfo.put("subjectid", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("subjectname")) {
						mapInfo.put("subjectname", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("courselist")) {
						List<Course> courseList = new ArrayList<Course>();
						// Skipping the <courselist> start tag lets the loop run until the matching
						// </courselist>. The END_TAG check comes before getName, so text events
						// never have their missing name read.
						type = parser.next();
						for (; type != XmlPullParser.END_TAG || !parser.getName().equalsIgnoreCase("courselist"); type = parser.next()) {
							switch (type) {
							case XmlPullParser.START_TAG:
								if (parser.getName().equalsIgnoreCase("course")) {
									Course listItem = new Course();

									// Skip <course> and read fields until </course>. Only
									// courseid, coursename and courseprice are kept; other child
									// tags are passed over.
									type = parser.next();
									for (; type != XmlPullParser.END_TAG || !parser.getName().equalsIgnoreCase("course"); type = parser.next()) {
										switch (type) {
										case XmlPullParser.START_TAG:
											if (parser.getName().equalsIgnoreCase("courseid")) {
												listItem.setId(parser.nextText());
											} else if (parser.getName().equalsIgnoreCase("coursename")) {
												listItem.setName(parser.nextText());
											} else if (parser.getName().equalsIgnoreCase("courseprice")) {
												listItem.setPrice(parser.nextText());
											}
											break;
										}
									}
									// A Course is added after its closing tag even if it had no
									// known fields, so the list holds one entry per course
									// element.
									courseList.add(listItem);
								}
								break;
							}
						}
						// "courses" is set only when a courselist tag appears, and it may be an
						// empty list.
						mapInfo.put("courses", courseList);
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mapInfo = null;
		}
		return mapInfo;
	}

}
