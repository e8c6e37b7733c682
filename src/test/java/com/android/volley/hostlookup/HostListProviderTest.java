package com.android.volley.hostlookup;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import com.obdera.stub.CourseServer;

/** The first lookup host (hosts.example) points at the course server stand-in via stubs/hosts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostListProviderTest {

	@BeforeClass
	public static void startServer() throws Exception {
		CourseServer.start();
	}

	@Test
	public void firstLookupServerAnswersTheIpList() {
		// the stand-in answers a host's address as stubs/hosts gives it
		List<String> ips = new HostListProvider().fetchIpList("class.sitealpha.example");
		assertEquals(Arrays.asList("127.0.0.1"), ips);
	}
}
