/*
 * Shows the user's study history from the local database: the subjects with a record and, after a
 * 3D flip, the courseware items of one subject, which open HistoryVideoActivity. Nothing is
 * fetched from the network, and onCreate loads all the lists once. Back flips from the courseware
 * list to subjects before leaving.
 */
package com.obdera.chinaacc.tv.ui;

import android.app.Activity;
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
import com.obdera.chinaacc.tv.adapter.ChapterTitleAdapter;
import com.obdera.chinaacc.tv.adapter.VideoNameAdapter;
import com.obdera.chinaacc.tv.entity.Chapter;
import com.obdera.chinaacc.tv.entity.CoursewareItem;
import com.obdera.chinaacc.tv.download.CourseDao;
import com.obdera.chinaacc.tv.download.DatabaseFile;
import com.obdera.chinaacc.tv.download.Rotate3dAnimation;
import com.obdera.common.dialog.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录
 */
public class HistoryActivity extends Activity {

	private SQLiteDatabase db;

	ListView subjectListView;
	private AdapterView.OnItemClickListener subjectClickListener = new HistoryCourseClickListener(this);

	/**
	 * subjects and cwares are parallel lists: cwares.get(i) holds the items of subjects.get(i).
	 */
	private List<Chapter> subjects;
	List<List<CoursewareItem>> cwares;

	ListView cwareListView;
	private TextView titleView;
	private AdapterView.OnItemClickListener cwareClickListener = new HistoryItemClickListener(this);

	/**
	 * The list that showCwares displays; it must be set to one entry of cwares first.
	 */
	List<CoursewareItem> cwareList;
	private ChapterTitleAdapter subjectAdapter; // 章节名
	private VideoNameAdapter cwareAdapter; // 课件
	/**
	 * Created during field initialisation, so it exists before onCreate runs.
	 */
	Handler handler = new HistoryHandler(this);

	/**
	 * The selection that openVideos sends as extras.
	 */
	String courseId;
	String cwareId;
	String cwareUrl;
	String cwareName;
	HistoryActivity self;
	private ModelApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.history_courses);
		initData();
		bindViews();
		setListeners();
		loadSubjects();
	}

	private void initData() {
		self = this;
		app = (ModelApplication) getApplicationContext();
		db = DatabaseFile.getDatabase();
	}

	private void bindViews() {
		subjectListView = (ListView) findViewById(R.id.subjectListView);
		cwareListView = (ListView) findViewById(R.id.cwareListView);
		titleView = (TextView) findViewById(R.id.titleView);
		titleView.setText("学习记录");
	}

	private void setListeners() {
		subjectListView.setOnItemClickListener(subjectClickListener);
		cwareListView.setOnItemClickListener(cwareClickListener);
	}

	private void loadSubjects() {
		// Both queries filter by the logged-in user's uid from ModelApplication.
		subjects = CourseDao.querySubjectsByUser(db, app.getUserInfo().getUid());
		// A null or empty result shows a toast and leaves the lists untouched.
		if (subjects != null && subjects.size() != 0) {
			// Reusing and clearing the list keeps its index pairing with subjects if this runs
			// again.
			if (cwares == null)
				cwares = new ArrayList<List<CoursewareItem>>();
			else
				cwares.clear();
			for (Chapter chapter : subjects) {
				cwares.add(CourseDao.queryCwaresByCourse(db, chapter.getId(), app.getUserInfo().getUid()));
			}

			showSubjects();
		} else {
			ToastUtil.show(self, "没有学习记录");
		}
	}

	private void showSubjects() {
		// Builds a new adapter on each call.
		if (subjects != null && cwares != null) {
			subjectAdapter = new ChapterTitleAdapter(this, R.layout.course_subject_item, subjects);
			subjectListView.setAdapter(subjectAdapter);
		} else
			ToastUtil.show(self, "没有学习记录");
	}

	final void showCwares() {
		// Only cwares is checked; cwareList itself is what goes to the adapter.
		if (cwares != null) {
			cwareAdapter = new VideoNameAdapter(HistoryActivity.this, R.layout.course_course_mycware_item, cwareList);
			cwareListView.setAdapter(cwareAdapter);
			handler.sendEmptyMessageDelayed(10, 500); // 延时显示提示
		}
	}

	/**
	 * Passes the same four extras as CourseActivity.openVideos.
	 */
	final void openVideos() {
		Intent intent = new Intent(this, HistoryVideoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("cwID", courseId);
		bundle.putString("cwareID", cwareId);
		bundle.putString("cwareUrl", cwareUrl);
		bundle.putString("cwareName", cwareName);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Unlike the course screen, flipping back does not change the title; finishing still
			// passes the key on.
			if (cwareListView.getVisibility() == View.VISIBLE) {
				flipView(-1, 0, -90, cwareListView);
				return true;
			} else
				finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The same two-stage flip as in CourseActivity: a 260 ms rotation of the view from `from` to
	 * `to` at depth 310, speeding up, after which the runnable swaps the lists. A direction above
	 * -1, e.g. 0, shows coursewares; -1 or below returns to subjects.
	 */
	final void flipView(int direction, float from, float to, View view) {
		// Find the center of the container
		final float centerX = (float) (view.getWidth() / 2.0);
		final float centerY = (float) (view.getHeight() / 2.0);

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(from, to, centerX, centerY, 310.0f, true);
		rotation.setDuration(260);
		// With no fill after, the view that turned away is drawn unrotated again before its
		// visibility changes.
		rotation.setFillAfter(false);
		rotation.setFillBefore(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new HistoryFlipListener(direction, view));

		view.startAnimation(rotation);
	}

	private final class HistoryFlipListener implements Animation.AnimationListener {
		private final int direction;
		View view;

		private HistoryFlipListener(int direction, View view) {
			this.direction = direction;
			this.view = view;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Posted so the swap and the second rotation run after the animation callback returns.
			view.post(new HistoryFlipRunnable(direction, view));
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	private final class HistoryFlipRunnable implements Runnable {
		private final int direction;
		View view;

		public HistoryFlipRunnable(int direction, View view) {
			this.direction = direction;
			this.view = view;
		}

		@Override
		public void run() {
			// Measured at run time from the view that just turned away.
			final float centerX = (float) (view.getWidth() / 2.0);
			final float centerY = (float) (view.getHeight() / 2.0);
			// The incoming list starts edge-on, at -90 for coursewares or 90 for subjects, and
			// slows to 0 over 260 ms, keeping its final state.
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
}
