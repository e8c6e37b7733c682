/*
 * Drives registration from the login screen's register button into RegisterActivity and checks the
 * form checks, the server's answers and the handler's message codes. openRegister takes the intent
 * the login screen started and builds RegisterActivity from it, so the screen receives what the
 * app passes. submit writes into the activity's package-visible fields and clicks submit; outcomes
 * are read from toasts, the finishing state, the result code and which fields were cleared.
 */
package com.obdera.chinaacc.tv.ui;

import static com.obdera.chinaacc.tv.LoginSupport.progressShowing;
import static com.obdera.chinaacc.tv.LoginSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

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
public class RegisterActivityTest {

	@BeforeClass
	public static void startServer() {
		CourseServer.start();
	}

	/** Opens the register screen the way the app does: the login screen's register button. */
	private static RegisterActivity openRegister() {
		LoginActivity login = LoginSupport.startLoginScreen();
		login.findViewById(R.id.registerButton).performClick();
		// getNextStartedActivity consumes the intent, so it is read once and its target is checked
		// before the activity is built from it.
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
	}

	private static void submit(RegisterActivity register, String user, String password, String phone) {
		// Writing through the activity's own fields avoids lookups by id; the values are read back
		// by the submit handler on click.
		register.userNameEdit.setText(user);
		register.passwordEdit.setText(password);
		register.phoneEdit.setText(phone);
		register.findViewById(R.id.submitButton).performClick();
	}

	@Test
	public void newUserIsRegisteredAndCanLogIn() {
		RegisterActivity register = openRegister();
		// Time modulo 100000000 gives "u" plus at most eight digits, e.g. 1700000012345 gives
		// "u12345", a name not already on the shared server; logging in with it afterwards proves
		// the account was stored.
		String user = "u" + System.currentTimeMillis() % 100000000;
		submit(register, user, "secret12", "13800138000");
		// The latest toast is the failure message, so a failed wait shows what the server
		// answered.
		assertTrue(ShadowToast.getTextOfLatestToast(), waitFor(register::isFinishing));
		assertEquals("注册成功 请登陆", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		LoginSupport.logIn(user, "secret12");
	}

	@Test
	public void takenNameShowsItsMessage() {
		RegisterActivity register = openRegister();
		// "student" already exists on the server, so the taken-name message appears, the screen
		// stays, and only the password is cleared.
		submit(register, "student", "secret12", "");
		String taken = register.getString(R.string.login_error_exist);
		assertTrue(ShadowToast.getTextOfLatestToast(), waitFor(() -> taken.equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(register.isFinishing());
		assertEquals("", register.passwordEdit.getText().toString());
	}

	@Test
	public void submitChecksTheFormInOrder() {
		RegisterActivity register = openRegister();
		// Each row is name, password, phone and gets one step further than the row before, fixing
		// the order of checks: empty name, bad name "ab", empty password, bad password "12", bad
		// phone "123"; the phone "x" in earlier rows is never reached.
		String[][] cases = { { "", "", "x" }, { "ab", "", "x" }, { "gooduser", "", "x" },
				{ "gooduser", "12", "x" }, { "gooduser", "secret12", "123" } };
		int[] warnings = { R.string.register_warning_nouser, R.string.register_warning_erroruser,
				R.string.register_warning_nopsw, R.string.register_warning_errorpsw, R.string.register_warning_phone };
		for (int i = 0; i < cases.length; i++) {
			submit(register, cases[i][0], cases[i][1], cases[i][2]);
			assertEquals(register.getString(warnings[i]), ShadowToast.getTextOfLatestToast());
			// No progress dialog after each warning means no request was sent.
			assertFalse(progressShowing());
		}
	}

	@Test
	public void registerHandlerOutcomes() {
		RegisterActivity register = openRegister();
		// Calling the handler directly shows how each code treats the form: what 0 toasts a
		// failure and clears only the password, what 3 clears both fields, what 4 shows
		// login_error_user_offline, and none finishes the screen.
		RegisterHandler handler = new RegisterHandler(register);
		register.userNameEdit.setText("gooduser");
		register.passwordEdit.setText("secret12");
		handler.handleMessage(Message.obtain(handler, 0));
		assertEquals("注册失败", ShadowToast.getTextOfLatestToast());
		assertEquals("gooduser", register.userNameEdit.getText().toString());
		assertEquals("", register.passwordEdit.getText().toString());
		register.passwordEdit.setText("secret12");
		handler.handleMessage(Message.obtain(handler, 3));
		assertEquals(register.getString(R.string.login_error_nouser), ShadowToast.getTextOfLatestToast());
		assertEquals("", register.userNameEdit.getText().toString());
		assertEquals("", register.passwordEdit.getText().toString());
		handler.handleMessage(Message.obtain(handler, 4));
		assertEquals(register.getString(R.string.login_error_user_offline), ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());
	}
}
