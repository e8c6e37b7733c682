/*
 * Start screen that first checks for an update and then logs in with a name and password, a guest
 * account or registration. onCreate builds a LoginHandler and a LoginManager, fills in saved
 * credentials, posts a StartupAnalysisRunnable, shows a progress dialog and starts the update
 * check. LoginManager sends the update-check result and the LoginTask result to that handler. The
 * package-visible fields are shared with the listener, handler and manager objects, each of which
 * is given this activity.
 */
package com.obdera.chinaacc.tv.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.obdera.chinaacc.tv.R;
import com.obdera.chinaacc.tv.download.UserPrefs;
import com.obdera.common.dialog.ProgressDialogHelper;
import com.obdera.frame.prefs.AppPreferences;

/**
 * 登录界面（启动界面）：启动时检查更新，登录、体验账户登录、注册
 */
public class LoginActivity extends Activity {

	LoginActivity activity;
	ModelApplication app;

	String userName;
	String password;

	EditText userNameEditText;
	EditText passwordEditText;
	private Button loginButton;
	private Button guestButton;
	private Button registerButton;

	InputMethodManager inputMethodManager;
	LoginManager loginManager;
	Handler handler;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.login);
		activity = this;
		app = (ModelApplication) getApplicationContext();
		// The handler must exist before LoginManager is built, because its constructor passes
		// activity.handler to UpdateManager; swapping these lines would hand it null.
		handler = new LoginHandler(this);
		loginManager = new LoginManager(this);
		findViews();
		bindListeners();
		showSavedUser();

		// The runnable is posted rather than run, so it executes on the main thread only after
		// onCreate returns.
		handler.post(new StartupAnalysisRunnable(this));
		showProgress(getString(R.string.loading_message));
		loginManager.checkUpdate();
	}

	private void findViews() {
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);// 软键盘控制器
		userNameEditText = (EditText) findViewById(R.id.userNameEditText);
		passwordEditText = (EditText) findViewById(R.id.pswEditText);
		loginButton = (Button) findViewById(R.id.loginButton);
		guestButton = (Button) findViewById(R.id.testButton);
		registerButton = (Button) findViewById(R.id.registerButton);
		userNameEditText.requestFocus();
	}

	private void bindListeners() {
		userNameEditText.setOnClickListener(new LoginShowKeyboardListener(this));
		passwordEditText.setOnClickListener(new LoginFocusListener(this));
		loginButton.setOnClickListener(new LoginSubmitListener(this));
		guestButton.setOnClickListener(new LoginGuestListener(this));
		registerButton.setOnClickListener(new LoginRegisterListener(this));
	}

	/**
	 * 填入上次登录保存的用户名和密码
	 */
	private void showSavedUser() {
		String credentials = UserPrefs.getUserCredentials(this);
		if (!"".equals(credentials)) {
			// Credentials are stored as "name,password" and split at the first comma, so a
			// password may contain commas but a user name may not. A non-empty value with no comma
			// makes indexOf return -1, and substring then throws.
			int comma = credentials.indexOf(',');
			userName = credentials.substring(0, comma);
			password = credentials.substring(comma + 1);
			userNameEditText.setText(userName);
			passwordEditText.setText(password);
		}
	}

	final void login() {
		showProgress(getString(R.string.being_login));
		loginManager.login();
	}

	final void showProgress(String message) {
		// Any earlier dialog is dismissed first, so at most one progress dialog from this activity
		// is on screen.
		dismissProgress();
		progressDialog = ProgressDialogHelper.createProgressDialog(this, message);
		progressDialog.show();
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	final void startMainActivity() {
		// 看门狗：定时检测账号是否已在别处登录
		AppPreferences.getInstance().putString("sid", app.getUserInfo().getSid());
		AppPreferences.getInstance().putString("uid", app.getUserInfo().getUid());
		app.getWatchDog().start();
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 有新版本：更新下载安装包；取消则继续登录，强制更新时取消退出程序
	 */
	final void showUpdateDialog() {
		// Status "1" marks a forced update: the message changes, and cancel exits through
		// LoginExitDialogListener instead of going on through LoginCancelListener.
		boolean forced = "1".equals(loginManager.getStatus());
		new AlertDialog.Builder(this).setTitle(R.string.update_title)
				.setMessage(forced ? R.string.update_force : R.string.update_message)
				.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						showProgress(getString(R.string.loading_message));
						loginManager.download();
					}
				})
				.setNegativeButton(R.string.cancel, forced ? new LoginExitDialogListener(this) : new LoginCancelListener(this))
				.create().show();
	}

	@Override
	protected void onDestroy() {
		dismissProgress();
		super.onDestroy();
	}
}
