/*
 * request and requestStream post with UTF-8, and requestStreamWithCharset posts with the given
 * charset; all three go through postForStream with 10-second connect and read timeouts.
 */
package com.obdera.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 以表单（application/x-www-form-urlencoded）POST 参数，返回整个应答体；失败（网络错误或非 200）返回 null。
 * 应答体先读进内存，连接随即关闭。
 */
public class HttpUtil {

	public static InputStream requestStream(String url, Map<String, String> params) {
		return postForStream(url, params, "utf-8");
	}

	public static InputStream requestStreamWithCharset(String url, Map<String, String> params, String charset) {
		return postForStream(url, params, charset);
	}

	public static InputStream request(String url, Map<String, String> params) {
		return postForStream(url, params, "utf-8");
	}

	public static InputStream postForStream(String url, Map<String, String> params, String charset) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Pairs are joined by '&', with each key and value URL-encoded in the request
					// charset; a null value is sent empty, so {a=1, b=null} gives "a=1&b=" in the
					// map's iteration order.
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
							.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), charset));
				}
			}
			// A null params map still sends a request, with an empty body.
			byte[] data = body.toString().getBytes(charset);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			// Any status other than 200, including other 2xx codes, counts as failure and returns
			// null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				buffer.write(buf, 0, n);
			}
			in.close();
			return new ByteArrayInputStream(buffer.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// disconnect runs in finally on every path, including the early null return and
			// exceptions, which is why the body is copied into memory before returning.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
