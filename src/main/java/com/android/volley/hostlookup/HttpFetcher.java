/*
 * Performs a single HTTP GET and returns the body as UTF-8 text. It returns "" on a non-200
 * status, an I/O failure, a null URL or any call after the first. requestCount is the state that
 * enforces this one-request limit per instance.
 */
package com.android.volley.hostlookup;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpFetcher {

	private static final String TAG = HttpFetcher.class.getSimpleName();

	// Each instance sends at most one request
	private int requestCount = 0;

	public String fetchWithParams(String url, String host,
			Map<String, String> params) {
		String queryString = "";
		Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
		Entry<String, String> param;
		while (iterator.hasNext()) {
			param = iterator.next();
			// Every pair gets a leading "&", so {host=a, pkey=b} builds "&host=a&pkey=b", in the
			// map's iteration order.
			queryString += "&" + param.getKey() + "=" + param.getValue();
		}
		// Only the first "&" becomes "?", giving "?host=a&pkey=b". With no params the string stays
		// empty and no "?" is added. Only spaces are escaped below.
		queryString = queryString.replaceFirst("&", "?");
		url += queryString;
		url = url.replaceAll(" ", "%20");
		return fetch(url, host);
	}

	public String fetch(String url, String host) {
		if (requestCount >= 1 || url == null)
			return "";

		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpGet httpGet = new HttpGet(url);

		httpGet.addHeader("Host", host);
		HttpResponse httpResponse;
		try {
			// Counted before execute, so a failed attempt still uses up the instance's one
			// request.
			requestCount++;
			httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			}
			httpGet.abort();
			return "";
		} catch (IOException e) {
			// handled by the call below, which yields "" once a request was made
		} finally {
			// Runs on every exit from the try, including both returns, and releases the client's
			// connections.
			httpClient.getConnectionManager().shutdown();
		}

		return fetch(url, host);
	}
}
