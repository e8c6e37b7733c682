/*
 * Requests course selection data in the background and parses it into a map. The map holds the
 * top-level code, orderID, money and discount, plus "orders", a list of Order built from the
 * course elements inside courselist. Here code "1" means success and sends what 5 with the map;
 * "0" sends what 6; any other code, a parse failure or a null stream sends what 4.
 */
package com.obdera.chinaacc.tv.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.obdera.chinaacc.tv.config.ApiConfig;
import com.obdera.chinaacc.tv.entity.Order;
import com.obdera.common.util.HttpUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class OrderTask extends AsyncTask<Map<String, String>, Integer, InputStream> {

	private Handler handler;

	public OrderTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected InputStream doInBackground(Map<String, String>... params) {
		// Only the first map is sent, with its parameters encoded as utf-8.
		InputStream result = HttpUtil.requestStreamWithCharset(ApiConfig.mobile_course_select_url(), params[0], "utf-8");
		if (result == null || isCancelled()) {
			return null;
		}
		return result;
	}

	@Override
	protected void onPostExecute(InputStream is) {
		if (null != is) {
			Map<String, Object> mapInfo = parseOrders(is);
			if (null != mapInfo) {
				String code = (String) mapInfo.get("code");
				if ("1".equals(code)) {
					Message msg = new Message();
					msg.obj = mapInfo;
					msg.what = 5;
					handler.sendMessage(msg);
				} else if ("0".equals(code)) {
					handler.sendEmptyMessage(6);
				} else {
					handler.sendEmptyMessage(4);
				}
			} else {
				handler.sendEmptyMessage(4);
			}
		} else {
			handler.sendEmptyMessage(4);
		}
	}
	
	public static Map<String, Object> parseOrders(InputStream is) {
		XmlPullParser parser = Xml.newPullParser();
		Map<String, Object> mapInfo = null;
		try {
			parser.setInput(is, "UTF-8");
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					mapInfo = new HashMap<String, Object>();
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("code")) {
						mapInfo.put("code", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("orderID")) {
						mapInfo.put("orderID", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("money")) {
						mapInfo.put("money", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("discount")) {
						mapInfo.put("discount", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("courselist")) {
						List<Order> orderList = new ArrayList<Order>();
						// Stepping past <courselist> keeps the loop from ending on its own tag.
						// The loop runs until </courselist>, and the END_TAG test comes first so
						// getName is only read on end tags.
						type = parser.next();
						for (; type != XmlPullParser.END_TAG || !parser.getName().equalsIgnoreCase("courselist"); type = parser.next()) {
							switch (type) {
							case XmlPullParser.START_TAG:
								if (parser.getName().equalsIgnoreCase("course")) {
									Order order = new Order();
									
									// Same pattern one level down: skip <course>, then read fields
									// until </course>, so tags outside a course inside courselist
									// are ignored.
									type = parser.next();
									for (; type != XmlPullParser.END_TAG || !parser.getName().equalsIgnoreCase("course"); type = parser.next()) {
										switch (type) {
										case XmlPullParser.START_TAG:
											if (parser.getName().equalsIgnoreCase("id")) {
												order.setId(parser.nextText());
											} else if (parser.getName().equalsIgnoreCase("title")) {
												order.setTitle(parser.nextText());
											} else if (parser.getName().equalsIgnoreCase("discount")) {
												order.setDiscount(parser.nextText());
											} else if (parser.getName().equalsIgnoreCase("discountMoney")) {
												order.setDiscountMoney(parser.nextText());
											}
											break;
										}
									}
									// The Order is added after its closing tag, even if none of
									// its fields were present.
									orderList.add(order);
								}
								break;
							}
						}
						// "orders" exists only when a courselist tag was present, and the list may
						// be empty.
						mapInfo.put("orders", orderList);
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
