/*
 * Turns numbered messages from the login and update work into screen changes on the owning
 * LoginActivity, and each listed case first dismisses the progress dialog. Case 0 reads a
 * ContentValues result whose "code" string picks either success or an error toast. On success it
 * copies sid, uid, name and password into the app's user info, saves the credentials and opens the
 * main screen. Cases 1 to 4 and 7 install the update, report an update failure, show the update
 * dialog, report being up to date, or show a generic login error.
 */
package com.obdera.chinaacc.tv.ui;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.tv.R;
import com.obdera.chinaacc.tv.download.UserPrefs;
import com.obdera.common.dialog.ToastUtil;

class LoginHandler extends Handler {
	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.dismissProgress();
			ContentValues result = (ContentValues) msg.obj;
			String code = (String) result.get("code");
			if ("0".equals(code)) {// 登录成功
				if (activity.userName == "chinaacc") {
					ToastUtil.show(activity.activity, "体验账户登录成功");
				} else {
					ToastUtil.show(activity.activity, "登录成功");
				}
				activity.app.getUserInfo().setSid((String) result.get("sid"));
				activity.app.getUserInfo().setUid((String) result.get("uid"));
				activity.app.getUserInfo().setUserName(activity.userName);
				activity.app.getUserInfo().setPassword(activity.password);
				UserPrefs.saveUser(activity.getApplicationContext(), activity.app.getUserInfo().getUserName(), activity.app.getUserInfo().getPassword());
				activity.startMainActivity();
			} else if ("-4".equals(code)) {
				// Codes -4 and -1 both show the authentication error, and a code not listed here
				// shows nothing even though progress is already dismissed.
				ToastUtil.show(activity.activity, R.string.login_error_auth);
			} else if ("-1".equals(code)) {
				ToastUtil.show(activity.activity, R.string.login_error_auth);
			} else if ("-5".equals(code)) {
				ToastUtil.show(activity.activity, R.string.login_error_nouser);
			} else if ("-12".equals(code)) {
				ToastUtil.show(activity.activity, R.string.login_error_third_device);
			}
			break;
		case 1:
			activity.dismissProgress();
			activity.loginManager.installApk();
			break;
		case 2:
			activity.dismissProgress();
			ToastUtil.show(activity.activity, "下载安装更新失败");
			break;
		case 3:
			activity.dismissProgress();
			activity.showUpdateDialog();
			break;
		case 4:
			activity.dismissProgress();
			ToastUtil.show(activity.activity, "当前为最新版本");
			break;
		case 7:
			activity.dismissProgress();
			ToastUtil.show(activity.activity, R.string.login_error);
			break;
		}
		super.handleMessage(msg);
	}
}
