/*
 * Handles the exit dialog button. The dialog is always cancelled, but the process is killed only
 * when the login manager's status is "1".
 */
package com.obdera.chinaacc.tv.ui;

import android.content.DialogInterface;

import com.obdera.chinaacc.tv.download.DatabaseFile;

/**
 * 点击按钮之后的处理逻辑
 */
class LoginExitDialogListener implements DialogInterface.OnClickListener {

	private final LoginActivity loginActivity;

	LoginExitDialogListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

		if ("1".equals(loginActivity.loginManager.getStatus())) {
			// 关闭数据库
			DatabaseFile.close();
			// The database is closed just before this call, because killProcess ends the process
			// with no further cleanup.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
