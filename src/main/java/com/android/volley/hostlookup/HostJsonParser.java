/*
 * Turns a lookup server's JSON reply into a map that HostListProvider reads. The map always has
 * "code", then "iplist" when the code is "0" or "msg" otherwise. The "iplist" value is itself a
 * JSON object whose entries ip1, ip2, ... are read in order by parseIpList, up to the reply's
 * "count".
 */
package com.android.volley.hostlookup;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HostJsonParser {

	private static final String TAG = HostJsonParser.class.getSimpleName();

	/**
	 * <ul>
	 * <li>请求成功: Map<"code", "0"> <"iplist", List<String>></li>
	 * <li>请求失败: Map<"code", 服务器返回的code> <"msg", 服务器返回的msg></li>
	 * <li>JSON为空: Map<"code", ""> <"msg", "json为空"> <"iplist", size = 0></li>
	 * </ul>
	 *
	 * @param json
	 *            服务器返回的json
	 * @return 服务器返回结果
	 * @throws JSONException
	 */
	public static Map<String, Object> parseResponse(String json)
			throws JSONException {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(json)) {
			JSONObject jObject = new JSONObject(json);
			// A missing code becomes "", which the lookup treats as failure, just like any value
			// other than "0".
			String code = jObject.optString("code", "");
			resultMap.put("code", code);
			int count = jObject.optInt("count", 0);

			if ("0".equals(code)) {
				// optString returns a nested object as its JSON text, which parseIpList parses
				// again.
				String ipListStr = jObject.optString("iplist", "");
				List<String> ipList;
				if (ipListStr != null) {
					ipList = parseIpList(ipListStr, count);
					resultMap.put("iplist", ipList);
				} else {
					resultMap.put("iplist", new ArrayList<String>());
				}
			} else {
				String msg = jObject.optString("msg", "");
				resultMap.put("msg", msg);
			}
		} else {
			resultMap.put("code", "");
			resultMap.put("msg", "json为空");
			resultMap.put("iplist", new ArrayList<String>());
		}
		return resultMap;
	}

	/**
	 * 将json转换成List<String>,如为空,则size == 0
	 *
	 * @param iplJson
	 *            ID-IP的map
	 * @param size
	 *            个数
	 */
	private static List<String> parseIpList(String iplJson, int size) {
		List<String> ipList = new ArrayList<String>();
		if (!TextUtils.isEmpty(iplJson)) {
			try {
				JSONObject ipObject = new JSONObject(iplJson);
				// Keys are 1-based and the loop stops at the first missing or empty entry. With
				// count 3 and only ip1 and ip3 present, this yields just [ip1]; a count of 0 or
				// less yields an empty list.
				for (int i = 1; i <= size; i++) {
					String ipItem = ipObject.optString("ip" + i, "");
					if (TextUtils.isEmpty(ipItem))
						break;
					ipList.add(ipItem);
				}
			} catch (JSONException e) {
				Log.i(TAG, e.toString());
			}
		}
		return ipList;
	}
}
