/*
 * Click listener for the buy entry: for one fixed uid it shows a toast saying course selection is
 * not supported, and for any other uid it opens the selection screen.
 */
package com.obdera.chinaacc.tv.ui;

import android.view.View;

import com.obdera.common.dialog.ToastUtil;

class MainBuyClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainBuyClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if ("334218".equals(activity.app.getUserInfo().getUid())) {
			ToastUtil.show(activity.activity, "体验账户不支持选课");
		} else {
			activity.startSelectActivity();
		}
	}
}
