/*
 * Lists the videos played from one courseware in the study history and plays a chosen one.
 * onCreate reads the courseware id, url and name from the intent, queries the current user's
 * history rows from the shared database, and binds them to a VideoTimeAdapter. The
 * HistoryVideoItemClickListener is given this activity, whose playVideo hands Player the whole
 * list plus the chosen index.
 */
package com.obdera.chinaacc.tv.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.tv.R;
import com.obdera.chinaacc.tv.adapter.VideoTimeAdapter;
import com.obdera.chinaacc.tv.download.CourseDao;
import com.obdera.chinaacc.tv.download.DatabaseFile;
import com.obdera.chinaacc.tv.entity.VideoItem;
import com.obdera.chinaacc.tv.player.Player;
import com.obdera.common.dialog.ToastUtil;
import com.obdera.lib.crypto.KeyUtil;

import java.util.ArrayList;

/**
 * 历史记录中某课件播放过的视频
 */
public class HistoryVideoActivity extends Activity {

	private SQLiteDatabase db;
	private ListView videoListView;
	private ArrayList<VideoItem> videos;

	private String cwareId;
	private String cwareUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.course_video);
		db = DatabaseFile.getDatabase();

		// getExtras is used without a null check, so the starting intent must carry the cwareID,
		// cwareUrl and cwareName extras.
		Bundle extras = getIntent().getExtras();
		cwareId = extras.getString("cwareID");
		cwareUrl = extras.getString("cwareUrl");
		((TextView) findViewById(R.id.titleView)).setText(extras.getString("cwareName"));

		videoListView = (ListView) findViewById(R.id.videoListView);
		videoListView.setOnItemClickListener(new HistoryVideoItemClickListener(this));

		String uid = ((ModelApplication) getApplicationContext()).getUserInfo().getUid();
		videos = CourseDao.queryHistoryVideos(db, cwareId, uid, KeyUtil.getKey(this));
		// A null query result leaves the list with no adapter, so no row can be clicked, and a
		// toast reports that there is no study record.
		if (videos != null) {
			videoListView.setAdapter(new VideoTimeAdapter(this, R.layout.history_cware_item, videos));
		} else {
			ToastUtil.show(this, "没有学习记录");
		}
	}

	// 播放第pos个视频
	final void playVideo(int pos) {
		Intent intent = new Intent(this, Player.class);
		Bundle bundle = new Bundle();
		bundle.putInt("index", pos);
		bundle.putString("cwareID", cwareId);
		bundle.putString("cwareUrl", cwareUrl);
		bundle.putSerializable("videos", videos);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
