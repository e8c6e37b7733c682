/*
 * Checks MainActivity's three navigation buttons, the refusal of course selection to the guest
 * account, and the double-back exit, against the shared CourseServer. clickAndGetStarted clicks a
 * button, drains the main looper and returns the started activity's class name or null, so a test
 * can compare destinations or assert that none was opened. The guest test first logs in through
 * the login screen's guest button, so the application holds the guest account before MainActivity
 * is built.
 */
package com.obdera.chinaacc.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.obdera.chinaacc.tv.LoginSupport;
import com.obdera.chinaacc.tv.R;
import com.obdera.stub.CourseServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@BeforeClass
	public static void startServer() {
		CourseServer.start();
	}

	/**
	 * Draining the looper before reading lets handlers that post their navigation finish; null
	 * means the click started nothing.
	 */
	private static String clickAndGetStarted(MainActivity main, int button) {
		main.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		android.content.Intent intent = shadowOf(main).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void threeButtonsOpenTheirScreens() {
		// A real member login comes first, so the select button is not refused as it is for the
		// guest.
		LoginSupport.logIn("student", "pass123");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(CourseActivity.class.getName(), clickAndGetStarted(main, R.id.mycwareButton));
		assertEquals(SelectActivity.class.getName(), clickAndGetStarted(main, R.id.selectButton));
		assertEquals(HistoryActivity.class.getName(), clickAndGetStarted(main, R.id.historyButton));
	}

	@Test
	public void guestIsRefusedCourseSelection() {
		LoginActivity login = LoginSupport.startLoginScreen();
		login.findViewById(R.id.testButton).performClick();
		assertTrue(LoginSupport.waitFor(() -> shadowOf(login).getNextStartedActivity() != null));
		// Built only after the guest login has started its next screen, so MainActivity sees the
		// guest account and refuses selection with a toast and no started activity.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(clickAndGetStarted(main, R.id.selectButton));
		assertEquals("体验账户不支持选课", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backTwiceWithinTheIntervalLeaves() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onBackPressed();
		assertFalse(main.isFinishing());
		assertEquals(main.getString(R.string.click_back_button), ShadowToast.getTextOfLatestToast());
		// ResetFlagRunnable clears the first press once the interval has passed
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BackPressHelper.INTERVAL + 100));
		// With the first press cleared, this press counts as a first press again and only warns;
		// the next one falls within the interval and finishes the activity.
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
