/*
 * Fetches a course's detail XML on a background thread and parses it on the UI thread into a map.
 * The map holds "code", "subjects" (a list of Chapter) and "cwares" (a list of courseware lists
 * that runs parallel to the chapters by index). The result goes to the handler as a message: what
 * 2 carries the map when code is "0", what 3, 4 or 5 is sent for codes "-1", "-2" and "-3", and
 * what 6 is sent for any other code, a parse failure or a missing stream.
 */
package com.obdera.chinaacc.tv.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.obdera.chinaacc.tv.config.ApiConfig;
import com.obdera.chinaacc.tv.entity.Chapter;
import com.obdera.chinaacc.tv.entity.CoursewareItem;
import com.obdera.common.util.HttpUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class CourseDetailTask extends AsyncTask<Map<String, String>, Integer, InputStream> {

	private Handler handler;

	public CourseDetailTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected InputStream doInBackground(Map<String, String>... params) {
		// Only the first map passed to execute is used as request parameters.
		InputStream result = HttpUtil.requestStream(ApiConfig.getCourseDetailUrl(), params[0]);
		if (result == null || isCancelled()) {
			return null;
		}
		return result;
	}

	@Override
	protected void onPostExecute(InputStream is) {
		if (null != is) {
			// parseCourseLists runs inside onPostExecute, so the XML is read on the UI thread.
			Map<String, Object> mapInfo = parseCourseLists(is);
			if (null != mapInfo) {
				// A reply with no code tag gives null here, which matches none of the branches and
				// ends as message 6.
				String code = (String) mapInfo.get("code");
				if ("0".equals(code)) {
					Message msg = new Message();
					msg.obj = mapInfo;
					msg.what = 2;
					handler.sendMessage(msg);
				} else if ("-1".equals(code)) {
					handler.sendEmptyMessage(3);
				} else if ("-2".equals(code)) {
					handler.sendEmptyMessage(4);
				} else if ("-3".equals(code)) {
					handler.sendEmptyMessage(5);
				} else {
					handler.sendEmptyMessage(6);
				}
			} else {
				handler.sendEmptyMessage(6);
			}
		} else {
			handler.sendEmptyMessage(6);
		}
	}

	/**
	 * Two nested loops take over the parser once the first course tag appears, so field tags such
	 * as id and name are assigned to a chapter or a courseware item depending on which loop is
	 * reading at that moment. Any exception turns the whole result into null.
	 */
	public static Map<String, Object> parseCourseLists(InputStream is) {
		XmlPullParser parser = Xml.newPullParser();
		Map<String, Object> mapInfo = null;
		CoursewareItem coursewareItem = null;
		try {
			parser.setInput(is, "UTF-8");
			List<Chapter> chapterList = null;
			Chapter chapter = null;
            List<List<CoursewareItem>> cwareLists = null;
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					mapInfo = new HashMap<String, Object>();
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("code")) {
						mapInfo.put("code", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("course")) {
						chapterList = new ArrayList<Chapter>();
                        cwareLists = new ArrayList<List<CoursewareItem>>();

						// Starts on the current course tag and reads until a tag named ret
						for (; type == XmlPullParser.TEXT || !parser.getName().equalsIgnoreCase("ret"); type = parser.next()) {
							switch (type) {
							case XmlPullParser.START_TAG:
								if (parser.getName().equalsIgnoreCase("course")) {
									chapter = new Chapter();
								} else if (parser.getName().equalsIgnoreCase("id")) {
									chapter.setId(parser.nextText());
								} else if (parser.getName().equalsIgnoreCase("enddate")) {
									chapter.setEndDate(parser.nextText());
								} else if (parser.getName().equalsIgnoreCase("name")) {
									chapter.setName(parser.nextText());
								} else if (parser.getName().equalsIgnoreCase("candownload")) {
									chapter.setCanDownload(parser.nextText());
								} else if (parser.getName().equalsIgnoreCase("courseware")) {
									// One list per courseware run. The nested loop below keeps
									// reading until it meets any tag named course, whether that is
									// the closing tag of this course or the start of another.
									List<CoursewareItem> cwis = new ArrayList<CoursewareItem>();

									// Starts on the current courseware tag and reads until a tag named course
									for (; type == XmlPullParser.TEXT || !parser.getName().equalsIgnoreCase("course"); type = parser.next()) {
										switch (type) {
										case XmlPullParser.START_TAG:
											if (parser.getName().equalsIgnoreCase("courseware")) {
												coursewareItem = new CoursewareItem();
											} else if (parser.getName().equalsIgnoreCase("id")) {
                                                coursewareItem.setId(parser.nextText());
                                            } else if (parser.getName().equalsIgnoreCase("cwareid")) {
												coursewareItem.setCwareId(parser.nextText());
											} else if (parser.getName().equalsIgnoreCase("name")) {
												coursewareItem.setName(parser.nextText());

											} else if (parser.getName().equalsIgnoreCase("mobileopen")) {
                                                coursewareItem.setStatus(parser.nextText());

                                            } else if (parser.getName().equalsIgnoreCase("pathurl")) {
												coursewareItem.setCwareUrl(parser.nextText());
											}
											break;
										case XmlPullParser.END_TAG:
											// An item joins the list only at its closing tag; the
											// closing tags of its field elements are ignored.
											if (parser.getName().equalsIgnoreCase("courseware")) {
												cwis.add(coursewareItem);
											}
											break;
										}
									}

									// When the courseware loop stops on </course>, the outer
									// switch never sees that event, because the for step calls
									// next() first, so the chapter has to be added here.
									if (type == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase("course")) {
										chapterList.add(chapter);
									}

                                    // The list is added even if it is empty, keeping one entry per
                                    // courseware run.
                                    cwareLists.add(cwis);

								}
								break;

							case XmlPullParser.END_TAG:
								// This branch handles a course that closes without any courseware.
								// Example: after its </course>, chapterList has 1 entry and
								// cwareLists has 0, so an empty list is added and both sizes
								// become 1.
								if (parser.getName().equalsIgnoreCase("course")) {
									chapterList.add(chapter);
                                    // keeps one courseware list per chapter
                                    if(cwareLists.size() != chapterList.size()) {
                                        cwareLists.add(new ArrayList<CoursewareItem>());
                                    }

								}
								break;
							}
						}
                        // These keys are set only when a course tag was present; otherwise the map
                        // holds just code.
                        mapInfo.put("cwares", cwareLists);
						mapInfo.put("subjects", chapterList);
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
