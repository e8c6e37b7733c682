/*
 * Lists the videos of one courseware and starts the Player on the chosen one. The courseware ids,
 * url and name come from the launching intent. onCreate then requests the video list with a signed
 * network call whose task reports to the handler. onVideoSelected records the index and passes it,
 * with the whole list, to Player.
 */
package com.obdera.chinaacc.tv.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.tv.R;
import com.obdera.chinaacc.tv.adapter.VideoTimeAdapter;
import com.obdera.chinaacc.tv.config.ApiConfig;
import com.obdera.chinaacc.tv.entity.VideoItem;
import com.obdera.chinaacc.tv.player.Player;
import com.obdera.chinaacc.tv.task.CoursewareTask;
import com.obdera.chinaacc.tv.download.DatabaseFile;
import com.obdera.lib.crypto.DigestUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.common.dialog.ToastUtil;
import com.obdera.common.dialog.ProgressDialogHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 课件视频列表
 */
public class CourseVideoActivity extends Activity {

	SQLiteDatabase db;

	private ListView videoListView;
	private AdapterView.OnItemClickListener videoClickListener = new CourseVideoItemClickListener(this);

	private VideoTimeAdapter videoAdapter;
	private Handler handler;
	Runnable refreshTask = new VideoCacheRunnable(this);
	private ProgressDialog progressDialog;
	private CoursewareTask videoLoader;

	private int selectedIndex;
	/**
	 * Sent whole to Player together with the selected index.
	 */
	ArrayList<VideoItem> videos;

	private String courseId;
	String cwareId;
	private String cwareUrl;
	private String cwareName;

	private TextView titleView;

	CourseVideoActivity self;
	private ModelApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.course_video);
		initData();
		// Must run before bindViews, which sets the title from cwareName.
		readExtras();
		bindViews();
		setListeners();
		createHandler();

		syncVideos();
	}

	private void initData() {
		self = this;
		app = (ModelApplication) getApplicationContext();
		db = DatabaseFile.getDatabase();
	}

	private void readExtras() {
		// getExtras returns null for an intent without extras, so this activity needs a launch
		// like CourseActivity.openVideos.
		Bundle extras = getIntent().getExtras();
		courseId = extras.getString("cwID");
		cwareId = extras.getString("cwareID");
		cwareUrl = extras.getString("cwareUrl");
		cwareName = extras.getString("cwareName");
	}

	private void bindViews() {
		videoListView = (ListView) findViewById(R.id.videoListView);
		titleView = (TextView) findViewById(R.id.titleView);
		titleView.setText(cwareName);
	}

	private void setListeners() {
		videoListView.setOnItemClickListener(videoClickListener);
	}

	private void createHandler() {
		handler = new CourseVideoHandler(this);
	}

	private void showProgress() {
		progressDialog = ProgressDialogHelper.createProgressDialog(self, "正在更新数据...");
		// Not cancelable: the dialog stays until hideProgress runs.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	final void hideProgress() {
		if (progressDialog != null)
			progressDialog.cancel();
	}

	final void showVideos() {
		titleView.setText(cwareName);
		// An adapter already on the list is kept, so data loaded later is not shown by this call.
		videoAdapter = (VideoTimeAdapter) videoListView.getAdapter();
		if (videoAdapter == null) {
			if (videos != null) {
				videoAdapter = new VideoTimeAdapter(this, R.layout.course_course_myvideo_item, videos);
				videoListView.setAdapter(videoAdapter);
			} else {
				ToastUtil.show(self, "没有章节");
			}
		}
	}

	/**
	 * With no network only a toast is shown, but selectedIndex still changes.
	 */
	public void onVideoSelected(int index) {
		selectedIndex = index;
		if (NetUtil.isNetworkAvailable(self)) {
			startPlayer(videos); // 网络可用，直接播放
		} else {
			ToastUtil.show(self, "网络错误");
		}
	}

	private void startPlayer(ArrayList<VideoItem> videos) {
		Intent intent = new Intent(this, Player.class);
		Bundle bundle = new Bundle();
		// index selects the entry within the videos list sent below.
		bundle.putInt("index", selectedIndex);
		bundle.putString("cwID", courseId);
		bundle.putString("cwareID", cwareId);
		bundle.putString("cwareUrl", cwareUrl);
		bundle.putSerializable("videos", videos);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Unlike the course request, the digest covers only the prefix and Ptime. classid is the
	 * course id, and type is 1 or 0 according to ApiConfig.typeFlag. Without a network nothing
	 * happens.
	 */
	private void syncVideos() {
		if (NetUtil.isNetworkAvailable(self)) {
			showProgress();
			ToastUtil.show(self, getString(R.string.updating_message));
			// 网络可用，更新数据
			Map<String, String> params = new HashMap<String, String>();
			String ptime = DateUtil.format(new Date());
			params.put("Pkey", DigestUtil.digestKey("YOUR_API_SECRET" + ptime));
			params.put("Ptime", ptime);
			params.put("classid", courseId);
			params.put("sid", app.getUserInfo().getSid());
			if (ApiConfig.typeFlag)
				params.put("type", "1");
			else
				params.put("type", "0");
			// The task is given both the handler and this activity.
			videoLoader = new CoursewareTask(handler, this);
			videoLoader.execute(params);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish() is called, and the key still goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return super.onKeyDown(keyCode, event);
	}
}
