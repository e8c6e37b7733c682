/*
 * Exercises the login screen under Robolectric against a CourseServer started once per class:
 * launch through the manifest, field checks, server-side credential errors, guest login, handler
 * message codes and the update check that runs when the screen starts. Tests drive the real
 * activity through LoginSupport and the small helpers here. Results that arrive after a click
 * returns are polled with waitFor and read from toasts, started intents, the application's user
 * info and UserPrefs. Update tests call CourseServer.setUpdate before startLoginScreen because the
 * check happens on start, and noUpdate puts the server back afterwards.
 */
package com.obdera.chinaacc.tv.ui;

import static com.obdera.chinaacc.tv.LoginSupport.progressShowing;
import static com.obdera.chinaacc.tv.LoginSupport.startLoginScreen;
import static com.obdera.chinaacc.tv.LoginSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.Button;
import android.widget.EditText;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import com.obdera.chinaacc.tv.LoginSupport;
import com.obdera.chinaacc.tv.R;
import com.obdera.chinaacc.tv.download.UserPrefs;
import com.obdera.frame.prefs.AppSettings;
import com.obdera.stub.CourseServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@BeforeClass
	public static void startServer() {
		// Runs once per class, so every test here shares one server and its accounts, such as
		// student/pass123 with uid "1001".
		CourseServer.start();
	}

	@After
	public void noUpdate() {
		// Resetting to ("1.0", false), the pair updateCheckSaysNewestWhenVersionsMatch uses to get
		// the newest-version toast, keeps an update set by one test from raising a dialog in the
		// next.
		CourseServer.setUpdate("1.0", false);
	}

	/**
	 * The cast holds because the manifest names ModelApplication as the application class, which
	 * appStartsThroughManifestToLoginScreen checks.
	 */
	private static ModelApplication app() {
		return (ModelApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Fills both fields and then moves focus to the user-name field; passing an empty string for
	 * one field reaches that field's own warning.
	 */
	private static void type(Activity activity, String user, String password) {
		((EditText) activity.findViewById(R.id.userNameEditText)).setText(user);
		((EditText) activity.findViewById(R.id.pswEditText)).setText(password);
		shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.userNameEditText));
	}

	/**
	 * Polls until the activity has recorded a started intent and returns it; the one-element array
	 * keeps the value the lambda matched, since getNextStartedActivity removes what it returns and
	 * a second call would give null.
	 */
	private static Intent waitForStarted(Activity activity) {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	@Test
	public void appStartsThroughManifestToLoginScreen() {
		// Resolving the launcher intent from the package manager proves the manifest routes the
		// app's launcher entry to LoginActivity, rather than building the activity by class.
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
		// setup() takes the activity through create, start, resume and visible, so the isShown
		// checks see the laid-out screen.
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
		assertTrue(activity.getApplication() instanceof ModelApplication);
		assertTrue(activity.findViewById(R.id.userNameEditText).isShown());
		assertTrue(activity.findViewById(R.id.pswEditText).isShown());
		Button login = (Button) activity.findViewById(R.id.loginButton);
		assertTrue(login.isShown());
		assertEquals("登录", login.getText().toString());
	}

	@Test
	public void memberLevelIsUploadedAtStart() {
		// The flag is set before the screen exists and is expected to clear only after the screen
		// starts its upload, which is why the second check polls.
		assertTrue(AppSettings.isUpdateLevel());
		startLoginScreen();
		assertTrue(waitFor(() -> !AppSettings.isUpdateLevel()));
	}

	@Test
	public void logInStoresUserSavesNameAndOpensMain() {
		// LoginSupport.logIn runs the whole flow; the asserts then read what it left: the toast,
		// uid and session id from the server, credentials saved as "name,password", and the
		// watchdog reporting alive.
		LoginSupport.logIn("student", "pass123");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1001", app().getUserInfo().getUid());
		assertFalse(app().getUserInfo().getSid().isEmpty());
		assertEquals("student", app().getUserInfo().getUserName());
		assertEquals("student,pass123", UserPrefs.getUserCredentials(app()));
		assertTrue(app().getWatchDog().isAlive());
	}

	@Test
	public void emptyNameOrPasswordToastsAndSendsNothing() {
		LoginActivity activity = startLoginScreen();
		// An empty name is rejected before the password is looked at; the second round gives a
		// name but no password to reach the second warning, and progressShowing false shows no
		// request began.
		type(activity, "", "pass123");
		activity.findViewById(R.id.loginButton).performClick();
		assertEquals(activity.getString(R.string.please_input_username), ShadowToast.getTextOfLatestToast());
		assertFalse(progressShowing());
		type(activity, "student", "");
		activity.findViewById(R.id.loginButton).performClick();
		assertEquals(activity.getString(R.string.please_input_psw), ShadowToast.getTextOfLatestToast());
		assertFalse(progressShowing());
		// Draining the main looper lets any posted work run before checking that nothing was
		// started and the uid is still empty.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("", app().getUserInfo().getUid());
	}

	@Test
	public void wrongPasswordOrUnknownUserShowsErrorAndStays() {
		LoginActivity activity = startLoginScreen();
		// A known user with a wrong password gives login_error_auth and an unknown name gives
		// login_error_nouser; each answer arrives after the click returns, hence waitFor.
		type(activity, "student", "wrong99");
		activity.findViewById(R.id.loginButton).performClick();
		String auth = activity.getString(R.string.login_error_auth);
		assertTrue(waitFor(() -> auth.equals(ShadowToast.getTextOfLatestToast())));
		type(activity, "nobody", "pass123");
		activity.findViewById(R.id.loginButton).performClick();
		String noUser = activity.getString(R.string.login_error_nouser);
		assertTrue(waitFor(() -> noUser.equals(ShadowToast.getTextOfLatestToast())));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
		assertEquals("", app().getUserInfo().getUid());
	}

	@Test
	public void loginHandlerOtherCodes() {
		LoginActivity activity = startLoginScreen();
		// The handler is called directly to reach branches the server is not made to produce:
		// message 0 carrying code "-12" maps to login_error_third_device, what 7 to login_error,
		// and what 2 to the failed-update toast, none of them starting an activity.
		ContentValues values = new ContentValues();
		values.put("code", "-12");
		activity.handler.handleMessage(activity.handler.obtainMessage(0, values));
		assertEquals(activity.getString(R.string.login_error_third_device), ShadowToast.getTextOfLatestToast());
		activity.handler.handleMessage(activity.handler.obtainMessage(7));
		assertEquals(activity.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
		activity.handler.handleMessage(activity.handler.obtainMessage(2));
		assertEquals("下载安装更新失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void guestButtonLogsInAsGuest() {
		LoginActivity activity = startLoginScreen();
		// The guest button ignores the text fields, so the uid, name and saved credentials all
		// come from the fixed account it logs in with.
		activity.findViewById(R.id.testButton).performClick();
		Intent main = waitForStarted(activity);
		assertNotNull(main);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("334218", app().getUserInfo().getUid());
		assertEquals("sampleco", app().getUserInfo().getUserName()); // 登录所用的账户，不是输入框
		assertEquals("sampleco,GUEST_PASSWORD_PLACEHOLDER", UserPrefs.getUserCredentials(app()));
	}

	@Test
	public void updateCheckSaysNewestWhenVersionsMatch() {
		// With the server version equal to the app's, start shows the newest-version toast, and
		// the latest dialog is the ProgressDialog of the check rather than an update prompt.
		CourseServer.setUpdate("1.0", false);
		startLoginScreen();
		assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
	}

	/**
	 * Sets the server's version and forced flag before starting the screen, because the check runs
	 * on start, and returns the update dialog after asserting that it is showing.
	 */
	private static AlertDialog updateDialog(String version, boolean forced) {
		CourseServer.setUpdate(version, forced);
		startLoginScreen();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void updateDownloadsApkAndHandsItToInstaller() {
		AlertDialog dialog = updateDialog("1.1", false);
		assertEquals(app().getString(R.string.update_message), shadowOf(dialog).getMessage().toString());
		// The positive button downloads the APK and then kills the process, so the test polls
		// ShadowProcess; the install intent is read from the application's shadow and must point
		// at a non-empty file with the package-archive type.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> ShadowProcess.wasKilled(Process.myPid())));
		Intent install = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void apkNotFoundOnServerIsAFailedDownload() {
		// A null version leaves no APK on the server; download is called on loginManager directly,
		// and the failure toast appears while the process stays alive.
		CourseServer.setUpdate(null, false);
		LoginActivity activity = startLoginScreen();
		activity.loginManager.download();
		assertTrue(waitFor(() -> "下载安装更新失败".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void cancelUpdateGoesOnToLogIn() {
		// Saved credentials let login go on by itself once the optional update is declined: the
		// negative button leads to a login as student with uid "1001", and the process is not
		// killed.
		UserPrefs.saveUser(app(), "student", "pass123");
		AlertDialog dialog = updateDialog("1.1", false);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(waitFor(() -> "1001".equals(app().getUserInfo().getUid())));
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void leavingForcedUpdateEndsApp() {
		// A forced update shows update_force instead of update_message, and declining it kills the
		// process once the main looper has run the posted work.
		AlertDialog dialog = updateDialog("2.0", true);
		assertEquals(app().getString(R.string.update_force), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
