/*
 * Runs each reporting client of the analysis package (member level, phone info, use time and sign
 * check) against CourseServer, which is started once for the class, and checks both the success
 * path and the run-once flags kept in AppSettings. A Listener records which ResultListener
 * callbacks fired, and await idles the main looper so that results posted back to it get
 * delivered. The last test points all four API keys in AppConfig's shared Properties at a missing
 * page. It puts the saved values back in finally, because later tests in the same process read the
 * same Properties.
 */
package com.obdera.frame.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.obdera.frame.callback.ResultListener;
import com.obdera.frame.prefs.ApiCache;
import com.obdera.frame.prefs.AppConfig;
import com.obdera.frame.prefs.AppSettings;
import com.obdera.frame.prefs.TemplateUtil;
import com.obdera.frame.request.RequestType;
import com.obdera.stub.CourseServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Properties;

/**
 * 框架的各项上报，对着课程服务器替身跑
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

	/**
	 * Keeps the last value of each callback. started stays false when a client returns without
	 * starting a request, which is how the run-once tests tell that a submission was skipped.
	 */
	static class Listener implements ResultListener<String> {
		boolean started;
		String result;
		String message;

		@Override public void onEmpty() { started = true; }
		@Override public void onMessage(String msg) { message = msg; }
		@Override public void onResult(String r) { result = r; }

		/**
		 * Polls at most 100 times with 100 ms sleeps, about 10 s in all, and idles the main looper
		 * each time. It stops as soon as either a result or a message has arrived. It also returns
		 * on timeout, so callers must assert on the fields afterwards.
		 */
		Listener await() throws InterruptedException {
			for (int i = 0; i < 100 && result == null && message == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(100);
			}
			return this;
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() throws Exception {
		CourseServer.start();
	}

	@Test
	public void memberLevelIsSubmittedOnce() throws Exception {
		// Precondition: a level submission is pending before the first call. Success must clear
		// the flag so that the second updater skips its request.
		assertTrue(AppSettings.isUpdateLevel());
		Listener l = new Listener();
		new MemberLevelUpdater(app).updateWithCallback(l);
		l.await();
		// Passing message as the assertion text shows the server's error in the failure report if
		// the request failed.
		assertNull(l.message, l.message);
		assertNotNull(l.result);
		assertFalse(AppSettings.isUpdateLevel());
		// 提交过后不再提交
		Listener again = new Listener();
		new MemberLevelUpdater(app).updateWithCallback(again);
		// started is read right after the call, without await: the second updater must not have
		// begun a request at all.
		assertFalse(again.started);
	}

	@Test
	public void phoneInfoIsUploadedAsJson() throws Exception {
		Listener l = new Listener();
		new PhoneInfoUploader(app).uploadWithCallback("wifi#120,3g#45", l);
		l.await();
		assertNull(l.message, l.message);
		assertNotNull(l.result);
		// Builds the URL the phone request uses from the same template; ApiCache.isValid(1, url)
		// must be false once the upload is done.
		String url = new TemplateUtil(app).buildUrl(RequestType.REQUEST_PHONE);
		assertFalse(ApiCache.isValid(1, url));
	}

	@Test
	public void useTimeIsUploadedThenReset() throws Exception {
		// Seeds a stored use time of 75, uploads exactly that value, and expects the counter to be
		// reset to 0 only after the server accepted it.
		AppSettings.setUseTime(75);
		Listener l = new Listener();
		new UseTimeUploader(app).uploadWithCallback(String.valueOf(AppSettings.getUseTime()), l);
		l.await();
		assertNull(l.message, l.message);
		assertNotNull(l.result);
		assertEquals(0, AppSettings.getUseTime());
	}

	@Test
	public void signIsCheckedOncePerDay() throws Exception {
		Listener l = new Listener();
		new SignChecker(app).checkSignWithCallback(l);
		l.await();
		assertNull(l.message, l.message);
		assertNotNull(l.result);
		Listener again = new Listener();
		new SignChecker(app).checkSignWithCallback(again);
		// A second check on the same day must return without starting a request.
		assertFalse(again.started);
	}

	@Test
	public void signCodeZeroOpensOfficialDownloadAndExits() {
		// Clears the record of killed processes so that wasKilled reflects only this response.
		ShadowProcess.clearKilledProcesses();
		// Feeds a code 0 response straight to the handler, without the network. It must open the
		// download path in an ACTION_VIEW intent, show the toast and kill the app's own process.
		new SignChecker(app).handleSignResponse("{\"code\":\"0\",\"downloadpath\":\"http://www.example/official.apk\"}");
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.example/official.apk", intent.getDataString());
		assertEquals("请使用官方客户端！", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void signCodeOnePasses() {
		ShadowProcess.clearKilledProcesses();
		// Code 1 must have no visible effect: no activity started and no process killed.
		new SignChecker(app).handleSignResponse("{\"code\":\"1\"}");
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void failuresReachTheListeners() throws Exception {
		Properties props = AppConfig.getInstance().getProperties();
		String[] keys = { "api_memberlevel", "api_phone", "api_usetime", "api_checksign" };
		// Clones the shared Properties first, so that the finally block can restore the original
		// API addresses for later tests.
		Properties saved = (Properties) props.clone();
		try {
			for (String key : keys)
				props.setProperty(key, "http://manage.mobile.example/analysisApi/missing.shtm");
			Listener member = new Listener(), phone = new Listener(), time = new Listener(), sign = new Listener();
			new MemberLevelUpdater(app).updateWithCallback(member);
			new PhoneInfoUploader(app).uploadWithCallback("wifi#10", phone);
			new UseTimeUploader(app).uploadWithCallback("30", time);
			new SignChecker(app).checkSignWithCallback(sign);
			// Every listener must end with a message and no result. The failed member level
			// submission must leave isUpdateLevel true.
			for (Listener l : new Listener[] { member, phone, time, sign }) {
				l.await();
				assertNull(l.result);
				assertNotNull(l.message);
			}
			assertTrue(AppSettings.isUpdateLevel());
		} finally {
			props.putAll(saved);
		}
	}
}
