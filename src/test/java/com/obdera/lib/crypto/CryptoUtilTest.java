package com.obdera.lib.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoUtilTest {

	// What VideoCacheRunnable and Player store, CourseDao.queryHistoryVideos reads back.
	@Test
	public void encryptedUrlDecryptsWithTheDeviceKey() throws Exception {
		String key = KeyUtil.getKey(RuntimeEnvironment.getApplication());
		String url = "http://video.sitealpha.example/c101/第1讲.mp4";
		String stored = CryptoUtil.encrypt(key, url);
		assertFalse(stored.contains("video.sitealpha"));
		assertEquals(url, CryptoUtil.decrypt(key, stored));
	}
}
