/*
 * Fixed set of statistics requests, each pairing a config key for its URL with the form field name
 * for its payload. TemplateUtil reads these through RequestSpec. The public requestInfo belongs to
 * the enum constant, so it is shared by every request of that type and must be set before params
 * are built.
 */
package com.obdera.frame.request;

import com.obdera.frame.callback.RequestSpec;
import com.obdera.frame.request2.RequestInfo;

/**
 * 框架的统计请求类型
 */
public enum RequestType implements RequestSpec {
	/** 提交联盟ID */
	REQUEST_MEMBERLEVEL("api_memberlevel", "memberid"),
	/** 上传手机信息 */
	REQUEST_PHONE("api_phone", "phoneinfo"),
	/** 上传使用时长 */
	REQUEST_USEITME("api_usetime", "usetime"),
	/** 检测签名 */
	REQUEST_CHECKSIGN("api_checksign", null);

	private final String apiKey;
	private final String paramName;
	/** 本次请求携带的信息 */
	public RequestInfo requestInfo;

	RequestType(String apiKey, String paramName) {
		this.apiKey = apiKey;
		this.paramName = paramName;
	}

	@Override
	public String getApiKey() {
		return apiKey;
	}

	@Override
	public String getParamName() {
		return paramName;
	}

	@Override
	public RequestInfo getRequestInfo() {
		return requestInfo;
	}
}
