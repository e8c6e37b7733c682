/*
 * Implements press-back-twice-to-exit: the first press sets backPressed, shows a toast and posts a
 * ResetFlagRunnable for INTERVAL ms later, and any press while backPressed is still true finishes
 * the activity.
 */
package com.obdera.chinaacc.tv.ui;

import android.app.Activity;
import android.os.Handler;

import com.obdera.chinaacc.tv.R;
import com.obdera.common.dialog.ToastUtil;

/**
 * 连按两次返回键退出：第一次提示，规定时间内再按一次则退出
 */
class BackPressHelper {

	/** 两次返回键的最长间隔 */
	static final long INTERVAL = 2000;

	boolean backPressed;

	private final Activity activity;

	private final Handler handler = new Handler();

	BackPressHelper(Activity activity) {
		this.activity = activity;
	}

	void onBackPressed() {
		if (backPressed) {
			activity.finish();
		} else {
			backPressed = true;
			ToastUtil.show(activity, R.string.click_back_button);
			handler.postDelayed(new ResetFlagRunnable(this), INTERVAL);
		}
	}
}
