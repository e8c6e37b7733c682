package com.obdera.frame.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/**
 * 看门狗：-7踢下线广播；离线时的离线时长倒计时
 */
@RunWith(RobolectricTestRunner.class)
public class WatchDogTest {
	private static final String KICK = "android.intent.action.BRAOADCAST_ACTION_KICK";

	private final Application app = RuntimeEnvironment.getApplication();

	private List<Intent> kicks() {
		List<Intent> all = shadowOf(app).getBroadcastIntents();
		all.removeIf(i -> !KICK.equals(i.getAction()));
		return all;
	}

	private void check(WatchDog dog, String body) {
		WatchDog.WatchDogRequest request = dog.new WatchDogRequest(dog.buildCheckUrl());
		request.deliverResponse(request.parseNetworkResponse(
				new NetworkResponse(body.getBytes(StandardCharsets.UTF_8))).result);
	}

	@Test
	public void codeMinusSevenSendsKickBroadcast() {
		WatchDog dog = new WatchDog();
		check(dog, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><code>1</code></result>");
		assertTrue(kicks().isEmpty());
		check(dog, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><code>-7</code></result>");
		assertEquals(1, kicks().size());
		assertEquals("您的账号已在其它终端登录，当前终端即将下线。", kicks().get(0).getStringExtra("WatchDog_message"));
	}

	@Test
	public void offlineCountsDownOfflineTimeThenBroadcasts() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		AppPreferences.getInstance().putLong("offline_use_time", 3);
		WatchDog dog = ((BaseApplication) app).getAnalyzer();
		dog.start();
		// 第一次检测：离线，扣除一个检测间隔（2分钟）
		awaitOfflineTime(1);
		assertTrue(kicks().isEmpty());
		// 下一个间隔：剩余1分钟不足一个间隔，用完并广播
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(dog.timeoutMillis));
		awaitOfflineTime(0);
		for (int i = 0; i < 50 && kicks().isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertEquals("您的离线时长已用完，请联网后重新认证", kicks().get(0).getStringExtra("WatchDog_message"));
	}

	private void awaitOfflineTime(long expected) throws InterruptedException {
		for (int i = 0; i < 100 && AppPreferences.getInstance().getLong("offline_use_time", -1) != expected; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertEquals(expected, AppPreferences.getInstance().getLong("offline_use_time", -1));
	}
}
