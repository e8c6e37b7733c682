/*
 * Handles the signature-check reply from SignRequest. On failure, it falls back to a fixed text
 * when the helper's message is empty, logs the text and passes it to the optional caller. On
 * success, it marks the signed URL as updated in ApiCache and forwards the response.
 */
package com.obdera.frame.analysis;

import android.text.TextUtils;

import com.obdera.frame.util.VolleyErrorHelper;
import com.obdera.frame.callback.ResultListener;
import com.obdera.frame.log.LogUtil;
import com.obdera.frame.prefs.ApiCache;
import com.obdera.frame.request2.Callback;
import com.obdera.frame.request2.QueryRequest;

class SignListener implements Callback {

	final SignChecker checker;
	private final ResultListener callback;
	private final QueryRequest request;
	private final String signData;

	SignListener(SignChecker checker, ResultListener callback, QueryRequest request, String signData) {
		this.checker = checker;
		this.callback = callback;
		this.request = request;
		this.signData = signData;
	}

	@Override
	public void onFailure(Throwable t) {
		String msg = VolleyErrorHelper.getMessage(t, checker.context);
		if (TextUtils.isEmpty(msg)) {
			msg = "提交签名失败";
		}
		LogUtil.error("ASign", msg);
		if (callback != null) {
			callback.onMessage(msg);
		}
	}

	@Override
	public void onComplete() {
		String response = (String) request.getData();
		ApiCache.markUpdated(signData);
		if (callback != null) {
			callback.onResult(response);
		}
		// Runs after the caller's onResult, so the caller sees the response even when handling it
		// exits the app.
		checker.handleSignResponse(response);
	}
}
