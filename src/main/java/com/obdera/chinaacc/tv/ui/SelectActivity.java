/*
 * Course selection screen with three stacked lists, majors, subjects and courses, with one visible
 * at a time. onCreate merges cached cart entries into the app cart on a background task, then
 * requests the major list; each network task posts its result to a SelectDataHandler, and the show
 * methods here fill the lists. Moving between lists runs flipView: the current list rotates out,
 * then PanelSwitchRunnable swaps visibility and rotates the next list in. Back steps from courses
 * to subjects to majors, then closes.
 */
package com.obdera.chinaacc.tv.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.tv.R;
import com.obdera.chinaacc.tv.adapter.CourseSelectAdapter;
import com.obdera.chinaacc.tv.adapter.NameOnlyAdapter;
import com.obdera.chinaacc.tv.adapter.TopicTitleAdapter;
import com.obdera.chinaacc.tv.download.Rotate3dAnimation;
import com.obdera.chinaacc.tv.download.UserPrefs;
import com.obdera.chinaacc.tv.entity.Course;
import com.obdera.chinaacc.tv.entity.Major;
import com.obdera.chinaacc.tv.entity.Module;
import com.obdera.chinaacc.tv.task.MajorListTask;
import com.obdera.chinaacc.tv.task.MajorTask;
import com.obdera.chinaacc.tv.task.SubjectTask;
import com.obdera.lib.crypto.DigestUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.common.dialog.ProgressDialogHelper;
import com.obdera.common.dialog.ToastUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectActivity extends Activity {

	/**
	 * Set in initData; dialogs, toasts and intents use it as their context.
	 */
	SelectActivity instance;
	List<Major> majors;
	ListView majorListView;
	ListView subjectListView;
	ListView courseListView;
	List<Module> courseGroups;
	List<Course> courses;
	private NameOnlyAdapter courseGroupAdapter;
	CourseSelectAdapter courseChildAdapter;// 课程适配器
	Handler handler;
	ModelApplication app;
	private ProgressDialog loadingDialog;
	private TopicTitleAdapter majorAdapter;
	private MajorTask updateTask;
	private MajorListTask majorTask;
	private SubjectTask subjectTask;
	/**
	 * Result of checkPurchased: true when the course at selectedIndex already sits in the cart.
	 */
	boolean alreadyPurchased = false;
	int selectedIndex;
	TextView titleText;
	String title;
	/**
	 * Raw cart string read from UserPrefs in initData and parsed by loadCachedCourses.
	 */
	private String cachedCourses;
	/**
	 * Subject whose courses were last requested; onResume reloads them while the course list is
	 * showing.
	 */
	String subjectId;

	private AdapterView.OnItemClickListener majorItemClickListener = new SelectMajorClickListener(this);
	private AdapterView.OnItemClickListener subjectItemClickListener = new SelectSubjectClickListener(this);
	private AdapterView.OnItemClickListener courseItemClickListener = new SelectCourseClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.course_select);
		initData();
		findViews();
		bindListeners();
		initHandler();
		// initHandler must run before syncCourses, because MajorTask is built with handler.
		syncCourses();
	}

	@Override
	protected void onResume() {
		// Coming back to this screen with the course list visible requests that subject's courses
		// again.
		if (courseListView.getVisibility() == View.VISIBLE && subjectId != null) {
			fetchSubjectCourses(app.getUserInfo().getSid(), subjectId);
		}
		super.onResume();
	}

	private void initData() {
		this.instance = this;
		app = (ModelApplication) getApplicationContext();
		cachedCourses = UserPrefs.getCwares(instance);
		// The cached string is cleared right after reading, so each stored value is added to the
		// cart only once.
		UserPrefs.clearCwares(instance);
		// Parsing runs on a background thread, so the cart may still be filling while the first
		// lists load.
		new LoadCacheTask().execute("");
	}

	final class LoadCacheTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			loadCachedCourses();
			return null;
		}
	}

	private void findViews() {
		subjectListView = (ListView) findViewById(R.id.subjectListView);
		courseListView = (ListView) findViewById(R.id.courseListView);
		majorListView = (ListView) findViewById(R.id.majorListView);
		titleText = (TextView) findViewById(R.id.titleText);
	}

	private void bindListeners() {
		subjectListView.setOnItemClickListener(subjectItemClickListener);
		courseListView.setOnItemClickListener(courseItemClickListener);
		majorListView.setOnItemClickListener(majorItemClickListener);
	}

	private void initHandler() {
		handler = new SelectDataHandler(this);
	}

	// 显示辅导课程列表
	final void showMajors() {
		// An adapter already set on the list is kept; a new one is built only when none exists and
		// majors is non-null.
		majorAdapter = (TopicTitleAdapter) majorListView.getAdapter();
		if (majorAdapter == null ) {
			if (majors != null ) {
				majorAdapter = new TopicTitleAdapter(this, R.layout.select_major_item, majors);
				majorListView.setAdapter(majorAdapter);
			} else {
				ToastUtil.show(this, "没有辅导课程");
			}
		} 
		// Posts message 10 to the handler after 300 ms, whether or not a list was shown.
		handler.sendEmptyMessageDelayed(10, 300);		
	}

	final void showSubjects() {

		courseGroupAdapter = (NameOnlyAdapter) subjectListView.getAdapter();
		// Unlike showMajors, a non-null courseGroups always gets a fresh adapter, replacing
		// whatever the list had.
		if (courseGroups != null) {
			
			courseGroupAdapter = new NameOnlyAdapter(this, R.layout.course_course_group_item, courseGroups);
			subjectListView.setAdapter(courseGroupAdapter);
		}else{
			ToastUtil.show(this, "没有科目");
		}
	}

	final void showCourses() {
		if (this.courses != null && this.courses.size() != 0) {

			// Flips the subject list out toward panel 0 only when the course list is hidden; an
			// already visible course list is just refilled.
			if (this.courseListView.getVisibility() == View.GONE) {
				flipView(0, 0, 90, this.subjectListView);
			}
			handler.sendEmptyMessageDelayed(10, 500);
			if (app.getCartCourses() != null) {
				int cartSize = app.getCartCourses().size();
				if (cartSize > 0) {
					// For every cart course whose id matches a listed course, that course's
					// selected flag is flipped. Example: cart ids {12}, listed ids {12, 15}, both
					// unselected: 12 becomes selected and 15 stays unselected. A cart id present
					// twice flips twice and cancels out.
					for (int i = 0; i < cartSize; i++) {
						for (int j = 0; j < courses.size(); j++) {
							if (app.getCartCourses().get(i).getId().equals(courses.get(j).getId())) {
								boolean selected = courses.get(j).isSelected();
								courses.get(j).setSelected(!selected);
							}
						}
					}
				}
			}
			// A new adapter is built on every call over the current courses list.
			courseChildAdapter = new CourseSelectAdapter(this, R.layout.course_course_child_item, this.courses);
			courseListView.setAdapter(courseChildAdapter);
		} else
			ToastUtil.show(this, "您已购买");
	}

	private void syncCourses() {
		if (NetUtil.isNetworkAvailable(instance)) {
			showUpdatingDialog();
			ToastUtil.show(instance, getString(R.string.updating_message));
			Map<String, String> params = new HashMap<String, String>();
			String time = DateUtil.format(new Date());
			// This request hashes a fixed prefix, the formatted time and the session id with
			// digest and sends the time as "time"; the two fetch methods below use digestForList
			// and send "ptime".
			String pkey = DigestUtil.digest("<API_KEY>" + time + app.getUserInfo().getSid());
			params.put("pkey", pkey);
			params.put("time", time);
			params.put("sid", app.getUserInfo().getSid());
			updateTask = new MajorTask(handler);
			updateTask.execute(params);
		} else {
			ToastUtil.show(instance, "网络错误");
		}
	}

	/**
	 * Only sends the request; MajorListTask delivers its result to the shared handler, and the
	 * updating dialog stays up until dismissLoadingDialog runs.
	 */
	final void fetchMajorCourses(String sid, String majorId) {
		if (NetUtil.isNetworkAvailable(this)) {
			showUpdatingDialog();
			Map<String, String> params = new HashMap<String, String>();
			String time = DateUtil.format(new Date());
			String pkey = DigestUtil.digestForList("<API_KEY>" + time + sid);
			params.put("sid", sid);
			params.put("pkey", pkey);
			params.put("ptime", time);
			params.put("majorid", majorId);
			majorTask = new MajorListTask(handler);
			majorTask.execute(params);
		} else {
			ToastUtil.show(this, "没有网络");
		}
	}
	
	/**
	 * Same request shape as fetchMajorCourses, keyed by subjectid instead of majorid and run
	 * through SubjectTask.
	 */
	final void fetchSubjectCourses(String sid, String subjectId) {
		if (NetUtil.isNetworkAvailable(this)) {
			showUpdatingDialog();
			Map<String, String> params = new HashMap<String, String>();
			String time = DateUtil.format(new Date());
			String pkey = DigestUtil.digestForList("<API_KEY>" + time + sid);
			params.put("sid", sid);
			params.put("pkey", pkey);
			params.put("ptime", time);
			params.put("subjectid", subjectId);
			subjectTask = new SubjectTask(handler);
			subjectTask.execute(params);
		} else {
			ToastUtil.show(this, "没有网络");
		}
	}

	private void showUpdatingDialog() {
		loadingDialog = ProgressDialogHelper.createProgressDialog(instance, "正在更新数据...");
		// Cancelable, so the user can dismiss it while a request is still running.
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}

	final void dismissLoadingDialog() {
		// Only the most recently created dialog is reachable here; isShowing skips one already
		// dismissed.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}
	}

	// 判断所选课程是否已在选课列表中
	final void checkPurchased() {
		// Needs courses, selectedIndex and the cart to be set; the loop keeps going after a match,
		// so duplicate ids give the same result.
		alreadyPurchased = false;
		for (int i = 0; i < app.getCartCourses().size(); i++) {
			if (app.getCartCourses().get(i).getId().equals(courses.get(selectedIndex).getId())) {
				alreadyPurchased = true;
			}
		}
	}

	private void loadCachedCourses() {
		if (cachedCourses != "") {
			// Entries are split on ";" with the first one skipped, and each remaining entry is
			// "name,price,id". Example: "h;Tax,100,12" adds one selected course named Tax, price
			// "100", id "12". An entry with fewer than three fields throws
			// ArrayIndexOutOfBoundsException.
			String[] coursesTemp = cachedCourses.split(";");
			for (int i = 1; i < coursesTemp.length; i++) {
				String[] courseTemp = coursesTemp[i].split(",");
				Course course = new Course();
				course.setName(courseTemp[0]);
				course.setPrice(courseTemp[1]);
				course.setId(courseTemp[2]);
				course.setSelected(true);
				app.getCartCourses().add(course);
			}
		}
	}

	/**
	 * Panel indices: 0 shows courses, 1 subjects, -1 majors, and any other value subjects again.
	 */
	final void flipView(int panelIndex, float fromDegree, float toDegree, View view) {
		final float centerX = view.getWidth() / 2.0f;
		final float centerY = view.getHeight() / 2.0f;
		// Rotates the view from fromDegree to toDegree around its centre in 260 ms, accelerating;
		// fill-after is off, so the outgoing view does not stay turned.
		Rotate3dAnimation animation = new Rotate3dAnimation(fromDegree, toDegree, centerX, centerY, 310.0f, true);
		animation.setDuration(260);
		animation.setFillAfter(false);
		animation.setFillBefore(true);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setAnimationListener(new SwitchAnimationListener(panelIndex, view));
		view.startAnimation(animation);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// DPAD_LEFT closes the screen and DPAD_RIGHT opens the cart; neither returns early, so
		// both still reach super.onKeyDown.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			finish();
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			Intent intent = new Intent();
			intent.setClass(instance, ShoppingActivity.class);
			startActivity(intent);
			break;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back walks one level up: subjects flip back to majors (-1) and the title resets,
			// courses flip back to subjects (2) and the stored title returns. Only these two
			// branches return true directly.
			if (subjectListView.getVisibility() == View.VISIBLE) {
				this.flipView(-1, 0, -90, subjectListView);
				titleText.setText("选课中心");
				return true;
			} else if (courseListView.getVisibility() == View.VISIBLE) {
				this.flipView(2, 0, -90, courseListView);
				titleText.setText(title);
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Bridges the outgoing rotation to the incoming one: when the first half ends, it posts a
	 * PanelSwitchRunnable to the view instead of switching lists inside the animation callback.
	 */
	private final class SwitchAnimationListener implements Animation.AnimationListener {
		private final int panelIndex;
		View view;

		private SwitchAnimationListener(final int panelIndex, final View view) {
			this.panelIndex = panelIndex;
			this.view = view;
		}

		@Override
		public void onAnimationEnd(final Animation animation) {
			view.post(new PanelSwitchRunnable(this.panelIndex, view));
		}

		@Override
		public void onAnimationRepeat(final Animation animation) {
		}

		@Override
		public void onAnimationStart(final Animation animation) {
		}
	}

	private final class PanelSwitchRunnable implements Runnable {
		private final int panelIndex;
		View view;

		public PanelSwitchRunnable(final int panelIndex, final View view) {
			this.panelIndex = panelIndex;
			this.view = view;
		}

		@Override
		public void run() {

			// The centre comes from the view that rotated out, not the list about to rotate in.
			final float centerX = view.getWidth() / 2.0f;
			final float centerY = view.getHeight() / 2.0f;
			// Panels 0 and 1 enter from -90 degrees and the rest from 90, matching the outgoing
			// turns: forward flips leave toward 90 and back flips toward -90.
			float fromDegree = (this.panelIndex == 0 || this.panelIndex == 1) ? -90 : 90;
			float toDegree = 0.f;
			if (this.panelIndex == 1) {
				// 科目
				majorListView.setVisibility(View.GONE);
				subjectListView.setVisibility(View.VISIBLE);
				courseListView.setVisibility(View.GONE);
				final Rotate3dAnimation rotation = new Rotate3dAnimation(fromDegree, toDegree, centerX, centerY, 310.0f, false);
				rotation.setDuration(260);
				// Fill-after keeps the incoming list at 0 degrees once the turn ends.
				rotation.setFillAfter(true);
				rotation.setInterpolator(new DecelerateInterpolator());
				subjectListView.startAnimation(rotation);
			} else if (this.panelIndex == -1) {
				// 辅导课程
				subjectListView.setVisibility(View.GONE);
				majorListView.setVisibility(View.VISIBLE);
				courseListView.setVisibility(View.GONE);
				final Rotate3dAnimation rotation = new Rotate3dAnimation(fromDegree, toDegree, centerX, centerY, 310.0f, false);
				rotation.setDuration(260);
				rotation.setFillAfter(true);
				rotation.setInterpolator(new DecelerateInterpolator());
				majorListView.startAnimation(rotation);
			} else if (this.panelIndex == 0) {
				// 课程
				subjectListView.setVisibility(View.GONE);
				majorListView.setVisibility(View.GONE);
				courseListView.setVisibility(View.VISIBLE);
				final Rotate3dAnimation rotation = new Rotate3dAnimation(fromDegree, toDegree, centerX, centerY, 310.0f, false);
				rotation.setDuration(260);
				rotation.setFillAfter(true);
				rotation.setInterpolator(new DecelerateInterpolator());
				courseListView.startAnimation(rotation);
			} else{
				subjectListView.setVisibility(View.VISIBLE);
				majorListView.setVisibility(View.GONE);
				courseListView.setVisibility(View.GONE);
				final Rotate3dAnimation rotation = new Rotate3dAnimation(fromDegree, toDegree, centerX, centerY, 310.0f, false);
				rotation.setDuration(260);
				rotation.setFillAfter(true);
				rotation.setInterpolator(new DecelerateInterpolator());
				subjectListView.startAnimation(rotation);
			}
		}
	}

}
