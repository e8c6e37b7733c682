package com.obdera.lib.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeUtilTest {

	// Player parses handout time nodes with parseSeconds and shows positions with formatSeconds.
	@Test
	public void parseAndFormatRoundTrip() {
		assertEquals(3725, TimeUtil.parseSeconds("01:02:05"));
		assertEquals("01:02:05", TimeUtil.formatSeconds(3725));
		assertEquals("00:00:59", TimeUtil.formatSeconds(TimeUtil.parseSeconds("00:00:59")));
		assertEquals(36000, TimeUtil.parseSeconds(TimeUtil.formatSeconds(36000)));
	}
}
