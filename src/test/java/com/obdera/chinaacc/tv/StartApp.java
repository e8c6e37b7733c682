/*
 * Runs the app so it can be looked at, with nothing asserted. It starts CourseServer and resolves
 * the package's launch intent to its activity class. It then builds that activity through
 * Robolectric and, after about two seconds of idling, prints a text outline. The outline holds the
 * activity and Application class names, each visible input or labelled text view, the latest toast
 * and any dialog that is showing.
 */
package com.obdera.chinaacc.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.obdera.stub.CourseServer;

/**
 * The start: plays the host's part only. It starts the course server stand-in, launches the
 * manifest's launcher activity (Robolectric creates the manifest's Application first) and prints
 * what the screen shows. Run by the README's start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		CourseServer.start();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
		// Twenty rounds of idling with a 100 ms real sleep give background requests about 2 s to
		// answer and post back to the main looper.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		System.out.println("== " + activity.getClass().getSimpleName() + " (" + RuntimeEnvironment.getApplication().getClass().getSimpleName() + ")");
		print(activity.getWindow().getDecorView(), "");
		if (org.robolectric.shadows.ShadowToast.getLatestToast() != null) {
			System.out.println("== toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		}
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			print(dialog.getWindow().getDecorView(), "");
		}
	}

	private static void print(View view, String indent) {
		// Views that are invisible or gone are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof EditText) {
			EditText edit = (EditText) view;
			// An empty input prints its hint instead of its text.
			System.out.println(indent + "[input: " + (edit.getText().length() > 0 ? edit.getText() : edit.getHint()) + "]");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Clickable text views print as buttons. Text views with empty text print nothing.
			System.out.println(indent + (view.isClickable() ? "[button: " + ((TextView) view).getText() + "]" : ((TextView) view).getText()));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Children keep the same indent, so the output is a flat list in tree order.
				print(group.getChildAt(i), indent);
			}
		}
	}
}
