/*
 * Opens RegisterActivity from the login screen when the register button is clicked, using an
 * explicit Intent built from the activity's context field.
 */
package com.obdera.chinaacc.tv.ui;

import android.content.Intent;
import android.view.View;

/**
 * 注册按钮点击事件
 */
class LoginRegisterListener implements View.OnClickListener {

	private final LoginActivity loginActivity;

	LoginRegisterListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();

		intent.setClass(loginActivity.activity, RegisterActivity.class);
		loginActivity.startActivity(intent);
	}

}
