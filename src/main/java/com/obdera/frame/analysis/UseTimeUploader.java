/*
 * Sends a use-time string to the server. uploadWithCallback returns silently on an empty or null
 * string or when offline. Otherwise it signals onEmpty, puts the value on REQUEST_USEITME and
 * executes a QueryRequest that reports through UseTimeListener.
 */
package com.obdera.frame.analysis;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.frame.callback.ResultListener;
import com.obdera.frame.log.LogUtil;
import com.obdera.frame.request.RequestType;
import com.obdera.frame.request2.QueryRequest;
import com.obdera.frame.request2.RequestInfo;
import com.obdera.frame.util.NetUtil;

/**
 * 上传使用时长
 * 
 */
public class UseTimeUploader {
	Context context;

	public UseTimeUploader(Context context) {
		this.context = context;
	}

	public void upload(String useTime) {
		uploadWithCallback(useTime, null);
	}

	public void uploadWithCallback(String useTime, ResultListener<String> callback) {
		if (TextUtils.isEmpty(useTime)) {
			return;
		}
		if (!NetUtil.isNetworkAvailable(context)) {
			return;
		}
		if (callback != null) {
			callback.onEmpty();
		}
		LogUtil.error("AUseTime", "upload  AUseTime=" + useTime);

		// Set on the static REQUEST_USEITME object just before the QueryRequest is built from it.
		RequestType.REQUEST_USEITME.requestInfo = new RequestInfo.Builder().withValue(useTime).build();

		QueryRequest<String> request = new QueryRequest<String>(RequestType.REQUEST_USEITME);
		request.addCallback(new UseTimeListener(this, callback, request));
		request.execute();
	}
}
