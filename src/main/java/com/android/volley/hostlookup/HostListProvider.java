/*
 * Asks a fixed list of lookup servers for the addresses of a host, moving to the next server
 * whenever a reply is missing, unparsable or has a code other than "0". hostIndex is never reset,
 * so one instance tries each server at most once across all its calls and afterwards returns an
 * empty list.
 */
package com.android.volley.hostlookup;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.obdera.lib.crypto.DigestUtil;

import org.json.JSONException;

public class HostListProvider {

	private static final String TAG = HostListProvider.class.getSimpleName();

	// Lookup servers, tried in order until one answers with code "0"
	private static final String[] HOSTS = new String[] { "hosts.example",
			"203.0.113.10", "203.0.113.11" };
	private int hostIndex = 0;

	public List<String> fetchIpList(String iplkEduHost) {
		String pkey = DigestUtil.digest(iplkEduHost + "PKEY_SALT");
		return fetchIpListWithKey(iplkEduHost, pkey);
	}

	public List<String> fetchIpListWithKey(String iplkEduHost, String key) {
		List<String> ipList;
		if (hostIndex < HOSTS.length && iplkEduHost != null && key != null) {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("host", iplkEduHost);
			paramMap.put("pkey", key);
			// A new fetcher is made for each attempt, since each HttpFetcher allows only one
			// request.
			HttpFetcher httpFetcher = new HttpFetcher();
			String ipQueryUrl = String.format("http://%s%s", HOSTS[hostIndex++],
					"/interface/getHost.php");
			// The Host header names the lookup service even when the URL holds a numeric address.
			String json = httpFetcher.fetchWithParams(ipQueryUrl,
					"hosts.example", paramMap);
			Log.i(TAG, String.format("第%d次请求:%s", hostIndex, json));
			Map<String, Object> resultMap = new HashMap<String, Object>();
			try {
				resultMap = HostJsonParser.parseResponse(json);
			} catch (JSONException e) {
				Log.i(TAG, e.toString());
			}

			String code = (String) resultMap.get("code");
			ipList = (List<String>) resultMap.get("iplist");
			// Recursion depth is bounded by HOSTS.length, so with three servers at most three
			// requests are made.
			if (!"0".equals(code))
				ipList = fetchIpListWithKey(iplkEduHost, key);
		} else
			ipList = new ArrayList<String>();
		return ipList;
	}
}
