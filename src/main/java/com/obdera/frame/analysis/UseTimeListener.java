/*
 * Handles the outcome of a use-time upload from UseTimeUploader. Failure forwards the helper's
 * message to the optional caller without logging it. Success logs the response, resets the stored
 * use time to 0 and forwards the response.
 */
package com.obdera.frame.analysis;

import com.obdera.frame.util.VolleyErrorHelper;
import com.obdera.frame.callback.ResultListener;
import com.obdera.frame.log.LogUtil;
import com.obdera.frame.prefs.AppSettings;
import com.obdera.frame.request2.Callback;
import com.obdera.frame.request2.QueryRequest;

class UseTimeListener implements Callback {

	final UseTimeUploader uploader;
	private final ResultListener callback;
	private final QueryRequest request;

	UseTimeListener(UseTimeUploader uploader, ResultListener callback, QueryRequest request) {
		this.uploader = uploader;
		this.callback = callback;
		this.request = request;
	}

	@Override
	public void onFailure(Throwable t) {
		String msg = VolleyErrorHelper.getMessage(t, uploader.context);
		if (callback != null) {
			callback.onMessage(msg);
		}
	}

	@Override
	public void onComplete() {
		String response = (String) request.getData();
		LogUtil.info("AUseTime", "提交使用时长成功：" + response);
		// The reset happens only on success, so a failed upload leaves the stored time in place.
		AppSettings.setUseTime(0);
		if (callback != null) {
			callback.onResult(response);
		}
	}
}
