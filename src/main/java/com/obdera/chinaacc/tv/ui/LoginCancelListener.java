/*
 * Dialog button listener that closes the dialog, shows the logging-in progress text and starts
 * login again through the activity's login manager.
 */
package com.obdera.chinaacc.tv.ui;

import android.content.DialogInterface;

import com.obdera.chinaacc.tv.R;

class LoginCancelListener implements android.content.DialogInterface.OnClickListener {
	final LoginActivity activity;

	LoginCancelListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		activity.showProgress(activity.getString(R.string.being_login));
		activity.loginManager.login();
	}
}
