/*
 * Handles the submit button. It hides the soft keyboard, copies the typed username and password
 * into the activity, and calls login() only when both are non-empty.
 */
package com.obdera.chinaacc.tv.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obdera.chinaacc.tv.R;
import com.obdera.common.dialog.ToastUtil;

/**
 * 提交按钮点击事件
 */
class LoginSubmitListener implements View.OnClickListener {

	private final LoginActivity loginActivity;

	LoginSubmitListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(View v) {

		// The keyboard is hidden through the window token of whichever view currently has focus.
		loginActivity.inputMethodManager.hideSoftInputFromWindow(loginActivity.activity.getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		loginActivity.userName = loginActivity.userNameEditText.getText().toString();
		loginActivity.password = loginActivity.passwordEditText.getText().toString();

		// Only the empty string is rejected; whitespace-only input still goes on to login().
		if ("".equals(loginActivity.userName)) {
			ToastUtil.show(loginActivity.activity, R.string.please_input_username);
		} else if ("".equals(loginActivity.password)) {
			ToastUtil.show(loginActivity.activity, R.string.please_input_psw);
		} else {
			// 登录
			loginActivity.login();
		}

	}

}
