/*
 * Checks HostJsonParser.parseResponse on three answers. On success, iplist arrives as a JSON
 * string holding ip1 and ip2 and comes back as a list in that order. On failure, code and msg pass
 * through as given. An empty body yields an empty code, a fixed message and an empty list. The
 * tests run under Robolectric with a plain Application.
 */
package com.android.volley.hostlookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostJsonParserTest {

	@Test
	public void successGivesTheIpListInOrder() throws Exception {
		// The iplist value is itself JSON text inside a JSON string, hence the doubled escaping.
		Map<String, Object> r = HostJsonParser.parseResponse(
				"{\"code\":\"0\",\"count\":2,\"iplist\":\"{\\\"ip1\\\":\\\"10.0.0.1\\\",\\\"ip2\\\":\\\"10.0.0.2\\\"}\"}");
		assertEquals("0", r.get("code"));
		assertEquals(Arrays.asList("10.0.0.1", "10.0.0.2"), r.get("iplist"));
	}

	@Test
	public void failureGivesTheServersCodeAndMessage() throws Exception {
		Map<String, Object> r = HostJsonParser.parseResponse("{\"code\":\"-1\",\"msg\":\"pkey error\"}");
		assertEquals("-1", r.get("code"));
		assertEquals("pkey error", r.get("msg"));
	}

	@Test
	public void emptyJsonGivesEmptyCodeAndNoIps() throws Exception {
		Map<String, Object> r = HostJsonParser.parseResponse("");
		assertEquals("", r.get("code"));
		assertEquals("json为空", r.get("msg"));
		assertTrue(((List<?>) r.get("iplist")).isEmpty());
	}
}
