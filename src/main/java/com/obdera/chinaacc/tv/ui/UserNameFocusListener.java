/*
 * Click handler for the registration form's username field, which also gets initial focus: each
 * click forces the soft keyboard open for it.
 */
package com.obdera.chinaacc.tv.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class UserNameFocusListener implements View.OnClickListener {

	final RegisterActivity registerActivity;

	 UserNameFocusListener(RegisterActivity registerActivity) {
		this.registerActivity = registerActivity;
	}

	@Override
	public void onClick(View v) {
		registerActivity.inputMethodManager.showSoftInput(registerActivity.userNameEdit, InputMethodManager.SHOW_FORCED);
	}

}
