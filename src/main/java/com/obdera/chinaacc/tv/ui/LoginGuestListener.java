/*
 * Logs in as a guest: fixed credentials are written into the activity's userName and password
 * fields, the edit boxes are left untouched, and login() is called.
 */
package com.obdera.chinaacc.tv.ui;

import android.view.View;

class LoginGuestListener implements View.OnClickListener {

	private final LoginActivity loginActivity;

	LoginGuestListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		loginActivity.userName="sampleco";
		loginActivity.password="GUEST_PASSWORD_PLACEHOLDER";
		loginActivity.login();
	}

}
