/*
 * Tests the framework under the app: the start-up chain run by ModelApplication, the activity
 * stack and use time kept by BaseActivity, the splash timing of BaseSplashActivity and the order
 * of BaseFragmentActivity's template methods. Three nested subclasses fill the abstract hooks with
 * empty or recording bodies so that only the base lifecycle code acts: Splash records
 * onSplashFinished and FragmentScreen logs each hook call. The splash delay is static, so setUp
 * sets it before every test.
 */
package com.obdera.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.obdera.chinaacc.tv.ui.ModelApplication;
import com.obdera.frame.crash.CrashHandler;
import com.obdera.frame.parser.ParserFactory;
import com.obdera.frame.prefs.AppConfig;
import com.obdera.frame.prefs.AppSettings;
import com.obdera.frame.util.ScreenUtil;
import com.obdera.frame.widget.AdDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * 框架的启动链、活动栈与使用时长、启动页和FragmentActivity的生命周期模板
 */
@RunWith(RobolectricTestRunner.class)
public class FrameStartTest {

	/** 测试中扮演应用界面的最小子类 */
	public static class Screen extends BaseActivity {
		@Override protected void setupView() { }
		@Override protected void initData() { }
		@Override protected void initListeners() { }
		@Override protected void initHandler() { }
		@Override protected void loadData() { }
		@Override protected void release() { }
	}

	/** 扮演应用的启动页：广告加载结果由测试交给它 */
	public static class Splash extends BaseSplashActivity {
		/**
		 * Set by onSplashFinished; tests read it after advancing the looper clock to a given time.
		 */
		boolean finished;
		@Override protected void setupView() { }
		@Override protected void initData() { }
		@Override protected void initListeners() { }
		@Override protected void initHandler() { }
		@Override protected void loadData() { }
		@Override protected void release() { }
		@Override protected void onSplashFinished() { finished = true; }
	}

	/** 扮演应用的FragmentActivity，记下模板方法的调用次序 */
	public static class FragmentScreen extends BaseFragmentActivity {
		final List<String> calls = new ArrayList<String>();
		@Override protected void setupView() { calls.add("setupView"); }
		/**
		 * Records whether context already points at the activity when initData runs; destroy is
		 * later expected to clear it.
		 */
		@Override protected void initData() { calls.add("initData:" + (context == this)); }
		@Override protected void initListeners() { calls.add("initListeners"); }
		@Override protected void initHandler() { calls.add("initHandler"); }
		@Override protected void loadData() { calls.add("loadData"); }
	}

	@Before
	public void setUp() {
		// The no-ad test relies on this value: not finished at 2900 ms, finished at 3000 ms.
		BaseSplashActivity.splashDelay = 3000;
	}

	@Test
	public void startChainRunsThroughModelApplication() throws Exception {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		assertTrue(app instanceof ModelApplication);
		assertSame(app, BaseApplication.getInstance());
		// The domain and the push-history URI come from the properties loaded during start-up.
		assertEquals("@chinaacc.com", AppConfig.getInstance().getProperties().getProperty("domain"));
		assertNotNull(AppConfig.getInstance().getProperties().getProperty("URI_JPUSH_HISTORY"));
		// 两个日志目标：Logcat与文件都收到了启动日志
		assertFalse(ShadowLog.getLogsForTag("BaseApplication").isEmpty());
		// The file target writes under files/log/app.log, and the start entry is searched for in
		// its text.
		File log = new File(app.getFilesDir(), "log/app.log");
		assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("BaseApplication: 创建"));
		// Asking for a type with no registered parser still gives a parser reporting that type.
		assertEquals("NO_TYPE", ParserFactory.getInstance().getParser("NO_TYPE").getType());
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		assertTrue(ScreenUtil.screenWidth > 0);
		// A fresh start has recorded no use time.
		assertEquals(0, AppSettings.getUseTime());
	}

	@Test
	public void activityStackAndUseTime() {
		ActivityManager manager = ((BaseApplication) RuntimeEnvironment.getApplication()).getActivityManager();
		// The count is taken first, since other activities may already be on the stack.
		int before = manager.getActivityCount();
		AppSettings.setUseTime(10);
		ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
		Screen screen = controller.get();
		assertEquals(before + 1, manager.getActivityCount());
		assertSame(screen, manager.getTopActivity());
		// 界面显示了5秒
		screen.startTime = System.currentTimeMillis() - 5000;
		controller.pause();
		assertEquals(15, AppSettings.getUseTime());
		// Back both finishes the screen and removes it from the stack, bringing the count back to
		// before.
		screen.onBackPressed();
		assertEquals(before, manager.getActivityCount());
		assertTrue(screen.isFinishing());

		// 用 finish() 结束的界面销毁后也移出活动栈
		ActivityController<Screen> other = Robolectric.buildActivity(Screen.class).setup();
		other.get().finish();
		other.pause().stop().destroy();
		assertEquals(before, manager.getActivityCount());
		assertFalse(manager.getTopActivity() == other.get());
	}

	@Test
	public void splashWithAdShowsAdDialogAndWaitsItsDuration() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// The duration "5" acts as seconds: the AdDialog is showing, the splash has not finished
		// at 4900 ms and has at 5000 ms.
		splash.onAdLoaded("http://manage.mobile.example/ad/splash.png", "5");
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AdDialog);
		assertTrue(dialog.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertFalse(splash.finished);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(splash.finished);
	}

	@Test
	public void splashWithoutAdWaitsDefaultDelay() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// With no ad, no dialog is shown and the default delay of 3000 ms from setUp applies.
		splash.onAdLoaded(null, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertFalse(splash.finished);
		assertEquals(null, ShadowDialog.getLatestDialog());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(splash.finished);
	}

	@Test
	public void fragmentActivityRunsItsTemplateInOrder() {
		ActivityController<FragmentScreen> controller = Robolectric.buildActivity(FragmentScreen.class).setup();
		FragmentScreen screen = controller.get();
		// The expected order is setupView, initData, initListeners, initHandler, loadData, with
		// context already set when initData runs.
		assertEquals("[setupView, initData:true, initListeners, initHandler, loadData]", screen.calls.toString());
		controller.pause().stop().destroy();
		assertEquals(null, screen.context);
	}
}
