/*
 * Posts request parameters to the subject-selection URL on a background thread, parses the XML
 * reply into a map, and reports the outcome to the caller's Handler. doInBackground takes a Map of
 * form fields as its first argument and returns the raw response stream. onPostExecute parses that
 * stream and sends exactly one message per run: what 2 carrying the map for code "0", 3 for "-1",
 * 8 for "-2", and 9 for any other or missing code, a null stream or a parse failure.
 */
package com.obdera.chinaacc.tv.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import com.obdera.chinaacc.tv.config.ApiConfig;
import com.obdera.chinaacc.tv.entity.Module;
import com.obdera.common.util.HttpUtil;

public class MajorListTask extends AsyncTask {
	/**消息通道*/
	private Handler handler;
	
	/**
	 * 课程列表构造函数
	 * 
	 * @param handler
	 *            消息通道
	 */
	public MajorListTask(Handler handler) {
		this.handler = handler;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object doInBackground(Object... params) {
		return requestMajors((Map<String, String>) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		// The stream comes over from doInBackground unread, so the XML is parsed here on the UI
		// thread.
		handleResponse((InputStream) result);
	}

	protected InputStream requestMajors(Map<String, String>... params) {
		InputStream in = HttpUtil.postForStream(ApiConfig.subject_select_url(),
				params[0], "utf-8");
		// Cancellation is checked only after the post returns; a cancelled AsyncTask calls
		// onCancelled instead of onPostExecute.
		if (isCancelled())
			return null;
		if (in == null)
			return null;
		return in;
	}

	@SuppressWarnings("unchecked")
	protected void handleResponse(InputStream in) {
		Map<String, Object> map = null;
		if (in != null) {
			map = parseMajors(in);
			if (map != null) {
				String code = (String) map.get("code");
				if ("0".equals(code)) {
					Message msg = new Message();
					msg.obj = map;
					msg.what = 2;
					handler.sendMessage(msg);
				} else if ("-1".equals(code)) {
					handler.sendEmptyMessage(3);
				}else if("-2".equals(code)){
					handler.sendEmptyMessage(8);
				}else{
					handler.sendEmptyMessage(9);
				}
			}else{
				handler.sendEmptyMessage(9);
			}
		} else {
			handler.sendEmptyMessage(9);
		}

	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Map<String, Object> parseMajors(InputStream in) {
		XmlPullParser parser = Xml.newPullParser();
		Map<String, Object> map = null;
		List<Module> mdList = null;
		try {
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The map is created only at START_DOCUMENT, so every later put depends on
					// that event arriving first.
					map = new HashMap<String, Object>();
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("code")) {
						map.put("code", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("majorid")) {
						map.put("majorid", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("majorname")) {
						map.put("majorname", parser.nextText());
					} else if (parser.getName()
							.equalsIgnoreCase("subjectlist")) {
						mdList = new ArrayList<Module>();
						// The nested loops advance the parser themselves up to the matching end
						// tag, so the outer loop resumes after subjectlist's END_TAG. A second
						// subjectlist would replace the stored list.
						eventType = parser.next();
						while (!(eventType == XmlPullParser.END_TAG && parser
								.getName().equalsIgnoreCase("subjectlist"))) {
							switch (eventType) {
							case XmlPullParser.START_TAG:
								if (parser.getName()
										.equalsIgnoreCase("subject")) {
									Module module = new Module();
									eventType = parser.next();
									// Tags other than subjectid and subjectname inside a subject
									// are skipped, and a subject with neither tag still adds a
									// Module with no id or name.
									while (!(eventType == XmlPullParser.END_TAG && parser
											.getName().equalsIgnoreCase(
													"subject"))) {
										switch (eventType) {
										case XmlPullParser.START_TAG:
											if (parser
													.getName()
													.equalsIgnoreCase(
															"subjectid")) {
												module.setId(parser.nextText());
											} else if (parser
													.getName()
													.equalsIgnoreCase(
															"subjectname")) {
												module.setName(parser
														.nextText());
											}
											break;
										}
										eventType = parser.next();
									}
									mdList.add(module);
								}
								break;
							}
							eventType = parser.next();
						}
						map.put("subjects", mdList);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}

}
