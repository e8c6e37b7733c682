/*
 * Fetches system notices over HTTP and turns the JSON reply into Notice objects for a callback.
 * load calls onStart, builds a signed query URL and queues a Volley string request.
 * ResponseListener passes the reply to parseResponse and maps its code to onSuccess or onFailure,
 * while ErrorListener reports transport errors. The callback field is package-visible so both
 * listeners can reach it.
 */
package com.obdera.frame.systemnotice.net;

import android.content.Context;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.lib.crypto.DigestUtil;
import com.obdera.frame.systemnotice.model.Notice;
import com.obdera.frame.systemnotice.model.NoticeResult;
import com.obdera.frame.util.AppUtil;
import com.obdera.frame.util.UrlUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统通知的loader
 */
public class NoticeLoader {
	private Context context;
	NoticeCallback callback;
	private RequestParams params = new RequestParams();
    /**
     * Server timestamp pattern, which isValidDateTime and formatDate both parse with.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    DateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

	
	/**
	 * T is the success payload; ResponseListener passes it the notice list from the parsed result.
	 */
	public static interface NoticeCallback<T> {
		public void onStart();
		public void onSuccess(T t);
		public void onFailure(String errMsg);
	}

	public NoticeLoader(Context context, NoticeCallback callback,RequestParams params) {
		this.callback = callback;
		this.context = context;
		this.params = params;
	}

	public void load() {
		// onStart runs synchronously before the request is queued, so it fires even when the
		// request later fails.
		callback.onStart();
		Map<String, String> map = new HashMap<String, String>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = format.format(new Date());
		String appKey = AppUtil.getAppKey(BaseApplication.appContext);
		// The same time string is hashed into pkey together with the app key and a fixed suffix,
		// and is also sent as the time parameter.
		String pkey = DigestUtil.digest(appKey + time + "YOUR_PKEY_SALT");
		map.put("version", String.valueOf(AppUtil.getVersionCode(context)));
		map.put("pkey", pkey);
		map.put("time", time);
		map.put("appkey", appKey);
		map.put("platformSource", params.platformSource);
		String url = UrlUtil.buildUrl("http://manage.mobile.example/analysisApi/getSystemNotice.shtm",map);
		ResponseListener responseListener = new ResponseListener(this);
		ErrorListener errorListener = new ErrorListener(this);
		StringRequest stringRequest = new StringRequest(url, responseListener,
				errorListener);
		BaseApplication.getInstance().addRequest(
				stringRequest);
	}

	/**
	 * An empty or null reply returns a result with code -1 and no notices. The setters run only
	 * after the whole array is read, so a JSONException partway through also leaves code -1 and an
	 * empty list rather than a partial one.
	 */
	final NoticeResult parseResponse(String response) {
		NoticeResult result = new NoticeResult();
		if (!UrlUtil.isNotEmpty(response)) {
			return result;
		}
		JSONObject root;
		try {
			root = new JSONObject(response);
			List<Notice> notices = new ArrayList<Notice>();
			int code = 0;
			String message = root.optString("msg");
			code = root.optInt("code", -1);
			// Notices are read only for code 1; any other code is returned with an empty list.
			if (code == 1) {
				JSONArray jsonArray = (JSONArray) root.opt("systemNoticeList");
				if (jsonArray != null) {
					for (int i = 0, len = jsonArray.length(); i < len; i++) {
						JSONObject json = jsonArray.getJSONObject(i);
						Notice notice = new Notice();
						notice.setTitle(json.optString("title"));
						notice.setUrl(json.optString("url"));
						notice.setTime(formatDate(json.optString("notice_time")));
						notices.add(notice);
					}
				}
			}
			result.setCode(code);
			result.setMessage(message);
			result.setNotices(notices);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public boolean isValidDateTime(String dateString) {  
        try {  
            Date date = dateFormat.parse(dateString);  
            // The round trip rejects text that the lenient parser accepts but rewrites, such as
            // day 30 of February rolling into March, or extra text after the seconds; null input
            // throws and gives false.
            return dateString.equals(dateFormat.format(date));  
        } catch (Exception e) {  
            return false;  
        }  
	}
	
	/**
	 * Rewrites a valid server timestamp as year, month and day in the Chinese pattern, dropping
	 * the clock time; invalid input gives an empty string.
	 */
	private String formatDate(String dateString){
		String time="";
		if(!isValidDateTime(dateString)){
			return time;
		}
		try{
			Date date = dateFormat.parse(dateString);  
			time = chineseDateFormat.format(date);
		}catch(ParseException e){
			e.printStackTrace();
		}
		return time;
	}


	/**
	 * Query values supplied by the caller; platformSource defaults to an empty string and is sent
	 * as the platformSource parameter.
	 */
	public static class RequestParams {
		// 平台编号
		public String platformSource = "";
	}


}
