/*
 * Click handler for the registration form's phone field: each click forces the soft keyboard open
 * for that field through the activity's shared InputMethodManager.
 */
package com.obdera.chinaacc.tv.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class PhoneFocusListener implements View.OnClickListener {

	final RegisterActivity registerActivity;

	 PhoneFocusListener(RegisterActivity registerActivity) {
		this.registerActivity = registerActivity;
	}

	@Override
	public void onClick(View v) {
		registerActivity.inputMethodManager.showSoftInput(registerActivity.phoneEdit, InputMethodManager.SHOW_FORCED);
	}

}
