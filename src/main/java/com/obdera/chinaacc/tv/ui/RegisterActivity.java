/*
 * Registration screen with three text fields, a submit button and a cancel button. onCreate stores
 * a static instance, looks up views, binds buttons, then creates a RegisterHandler. register()
 * shows a progress dialog, builds a signed parameter map and runs a RegisterTask that reports to
 * that handler. Nothing in this class assigns username, password or phone, so they must hold the
 * entered values before register() runs.
 */
package com.obdera.chinaacc.tv.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.obdera.chinaacc.tv.R;
import com.obdera.chinaacc.tv.task.RegisterTask;
import com.obdera.lib.crypto.DigestUtil;
import com.obdera.common.dialog.ProgressDialogHelper;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends Activity {

	/**
	 * Static reference set in onCreate; showLoadingDialog builds its dialog on it, so it must be
	 * set before register() runs.
	 */
	static RegisterActivity instance;

	EditText userNameEdit;
	EditText passwordEdit;
	EditText phoneEdit;
	private Button submitButton;
	private Button cancelButton;
	InputMethodManager inputMethodManager;
	private ProgressDialog loadingDialog;

	String username;
	String password;
	String phone;

	private View.OnClickListener userNameClickListener = new UserNameFocusListener(this);
	private View.OnClickListener passwordClickListener = new PasswordFocusListener(this);
	private View.OnClickListener phoneClickListener = new PhoneFocusListener(this);
	private View.OnClickListener cancelClickListener = new CancelClickListener(this);
	private View.OnClickListener submitClickListener = new RegisterSubmitListener(this);

	private Handler handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.register);
		// storeInstance runs first because later steps use instance; handler stays null until
		// initHandler, so register() must not run before onCreate completes.
		storeInstance();
		findViews();
		bindButtons();
		initHandler();
	}

	@Override
	public void onBackPressed() {
		// Back reports RESULT_CANCELED to the caller before closing; the cancel button finishes
		// without setting a result.
		setResult(RESULT_CANCELED);
		finish();
	}

	private void storeInstance() {
		instance = this;
	}

	private void bindButtons() {
		submitButton.setOnClickListener(submitClickListener);
		cancelButton.setOnClickListener(cancelClickListener);
	}

	private void findViews() {
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);// 软键盘控制器
		userNameEdit = (EditText) findViewById(R.id.userNameEditText);
		passwordEdit = (EditText) findViewById(R.id.pswEditText);
		phoneEdit = (EditText) findViewById(R.id.phoneEditText);
		submitButton = (Button) findViewById(R.id.submitButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		// Focuses the username field and forces the keyboard open as soon as the screen appears;
		// the field listeners below reopen it for each field on click.
		userNameEdit.requestFocus();
		inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
		userNameEdit.setOnClickListener(userNameClickListener);
		passwordEdit.setOnClickListener(passwordClickListener);
		phoneEdit.setOnClickListener(phoneClickListener);
	}

	final void register() {
		showLoadingDialog();
		// pkey is a digest of a fixed prefix, this timestamp and the command name, and the same
		// timestamp is sent as time; changing the format or either value alone changes the
		// signature.
		Format format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = format.format(new Date());
		String pkey = DigestUtil.digest("<REGISTER_KEY>" + time + "ucRegister");
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("passwd", password);
		params.put("domain", "@learning.example");
		params.put("mobile", phone);
		params.put("cmd", "ucRegister");
		params.put("pkey", pkey);
		params.put("time", time);
		params.put("charset", "UTF-8");
		params.put("memberlevel", "");
		// The task reports back through the RegisterHandler created in initHandler.
		RegisterTask registerTask = new RegisterTask(handler);
		registerTask.execute(params);
	}

	private void showLoadingDialog() {
		loadingDialog = ProgressDialogHelper.createProgressDialog(instance, getString(R.string.loading_message));
		loadingDialog.show();
	}

	final void dismissLoadingDialog() {
		// Null until register() first shows a dialog, hence the check.
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
	}

	private void initHandler() {
		handler = new RegisterHandler(this);
	}

}
