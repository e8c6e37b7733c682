package com.obdera.frame.callback;

import com.obdera.frame.request2.RequestInfo;

/**
 * 一个接口请求的描述：地址的配置键、携带的信息及其参数名
 */
public interface RequestSpec {
	/** 接口地址在config.properties中的键 */
	String getApiKey();

	/** 携带的信息的参数名，没有时为null */
	String getParamName();

	/** 本次请求携带的信息 */
	RequestInfo getRequestInfo();
}
