/*
 * Volley request base for this framework. parseNetworkResponse decodes the body with the header
 * charset and runs it through the NO_TYPE parser. deliverResponse hands the result to the success
 * listener, and send adds the request to the application's Volley queue. Subclasses can change the
 * result type by overriding parseNetworkResponse.
 */
package com.obdera.frame.request2;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.parser.ParserFactory;

import java.io.UnsupportedEncodingException;

/**
 * Volley请求，结果交给成功/失败监听，自己加入应用的请求队列发送
 */
public class ResultRequest<T> extends Request<T> implements Deliverable<T> {
	protected final Context context;
	private final Response.Listener<T> listener;

	public ResultRequest(int method, Context context, String url, Response.Listener<T> success,
			Response.ErrorListener error) {
		super(method, url, error);
		this.context = context;
		this.listener = success;
	}

	/**
	 * 按响应头给出的字符集（默认UTF-8）取出响应正文
	 */
	protected String parseBody(NetworkResponse response) throws UnsupportedEncodingException {
		// A charset missing from Content-Type falls back to UTF-8, while an unknown charset name
		// throws UnsupportedEncodingException.
		return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
	}

	/**
	 * 默认以文本返回结果
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// Requires a parser of type NO_TYPE registered in ParserFactory. If there is none, the
			// IllegalArgumentException is caught below and the request fails with ParseError. The
			// cast is unchecked, so T must accept a String.
			T result = (T) ParserFactory.getInstance().getParser("NO_TYPE").parse(context, null, parseBody(response));
			return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		if (listener != null)
			listener.onResponse(response);
	}

	@Override
	public void send() {
		BaseApplication.getInstance().addRequest(this);
	}
}
