/*
 * Maps a request failure to a user-facing message. Specific Volley error types are checked first,
 * then any VolleyError carrying an HTTP response, whose status code is appended. Everything else,
 * including throwables that are not Volley errors, gets a generic retry message.
 */
package com.obdera.frame.util;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * 请求失败时给用户看的提示
 */
public class VolleyErrorHelper {

	public static String getMessage(Throwable error, Context context) {
		if (error instanceof TimeoutError) {
			return "网络请求超时，请稍后重试";
		}
		if (error instanceof NoConnectionError) {
			return "无法连接服务器，请检查网络";
		}
		if (error instanceof ParseError) {
			return "服务器返回的数据有误";
		}
		// Reached only for other VolleyError kinds. A 500 response yields the server-error text
		// followed by 500.
		if (error instanceof VolleyError) {
			NetworkResponse response = ((VolleyError) error).networkResponse;
			if (response != null) {
				return "服务器错误：" + response.statusCode;
			}
		}
		return "网络请求失败，请稍后重试";
	}
}
