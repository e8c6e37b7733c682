/*
 * Click listener that forwards any click, whatever the view, to the main activity's course screen
 * launcher.
 */
package com.obdera.chinaacc.tv.ui;

import android.view.View;

class MainCourseClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainCourseClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startCourseActivity();
	}
}
