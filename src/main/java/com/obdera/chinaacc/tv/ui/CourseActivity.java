/*
 * Shows the logged-in user's courses, first as a subject list and then, after a 3D flip, as the
 * courseware list of the picked subject. onCreate starts a signed network request whose task
 * reports back through the handler. The handler and click listeners then drive the list views,
 * shared fields and show methods. Choosing a courseware opens CourseVideoActivity with its ids,
 * and back flips from the courseware list to subjects before leaving.
 */
package com.obdera.chinaacc.tv.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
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
import com.obdera.chinaacc.tv.adapter.SimpleVideoNameAdapter;
import com.obdera.chinaacc.tv.adapter.TitleOnlyAdapter;
import com.obdera.chinaacc.tv.entity.Chapter;
import com.obdera.chinaacc.tv.entity.CoursewareItem;
import com.obdera.chinaacc.tv.task.CourseDetailTask;
import com.obdera.chinaacc.tv.download.DatabaseFile;
import com.obdera.chinaacc.tv.download.Rotate3dAnimation;
import com.obdera.lib.crypto.DigestUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.common.dialog.ToastUtil;
import com.obdera.common.dialog.ProgressDialogHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 展示当前登录用户的课程和章节列表
 */
public class CourseActivity extends Activity {

	SQLiteDatabase db;

	ListView subjectListView;
	private AdapterView.OnItemClickListener subjectClickListener = new CourseSubjectClickListener(this);

	ListView cwareListView;
	private AdapterView.OnItemClickListener cwareClickListener = new CourseItemClickListener(this);

	private CourseDetailTask courseLoader;
	private ProgressDialog progressDialog;
	private TitleOnlyAdapter subjectAdapter; // 课程名
	private SimpleVideoNameAdapter cwareAdapter; // 课件
	Handler handler;
	Runnable refreshTask = new CourseSyncRunnable(this);
	CourseActivity self;
	ModelApplication app;
	TextView titleText;
	/**
	 * showSubjects and showCwares read subjects and cwares; cwareList is the item list that the
	 * courseware list shows.
	 */
	List<Chapter> subjects;
	List<List<CoursewareItem>> cwares;
	List<CoursewareItem> cwareList;

	/**
	 * The selection that openVideos passes as the extras cwID, cwareID, cwareUrl and cwareName.
	 */
	String courseId;
	String cwareId;
	String cwareUrl;
	String cwareName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.course_courses);
		initData();
		bindViews();
		setListeners();
		// The handler must exist before syncCourses runs, because the loader task is given it.
		createHandler();

		syncCourses();
	}

	private void initData() {
		self = this;
		app = (ModelApplication) getApplicationContext();
		db = DatabaseFile.getDatabase();
	}

	private void bindViews() {
		subjectListView = (ListView) findViewById(R.id.subjectListView);
		cwareListView = (ListView) findViewById(R.id.cwareListView);
		titleText = (TextView) findViewById(R.id.titleText);
	}

	private void setListeners() {
		subjectListView.setOnItemClickListener(subjectClickListener);
		cwareListView.setOnItemClickListener(cwareClickListener);
	}

	private void createHandler() {
		handler = new CourseHandler(this);
	}

	/**
	 * First half of a flip: it turns the view from `from` to `to` degrees around its centre at
	 * depth 310 over 260 ms, speeding up, and posts the second half when it ends. A direction
	 * above -1, e.g. 0, goes from subjects to coursewares; -1 or below goes back.
	 */
	final void flipView(int direction, float from, float to, View view) {
		// Find the center of the container
		final float centerX = (float) (view.getWidth() / 2.0);
		final float centerY = (float) (view.getHeight() / 2.0);

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(from, to, centerX, centerY, 310.0f, true);
		rotation.setDuration(260);
		rotation.setFillAfter(false);
		// With fill before but no fill after, the view is drawn unrotated again once this half
		// ends, just before the lists swap visibility.
		rotation.setFillBefore(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new CourseFlipListener(direction, view));

		view.startAnimation(rotation);
	}

	private final class CourseFlipListener implements Animation.AnimationListener {
		private final int direction;
		View view;

		private CourseFlipListener(int direction, View view) {
			this.direction = direction;
			this.view = view;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Posting defers the swap to the view's message queue instead of running it inside the
			// animation callback.
			view.post(new CourseFlipRunnable(direction, view));
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	private final class CourseFlipRunnable implements Runnable {
		private final int direction;
		View view;

		public CourseFlipRunnable(int direction, View view) {
			this.direction = direction;
			this.view = view;
		}

		@Override
		public void run() {
			final float centerX = (float) (view.getWidth() / 2.0);
			final float centerY = (float) (view.getHeight() / 2.0);
			// Second half: hide the outgoing list, show the other one and rotate it from ±90 to 0
			// while slowing down. Going back, for example, turns 0 to -90 and then 90 to 0.
			if (direction > -1) { // subject flip
				subjectListView.setVisibility(View.GONE);
				cwareListView.setVisibility(View.VISIBLE);

				Rotate3dAnimation rotation = new Rotate3dAnimation(-90, 0, centerX, centerY, 310.0f, false);
				rotation.setDuration(260);
				rotation.setFillAfter(true);
				rotation.setInterpolator(new DecelerateInterpolator());
				cwareListView.startAnimation(rotation);
			} else {
				cwareListView.setVisibility(View.GONE);
				subjectListView.setVisibility(View.VISIBLE);

				Rotate3dAnimation rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
				rotation.setDuration(260);
				rotation.setFillAfter(true);
				rotation.setInterpolator(new DecelerateInterpolator());
				subjectListView.startAnimation(rotation);
			}
		}
	}

	/**
	 * Signs the request with pkey, the digest of the fixed prefix, time and sid, and sends time
	 * and sid with it; with no network only a toast is shown.
	 */
	private void syncCourses() {
		if (NetUtil.isNetworkAvailable(self)) {
			showProgress();
			ToastUtil.show(self, getString(R.string.updating_message));
			// 网络可用，更新数据
			Map<String, String> params = new HashMap<String, String>();
			String ptime = DateUtil.format(new Date());
			params.put("pkey", DigestUtil.digest("YOUR_API_SECRET" + ptime + app.getUserInfo().getSid()));
			params.put("time", ptime);
			params.put("sid", app.getUserInfo().getSid());
			courseLoader = new CourseDetailTask(handler);
			courseLoader.execute(params);
		} else {

			ToastUtil.show(self, "网络错误");
		}
	}

	// 显示章节列表
	final void showSubjects() {
		// An adapter already set on the list is reused, so a later call does not rebuild it from
		// new subjects.
		subjectAdapter = (TitleOnlyAdapter) subjectListView.getAdapter();
		if (subjectAdapter == null) {
			if (subjects != null) {
				subjectAdapter = new TitleOnlyAdapter(this, R.layout.course_subject_item, subjects);
				subjectListView.setAdapter(subjectAdapter);
			} else {
				ToastUtil.show(this, "没有课程");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on the courseware list flips back and consumes the key; on the subject list it
		// finishes and still passes the key on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (cwareListView.getVisibility() == View.VISIBLE) {
				flipView(-1, 0, -90, cwareListView);
				titleText.setText("我的课程");
				return true;
			} else
				finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only cwares is checked, but cwareList is what gets shown, so it must already hold the chosen
	 * subject's items.
	 */
	final void showCwares() {
		if (cwares != null) {
			cwareAdapter = new SimpleVideoNameAdapter(CourseActivity.this, R.layout.course_course_mycware_item, cwareList);
			cwareListView.setAdapter(cwareAdapter);
			handler.sendEmptyMessageDelayed(10, 500); // 延时显示提示
		}
	}

	private void showProgress() {
		progressDialog = ProgressDialogHelper.createProgressDialog(self, "正在更新数据...");
		// Cancelable, so the user can close the dialog with back.
		progressDialog.setCancelable(true);
		progressDialog.show();

	}

	final void hideProgress() {
		// The checks let this run when the dialog was never created or is already closed.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.cancel();
	}

	/**
	 * These extra keys must match the ones CourseVideoActivity.readExtras reads.
	 */
	final void openVideos() {
		Intent intent = new Intent(this, CourseVideoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("cwID", courseId);
		bundle.putString("cwareID", cwareId);
		bundle.putString("cwareUrl", cwareUrl);
		bundle.putString("cwareName", cwareName);
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
