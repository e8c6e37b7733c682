/*
 * Home screen with buttons for my courses, course selection and study history. Each button's
 * listener object is given this activity, whose start methods each open one screen on top of it.
 * Back presses go through BackPressHelper, so leaving takes two presses within its interval.
 */
package com.obdera.chinaacc.tv.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.obdera.chinaacc.tv.R;

/**
 * 主界面：我的课程、选课、学习记录
 */
public class MainActivity extends Activity {

	MainActivity activity;
	ModelApplication app;

	private BackPressHelper backPressHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		activity = this;
		app = (ModelApplication) getApplicationContext();
		backPressHelper = new BackPressHelper(this);
		findViewById(R.id.mycwareButton).setOnClickListener(new MainCourseClickListener(this));
		findViewById(R.id.selectButton).setOnClickListener(new MainBuyClickListener(this));
		findViewById(R.id.historyButton).setOnClickListener(new MainSettingsClickListener(this));
		// Initial focus goes to the my-courses button, so it is the one the first key press acts
		// on.
		findViewById(R.id.mycwareButton).requestFocus();
	}

	@Override
	public void onBackPressed() {
		backPressHelper.onBackPressed();
	}

	final void startCourseActivity() {
		startActivity(new Intent(this, CourseActivity.class));
	}

	final void startSelectActivity() {
		startActivity(new Intent(this, SelectActivity.class));
	}

	final void startHistoryActivity() {
		startActivity(new Intent(this, HistoryActivity.class));
	}
}
