/*
 * Handles the outcome of a phone-info upload from PhoneInfoUploader. On failure, it falls back to
 * a fixed text when the helper's message is empty, logs the text and passes it on. On success, it
 * logs the response, calls addRunRecord with an empty string, marks the URL as updated in ApiCache
 * and forwards the response.
 */
package com.obdera.frame.analysis;

import android.text.TextUtils;

import com.obdera.frame.util.VolleyErrorHelper;
import com.obdera.frame.callback.ResultListener;
import com.obdera.frame.log.LogUtil;
import com.obdera.frame.prefs.ApiCache;
import com.obdera.frame.prefs.AppSettings;
import com.obdera.frame.request2.Callback;
import com.obdera.frame.request2.QueryRequest;

class PhoneInfoListener implements Callback {

	final PhoneInfoUploader uploader;
	private final ResultListener callback;
	private final QueryRequest request;
	/**
	 * This is the URL the request was posted to, so ApiCache records exactly that key.
	 */
	private final String url;

	PhoneInfoListener(PhoneInfoUploader uploader, ResultListener callback, QueryRequest request,
			String url) {
		this.uploader = uploader;
		this.callback = callback;
		this.request = request;
		this.url = url;
	}

	@Override
	public void onFailure(Throwable t) {
		String msg = VolleyErrorHelper.getMessage(t, uploader.context);
		if (TextUtils.isEmpty(msg)) {
			msg = "提交手机信息失败：";
		}
		LogUtil.error("APhoneInfo", msg);
		if (callback != null) {
			callback.onMessage(msg);
		}
	}

	@Override
	public void onComplete() {
		String response = (String) request.getData();
		LogUtil.info("APhoneInfo", "提交手机信息成功：" + response);
		AppSettings.addRunRecord("");
		ApiCache.markUpdated(url);
		if (callback != null) {
			callback.onResult(response);
		}
	}
}
