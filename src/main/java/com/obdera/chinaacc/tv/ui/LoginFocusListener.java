/*
 * Forces the soft keyboard open for the password box when clicked, using the activity's
 * InputMethodManager with SHOW_FORCED.
 */
package com.obdera.chinaacc.tv.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 密码框点击事件
 */
class LoginFocusListener implements View.OnClickListener {

	private final LoginActivity loginActivity;

	LoginFocusListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		loginActivity.inputMethodManager.showSoftInput(loginActivity.passwordEditText,
				InputMethodManager.SHOW_FORCED);
	}

}
