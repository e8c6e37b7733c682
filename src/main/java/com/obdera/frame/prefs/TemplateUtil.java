/*
 * Builds the statistics requests. buildUrl looks up the endpoint in AppConfig by the spec's
 * apiKey, and buildParamMap assembles the common signed fields plus the spec-specific one;
 * QueryRequest uses both to fill its POST. appendParams turns a map into a query string.
 */
package com.obdera.frame.prefs;

import android.content.Context;

import com.obdera.frame.callback.RequestSpec;
import com.obdera.frame.request.RequestType;
import com.obdera.frame.request2.RequestInfo;
import com.obdera.frame.util.AppSign;
import com.obdera.frame.util.AppUtil;
import com.obdera.lib.crypto.DigestUtil;
import com.obdera.lib.util.DateUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 统计接口的地址和参数模板。
 * <p>
 * 地址取自config.properties中该请求类型的键；参数以POST表单提交：
 * appkey、deviceid、version(版本号)、time(yyyy-MM-dd HH:mm:ss)、pkey=DigestUtil.digest(appkey+time+盐)，
 * 再加上该请求类型的参数（memberid联盟ID、phoneinfo手机信息JSON、usetime使用秒数、sign应用签名）。
 */
public class TemplateUtil {
	private final Context context;

	public TemplateUtil(Context context) {
		this.context = context;
	}

	/**
	 * 该请求的接口地址
	 */
	public String buildUrl(RequestSpec spec) {
		// Returns null when config.properties has no entry for the key.
		return AppConfig.getInstance().getProperties().getProperty(spec.getApiKey());
	}

	/**
	 * RequestType is a RequestSpec, so this simply delegates to buildUrl.
	 */
	public String buildRequestUrl(RequestType type) {
		return buildUrl(type);
	}

	/**
	 * 该请求提交的参数
	 */
	public Map<String, String> buildParamMap(RequestSpec spec) {
		Map<String, String> map = new HashMap<String, String>();
		String appKey = AppUtil.getAppKey(context);
		// The time is taken once, so the time field and the pkey digest come from the same string.
		String time = DateUtil.format(new Date());
		map.put("appkey", appKey);
		map.put("deviceid", AppUtil.getDeviceId(context));
		map.put("version", String.valueOf(AppUtil.getVersionCode(context)));
		map.put("time", time);
		map.put("pkey", DigestUtil.digest(appKey + time + "YOUR_PKEY_SALT"));
		// Only the signature-check request sends sign. Its paramName is null, so it gets no extra
		// field below.
		if (spec == RequestType.REQUEST_CHECKSIGN) {
			map.put("sign", AppSign.getSign(context));
		}
		RequestInfo info = spec.getRequestInfo();
		// A RequestInfo set on a spec without a paramName is not sent.
		if (info != null && spec.getParamName() != null) {
			map.put(spec.getParamName(), info.value);
		}
		return map;
	}

	/**
	 * 将参数拼接到地址上，值按UTF-8编码
	 */
	public static String appendParams(String url, Map<String, String> params) {
		if (params == null || params.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		char sep = url.indexOf('?') < 0 ? '?' : '&';
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sb.append(sep).append(entry.getKey()).append('=');
			try {
				sb.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				sb.append(entry.getValue());
			}
			sep = '&';
		}
		return sb.toString();
	}
}
