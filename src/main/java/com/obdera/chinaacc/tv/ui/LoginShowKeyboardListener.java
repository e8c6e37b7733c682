/*
 * Forces the soft keyboard open for the username box when the bound view is clicked, using the
 * activity's InputMethodManager with SHOW_FORCED.
 */
package com.obdera.chinaacc.tv.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class LoginShowKeyboardListener implements View.OnClickListener {

	private final LoginActivity loginActivity;

	LoginShowKeyboardListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		loginActivity.inputMethodManager.showSoftInput(loginActivity.userNameEditText,
				InputMethodManager.SHOW_FORCED);
	}

}
