package com.obdera.frame.analysis;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.prefs.AppPreferences;
import com.obdera.stub.CourseServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class TmpDogOnlineTest {
	static String login() throws Exception {
		try (InputStream in = new URL("http://portal.example/interface/login.php?username=student&passwd=pass123").openStream()) {
			String s = new String(in.readAllBytes(), "UTF-8");
			return s.replaceAll(".*<sid>(.*)</sid>.*", "$1");
		}
	}
	@Test
	public void online() throws Exception {
		CourseServer.start();
		String old = login();
		login();
		System.out.println("SID " + old);
		Application app = RuntimeEnvironment.getApplication();
		AppPreferences.getInstance().putString("sid", old);
		AppPreferences.getInstance().putString("uid", "1001");
		((BaseApplication) app).getAnalyzer().start();
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
			for (Intent it : shadowOf(app).getBroadcastIntents()) {
				System.out.println("BROADCAST " + it.getAction() + " " + it.getStringExtra("WatchDog_message"));
				return;
			}
		}
		fail("none");
	}
}
