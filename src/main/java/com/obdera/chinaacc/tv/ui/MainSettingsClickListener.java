/*
 * Click listener that, on any click, asks the main activity to open its history screen.
 */
package com.obdera.chinaacc.tv.ui;

import android.view.View;

class MainSettingsClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainSettingsClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startHistoryActivity();
	}
}
