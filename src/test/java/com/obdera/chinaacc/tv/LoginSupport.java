package com.obdera.chinaacc.tv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.obdera.chinaacc.tv.ui.LoginActivity;
import com.obdera.chinaacc.tv.ui.MainActivity;
import com.obdera.stub.CourseServer;

/**
 * A real log-in for the tests of the screens behind it: starts the launcher (LoginActivity),
 * lets its update check finish, types the user name and password, presses the login button and
 * waits until the server answered and MainActivity was started.
 */
public class LoginSupport {

	public static void logIn(String user, String password) {
		LoginActivity activity = startLoginScreen();
		EditText name = (EditText) activity.findViewById(R.id.userNameEditText);
		name.setText(user);
		((EditText) activity.findViewById(R.id.pswEditText)).setText(password);
		ShadowActivity shadow = shadowOf(activity);
		shadow.setCurrentFocus(name); // Robolectric answers getCurrentFocus() only with what a test set
		activity.findViewById(R.id.loginButton).performClick();
		Intent[] started = new Intent[1];
		waitFor(() -> {
			Intent intent = shadow.getNextStartedActivity();
			if (intent != null && intent.getComponent() != null
					&& MainActivity.class.getName().equals(intent.getComponent().getClassName())) {
				started[0] = intent;
			}
			return started[0] != null;
		});
		if (started[0] == null) {
			fail("log-in as " + user + " did not open MainActivity; last toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/** Starts the launcher activity and waits until its update check at start has answered. */
	public static LoginActivity startLoginScreen() {
		CourseServer.start();
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(() -> !progressShowing());
		return activity;
	}

	/** Whether a progress dialog (shown while a request runs) is on screen. */
	public static boolean progressShowing() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof ProgressDialog && dialog.isShowing();
	}

	/** A condition polled on the test thread while the main looper is idled. */
	public interface Check {
		boolean done();
	}

	/** Polls up to 10 s, idling the main looper; returns whether the check came true. */
	public static boolean waitFor(Check check) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (check.done()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return check.done();
	}
}
