/*
 * Click handler for the registration form's password field: each click forces the soft keyboard
 * open for that field through the activity's shared InputMethodManager.
 */
package com.obdera.chinaacc.tv.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class PasswordFocusListener implements View.OnClickListener {

	final RegisterActivity registerActivity;

	 PasswordFocusListener(RegisterActivity registerActivity) {
		this.registerActivity = registerActivity;
	}

	@Override
	public void onClick(View v) {
		registerActivity.inputMethodManager.showSoftInput(registerActivity.passwordEdit, InputMethodManager.SHOW_FORCED);

	}

}
