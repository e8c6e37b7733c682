/*
 * Drives the application's WatchDog against CourseServer in two cases. In the first, a session is
 * displaced by a second login and must end in a kick broadcast carrying a message. In the second,
 * the device is offline and each check deducts from the stored offline_use_time until it reaches
 * zero, and then the same broadcast is sent. Both tests wait for results by idling the main looper
 * between short sleeps.
 */
package com.obdera.frame.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.prefs.AppPreferences;
import com.obdera.stub.CourseServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * 看门狗：启动后检测登录，-7发踢下线广播；离线时倒计离线时长
 */
@RunWith(RobolectricTestRunner.class)
public class WatchDogTest {
	private static final String KICK = "android.intent.action.BRAOADCAST_ACTION_KICK";

	private final Application app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() throws Exception {
		CourseServer.start();
	}

	/**
	 * Copies the broadcasts recorded by the application shadow and keeps only those with the kick
	 * action, so other broadcasts cannot satisfy the waits.
	 */
	private List<Intent> kicks() {
		List<Intent> all = new ArrayList<Intent>(shadowOf(app).getBroadcastIntents());
		all.removeIf(i -> !KICK.equals(i.getAction()));
		return all;
	}

	/** 扮演登录：在服务器替身上登录student，返回sid */
	private static String login() throws Exception {
		// Logs in with a plain URL request and takes the text between the sid tags of the reply;
		// (?s) lets .* match across line breaks.
		try (InputStream in = new URL("http://portal.example/interface/login.php?username=student&passwd=pass123").openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?s).*<sid>(.*)</sid>.*", "$1");
		}
	}

	@Test
	public void sessionTakenElsewhereGetsKickBroadcast() throws Exception {
		String sid = login();
		login();// 同一账号在别处再次登录，先前的sid被挤掉(-7)
		// Stores the first sid, which the second login has displaced, together with a uid, so that
		// the watchdog's first check finds the session taken.
		AppPreferences.getInstance().putString("sid", sid);
		AppPreferences.getInstance().putString("uid", "1001");
		assertTrue(((BaseApplication) app).getWatchDog().buildCheckUrl().startsWith("https://")); // sid与密钥只走加密连接
		((BaseApplication) app).getWatchDog().start();
		for (int i = 0; i < 100 && kicks().isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertEquals("您的账号已在其它终端登录，当前终端即将下线。", kicks().get(0).getStringExtra("WatchDog_message"));
	}

	@Test
	public void offlineCountsDownOfflineTimeThenBroadcasts() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the watchdog's check runs its offline branch.
		shadowOf(cm).setActiveNetworkInfo(null);
		// 3 is chosen so that two checks are enough: 3 − 2 leaves 1 after the first check, and the
		// second check uses up the remaining 1.
		AppPreferences.getInstance().putLong("offline_use_time", 3);
		WatchDog dog = ((BaseApplication) app).getWatchDog();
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
		// The default of −1 means a missing key can never match an expected 1 or 0.
		for (int i = 0; i < 100 && AppPreferences.getInstance().getLong("offline_use_time", -1) != expected; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertEquals(expected, AppPreferences.getInstance().getLong("offline_use_time", -1));
	}
}
