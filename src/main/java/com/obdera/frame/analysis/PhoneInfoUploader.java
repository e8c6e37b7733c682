/*
 * Uploads device details and a list of app-run records in one POST. uploadWithCallback stops when
 * offline and otherwise signals onEmpty. It then stores the JSON from buildJson on REQUEST_PHONE,
 * lets TemplateUtil build the URL, and executes a PhoneInfoRequest whose PhoneInfoListener reports
 * the outcome.
 */
package com.obdera.frame.analysis;

import android.content.Context;

import com.obdera.frame.callback.ResultListener;
import com.obdera.frame.log.LogUtil;
import com.obdera.frame.prefs.AppConfig;
import com.obdera.frame.prefs.TemplateUtil;
import com.obdera.frame.request.RequestType;
import com.obdera.frame.request2.QueryRequest;
import com.obdera.frame.request2.RequestInfo;
import com.obdera.frame.util.AppUtil;
import com.obdera.frame.util.NetUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上传手机信息
 * 
 */
public class PhoneInfoUploader {
	Context context;

	public PhoneInfoUploader(Context context) {
		this.context = context;
	}

	public void upload(String phoneInfo) {
		uploadWithCallback(phoneInfo, null);
	}

	public void uploadWithCallback(String phoneInfo, ResultListener<String> callback) {
		if (!NetUtil.isNetworkAvailable(context)) {
			return;
		}
		if (callback != null) {
			callback.onEmpty();
		}
		LogUtil.error("APhoneInfo", "upload  APhoneInfo=" + phoneInfo);

		final RequestType requestType = RequestType.REQUEST_PHONE;
		// Stored on the static REQUEST_PHONE object before buildUrl and PhoneInfoRequest are given
		// that same object.
		requestType.requestInfo = new RequestInfo.Builder().withValue(buildJson(phoneInfo)).build();

		TemplateUtil phoneInfoHelper = new TemplateUtil(context);
		String url = phoneInfoHelper.buildUrl(requestType);

		// requestType goes in twice: once as the RequestSpec for the superclass and once for
		// building the form parameters in getParams.
		QueryRequest<String> request = new PhoneInfoRequest(this, requestType, url, phoneInfoHelper, requestType);
		request.addCallback(new PhoneInfoListener(this, callback, request, url));
		request.execute();
	}

	/**
	 * Builds {"phone":{...},"apprun":[...]}. phoneInfo is a comma-separated list of records, each
	 * split on '#' into network and runtime. Records with fewer than two fields are skipped and
	 * extra fields are ignored. For example, "wifi#30,4g#12" yields two apprun entries, each also
	 * carrying operator and appversion. A null phoneInfo throws inside the try, so the method
	 * returns "".
	 */
	private String buildJson(String phoneInfo) {
		String deviceid = AppUtil.getDeviceId(context);
		String version = AppUtil.getSystemVersion(context);
		String brand = AppUtil.getBrand(context);
		String resolution = AppUtil.getResolution(context);
		String operator = AppUtil.getOperator(context);
		String appversion = AppUtil.getAppVersion(context);

		JSONObject root = new JSONObject();
		try {
			JSONObject phone = new JSONObject();
			phone.put("deviceid", deviceid);
			// The platform key is written only when AppConfig has a config. Otherwise it is absent
			// from the JSON.
			if (AppConfig.getInstance().getConfig() != null) {
				phone.put("platform", "1");
			}
			phone.put("version", version);
			phone.put("brand", brand);
			phone.put("resolution", resolution);
			root.put("phone", phone);

			JSONArray appRuns = new JSONArray();
			String[] records = phoneInfo.split(",");
			for (String record : records) {
				String[] fields = record.split("#");
				if (fields.length > 1) {
					JSONObject apprun = new JSONObject();
					String network = fields[0];
					String runtime = fields[1];
					apprun.put("network", network);
					apprun.put("runtime", runtime);
					apprun.put("operatorer", operator);
					apprun.put("appversion", appversion);
					appRuns.put(apprun);
				}
			}

			root.put("apprun", appRuns);
			return root.toString();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.error("APhoneInfo", e.toString());
		}
		return "";
	}
}
