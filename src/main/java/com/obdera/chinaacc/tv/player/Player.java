/*
 * Plays one item from a list of course videos full screen with MediaPlayer, keeps a Paper view
 * showing the time node that matches the playback position, and stores play history and resume
 * positions in SQLite. onCreate reads the list from the intent, picks the current video and starts
 * a one-second Timer. Creating the surface starts playback: prepareMedia calls prepareAsync, then
 * onPrepared sets mediaReady and resumePlayback seeks to the saved position and starts. The flags
 * mediaReady, playing, preparing, needsPrepare and resumePending decide what each lifecycle
 * method, callback and key press does. savePlayRecord must run before those flags are cleared, and
 * onCompletion moves on to the next index.
 */
package com.obdera.chinaacc.tv.player;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Xml;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obdera.chinaacc.tv.R;
import com.obdera.chinaacc.tv.download.AppButtonBroadcaster;
import com.obdera.chinaacc.tv.download.CourseDao;
import com.obdera.chinaacc.tv.download.DatabaseFile;
import com.obdera.chinaacc.tv.entity.TimeNode;
import com.obdera.chinaacc.tv.entity.VideoItem;
import com.obdera.chinaacc.tv.ui.ModelApplication;
import com.obdera.lib.crypto.CryptoUtil;
import com.obdera.lib.crypto.KeyUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.common.util.StringUtil;
import com.obdera.lib.util.TimeUtil;
import com.obdera.lib.util.UrlUtil;
import com.obdera.common.dialog.ProgressDialogHelper;
import com.obdera.common.dialog.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParser;

/**
 * The activity is itself the listener for its MediaPlayer, its GestureDetector, the SurfaceHolder,
 * touches on the flipper and node picks coming back from Paper.
 */
public class Player extends Activity implements OnBufferingUpdateListener, OnCompletionListener, OnErrorListener, OnInfoListener, OnPreparedListener, OnSeekCompleteListener,
		OnVideoSizeChangedListener, OnGestureListener, SurfaceHolder.Callback, OnTouchListener, Paper.SyncPlayerListener {
	/** 按键事件计数 */
	int keyEventCount = 0;

	/**
	 * Loaded in initViews and used for horizontal page flips: the left pair for showNext and the
	 * right pair for showPrevious.
	 */
	Animation slideLeftIn, slideLeftOut, slideRightIn, slideRightOut;

	/**
	 * Index into videos, taken from the "index" extra and increased by onCompletion;
	 * selectCurrentVideo falls back to 0 when it is out of range.
	 */
	private int index;

	/**
	 * Set in initData and used as the Context for Paper, dialogs and toasts, so it must be set
	 * before initViews runs.
	 */
	static Player instance;

	/** 缓存文件路径 */
	private String cacheFilePath;

	/** 较好的结束， 防止重复结束。 因为有不同的方式退出本Activity */
	private boolean finishing = false;

	/** 整个应用程序 */
	private ModelApplication app;

	/** cwareId */
	private String cwareId;

	String cwareUrl;

	/** paper view */
	Paper paper;

	/** 进度条 */
	private ProgressDialog loadingDialog;

	/** 计时器 */
	private Timer timer;

	/** 播放进度timer */
	private TimerTask progressTask;
	/** 播放准备timer， 防波堤。 如果本Timer结束，表明MediaPlayer可能还没有准备好。 */
	private TimerTask waitingTask;

	/** 播放页和附件页 */
	ViewFlipper flipper;

	private TranslateAnimation slideUpIn, slideUpOut, slideDownIn, slideDownOut;

	/** 第一次按键 */
	private boolean firstKeyPress = true;

	/** 主Handler */
	Handler handler;

	/** 视频视图 */
	private SurfaceView surfaceView;

	/** 视图筐体 */
	private SurfaceHolder surfaceHolder;

	/** MediaPlayer对象 */
	MediaPlayer mediaPlayer;

	/** 数据库容器 */
	private SQLiteDatabase database;

	/** 媒体播放的当前位置 */
	int position;

	/** 总共多少个视频 */
	private int videoCount;

	/** 目前选定的视频 */
	VideoItem currentVideo;

	/** gesture detector */
	private GestureDetector gestureDetector;

	/** 讲义内容 */
	String paperContent;

	/** 目前班级的视频列表 */
	private List<VideoItem> videos;

	/** 时间节点列表 */
	private List<TimeNode> timeNodes;

	/** 时间节点数据是否可用 */
	boolean timeNodesReady;

	/** 电源锁（亮屏） */
	private WakeLock wakeLock;

	/** 本地锁（去掉Android默认屏幕锁） */
	private KeyguardLock keyguardLock;

	/** 电话管理器 */
	private TelephonyManager telephonyManager;

	/** 文件是否加载完毕 */
	boolean mediaReady;

	/** 是否播放完毕 */
	private boolean completed;

	/** 是否停止 */
	boolean stopped;

	/** 是否正在播放 */
	boolean playing;

	/** 手势控制 */
	private boolean gestureLocked;

	/** 上一次同步的板书内容 */
	String lastPaperText;

	/** 停止后是否需要重新开始播放 */
	private boolean resumePending;

	/** 媒体类型 */
	private int mediaType;

	/** 耳机插拔事件 */
	private HeadsetPlugReceiver headsetPlugReceiver;

	/** 文件打开、播放异常处理， 是否需要准备文件 */
	private boolean needsPrepare = true;

	/** 异步打开媒体文件是否已开始 */
	boolean preparing;

	/** 底部工具条 */
	private RelativeLayout bottomToolbar;

	/** 进度和总时长 */
	private TextView progressText, durationText;

	/** 播放时间点 */
	private long startTime;

	/**
	 * The same Runnable is started on a new Thread on every startPlayback call while the network
	 * is available.
	 */
	private Runnable dataLoader = new PlayerDataLoader(this);

	/** 翻页时切换显示的按钮 */
	private ImageButton leftButton, centerButton, rightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The full-screen flag is set before setContentView so that the layout is measured without
		// the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.player);

		acquireLocks();

		// Must run before initData, which calls videos.size() and so needs the list from the
		// extras.
		readIntentExtras();

		// initData sets instance, which the Paper constructor in initViews uses, so the order of
		// these two calls matters.
		initData();
		initViews();

		bindListeners();

		// The handler is created after the progress task is scheduled; that task touches the
		// handler only once mediaReady and playing are true, which cannot happen until playback
		// starts later.
		createHandler();
	}

	@Override
	protected void onStart() {
		// Paired with unregisterReceiver in onStop, so each onStart registers a fresh receiver.
		registerHeadsetReceiver();
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppButtonBroadcaster.broadcastDefaultMode(getApplicationContext());
		// The keyguard is switched off only while the activity is in the foreground; onResume
		// turns it off again.
		keyguardLock.reenableKeyguard();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		keyguardLock.disableKeyguard();
		AppButtonBroadcaster.broadcastIcon(this, "btn_cware.png");
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		// stopMedia releases the player only when mediaReady is true; savePlayRecord reads
		// mediaReady, so the flag is cleared only after the record is written.
		stopMedia();

		if (mediaReady) {
			savePlayRecord();
			mediaReady = false;// 播放器已释放，记录已保存
		} else {
			// With mediaReady false, resetState's savePlayRecord only clears the cache file and
			// resets the flags.
			resetState();
		}

		// resumePending makes the next surfaceCreated call startPlayback directly, and
		// needsPrepare lets prepareMedia set the data source again on a new player.
		resumePending = true;
		needsPrepare = true;// 重新开始时要为新的播放器设置媒体路径

		unregisterReceiver(headsetPlugReceiver);

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// resetState comes first so the history is saved before the player is released; after
		// that, every timer task and the timer itself are stopped.
		resetState();
		releaseMediaPlayer();
		releaseWakeLock();

		if (waitingTask != null) {
			waitingTask.cancel();
			waitingTask = null;
		}
		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}
		if (timer != null) {
			timer.purge();
			timer.cancel();
		}

		super.onDestroy();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// instance is already this, because initData ran before this method.
		paper = new Paper(instance);
		paper.setOnKeyListener(new PlayerKeyListener(this));
		bottomToolbar = (RelativeLayout) findViewById(R.id.toolbarBottom);
		durationText = (TextView) findViewById(R.id.durationTextView);
		progressText = (TextView) findViewById(R.id.progressTextView);

		// Vertical offset in pixels for the slide-up and slide-down animations built below.
		int shift = 80;

		slideUpIn = new TranslateAnimation(0, 0, -shift, 0);
		slideUpOut = new TranslateAnimation(0, 0, 0, -shift);
		slideUpOut.setDuration(500);
		slideUpIn.setDuration(500);

		slideDownIn = new TranslateAnimation(0, 0, shift, 0);
		slideDownOut = new TranslateAnimation(0, 0, 0, shift);
		slideDownOut.setDuration(500);
		slideDownIn.setDuration(500);

		// This activity is the OnGestureListener; the detector is fed from dispatchTouchEvent and
		// onTouch.
		gestureDetector = new GestureDetector(this);

		flipper = (ViewFlipper) findViewById(R.id.flipper);

		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		surfaceHolder = surfaceView.getHolder();
		// surfaceCreated is the point where playback actually starts, so this callback drives the
		// start of each session.
		surfaceHolder.addCallback(this);
		// Push-buffer surfaces are what older Android versions need for MediaPlayer to draw video
		// on a SurfaceView.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		leftButton = (ImageButton) findViewById(R.id.leftButton);
		centerButton = (ImageButton) findViewById(R.id.playButton);
		rightButton = (ImageButton) findViewById(R.id.rightButton);

		LinearLayout layout = (LinearLayout) findViewById(R.id.paperLayout);
		layout.addView(paper);

		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);

	}

	private void bindListeners() {
		flipper.setOnTouchListener(this);
		paper.setOnSyncPlayerListener(this);
	}

	/**
	 * 获得手机本地锁和Wake锁。 本地锁去掉Android默认的屏幕锁， 而Wake锁可以使手机在播放过程中保持亮屏。
	 */
	private void acquireLocks() {
		// Only created here; onResume disables the keyguard and onPause enables it again.
		keyguardLock = ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock(getLocalClassName());
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (wakeLock == null) {
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// Keeps the screen bright during playback; it is acquired once and released by
			// releaseWakeLock from exitPlayer or onDestroy.
			wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, getLocalClassName());
			wakeLock.acquire();
		}
	}

	/**
	 * 翻看下一页
	 */
	private void showNextPage() {
		// ViewFlipper wraps around at the ends, so showNext after the last child shows the first
		// one again.
		flipper.setInAnimation(slideLeftIn);
		flipper.setOutAnimation(slideLeftOut);
		flipper.showNext();
	}

	/**
	 * 翻看上一页
	 */
	private void showPreviousPage() {
		flipper.setInAnimation(slideRightIn);
		flipper.setOutAnimation(slideRightOut);
		flipper.showPrevious();
	}

	/**
	 * 读取Intent上附带的数值
	 */
	@SuppressWarnings("unchecked")
	private void readIntentExtras() {
		// The intent must carry extras: a missing bundle fails here, getInt gives 0 when "index"
		// is absent, and a missing or empty "videos" list fails in initData or selectCurrentVideo.
		Bundle extras = getIntent().getExtras();
		index = extras.getInt("index");

		cwareId = extras.getString("cwareID");

		cwareUrl = extras.getString("cwareUrl");
		videos = (List<VideoItem>) extras.getSerializable("videos");
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		instance = this;
		app = ((ModelApplication) getApplicationContext());
		database = DatabaseFile.getDatabase();
		timeNodes = new ArrayList<TimeNode>();

		// The list must not be empty, because selectCurrentVideo falls back to videos.get(0).
		videoCount = videos.size();
		selectCurrentVideo();

		timer = new Timer();
		progressTask = new ProgressTimerTask();
		// The task runs on the Timer's own thread every 1000 ms, starting 1000 ms from now, and
		// only posts messages to the UI handler.
		timer.schedule(progressTask, 1000L, 1000L);
	}

	/**
	 * 重置状态
	 */
	private void resetState() {
		// Saves first, because savePlayRecord reads mediaReady and completed before they are
		// cleared here. It also sets stopped and timeNodesReady to true, which the lines below set
		// back to false.
		savePlayRecord();

		completed = false;
		mediaReady = false;
		resumePending = false;
		preparing = false;

		stopped = false;
		timeNodesReady = false;

		lastPaperText = "";
	}

	private void clearCacheFile() {
		if (null == cacheFilePath) {
			return;
		}

		try {
			File file = new File(cacheFilePath);
			// Only an existing, writable, regular file is touched; any other path returns and
			// keeps cacheFilePath.
			if (!file.exists() || !file.canWrite() || !file.isFile()) {
				return;
			}
			byte[] data = new byte[1024];
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			raf.seek(0);
			// Writes 1024 zero bytes over the start of the file and keeps the file. A shorter file
			// grows to 1024 bytes. cacheFilePath is cleared only when the write succeeds.
			raf.write(data);
			raf.close();
			cacheFilePath = null;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void savePlayRecord() {
		clearCacheFile();

		// History is written only for a prepared video, so a session that never reached onPrepared
		// leaves no record.
		if (mediaReady && currentVideo != null) {
			long now = System.currentTimeMillis();

			/** 播放时长 */
			int time = (int) (now - startTime) / 1000;

			/** 记录播放历史 */
			try {
				// Each DAO call has its own try, so a failed history insert still lets the resume
				// position below be saved.
				CourseDao.insertHistoryInfo(database, currentVideo.getId(), cwareId, time, DateUtil.format(new Date(startTime)), app.getUserInfo().getUid(),
						currentVideo.getCourseId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			int lastTime;
			if (completed) {
				// A finished video stores 0, so the next open starts from the beginning instead of
				// at the end.
				lastTime = 0;
			} else {
				// position is the millisecond value last read by updateProgress, not a fresh query
				// of the player.
				lastTime = position;
			}

			/** 记录最后一次播放的进度（用作下一次继续播放时使用） */
			try {
				CourseDao.updateHistoryTime(database, currentVideo.getId(), cwareId, lastTime, app.getUserInfo().getUid());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// These flags are reset whether or not a record was written.
		playing = false;
		gestureLocked = false;
		stopped = true;
		timeNodesReady = true;
		startTime = 0;

		dismissLoadingDialog();
	}

	private void createHandler() {
		handler = new PlayerHandler(this);
	}

	/**
	 * 开始网络连接， 准备播放
	 */
	private void startPlayback() {
		showLoadingDialog();
		// The waiting task is scheduled only once per activity; it stays scheduled until onDestroy
		// and posts only while mediaReady is false.
		if (waitingTask == null) {
			waitingTask = new WaitingTimerTask();
			timer.schedule(waitingTask, 1000L, 1000L);
		}

		createMediaPlayer();
		// When needsPrepare is true, prepareMedia replaces this player with a new one anyway.
		mediaPlayer.reset();

		if (NetUtil.isNetworkAvailable(instance)) {
			new Thread(dataLoader).start();
			prepareMedia();
			// mediaType 0 shows the first flipper page and any other value shows the second.
			if (0 == mediaType) {
				ensureFirstPage();
			} else {
				ensureSecondPage();
			}
		} else {
			// Without a network the player stays open and the user gets a fault toast instead of
			// leaving.
			resetState();

			// 如果断网，这里不直接跳出， 提醒用户
			ToastUtil.show(instance, R.string.player_tip_fault);
		}
	}

	private void resumePlayback() {
		if (mediaReady) {
			// 检查是否有播放记录。 如果没有， 就记录下来
			if (!CourseDao.hasHistory(database, StringUtil.formatId(currentVideo.getId()), cwareId, app.getUserInfo().getUid())) {
				CourseDao.insertHistory(database, currentVideo.getId(), app.getUserInfo().getUid(), cwareId);

				// 如果播放列表（InnerList）里面没有，也插入一条
				if (!CourseDao.hasInnerListVideo(database, currentVideo.getId(), cwareId)) {
					String mobileVideo = "";
					String videoSource = "";
					try {
						// If encryption throws, empty strings are stored for both URLs and the row
						// is still inserted.
						mobileVideo = CryptoUtil.encrypt(KeyUtil.getKey(this), currentVideo.getMobileVideoUrl());
						videoSource = CryptoUtil.encrypt(KeyUtil.getKey(this), currentVideo.getVideoUrl());
					} catch (Exception e) {
						e.printStackTrace();
					}

					CourseDao.insertInnerListVideo(database, StringUtil.formatId(currentVideo.getId()), cwareId, currentVideo.getName(), mobileVideo, videoSource, 1,
							DateUtil.format(new Date()));
				}
			}

			bottomToolbar.setVisibility(View.VISIBLE);

			// 读取上次播放的位置
			int lastPosition = 0;
			try {
				lastPosition = CourseDao.queryLastPlayPosition(database, StringUtil.formatId(currentVideo.getId()), cwareId, app.getUserInfo().getUid());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A position of 0, or one at or past the duration, starts from the beginning. For
			// example, a saved 60,000 ms in a 3,600,000 ms video seeks to one minute.
			if (lastPosition > 0 && lastPosition < mediaPlayer.getDuration()) {
				mediaPlayer.seekTo(lastPosition);
				ToastUtil.show(instance, R.string.player_tip_lastposition);
			}

			// startTime is taken just before start so savePlayRecord measures only the time spent
			// playing.
			startTime = System.currentTimeMillis();
			mediaPlayer.start();
			// onSeekComplete starts the player only when playing is false; this flag is set here
			// right after start.
			markPlaying();
			dismissLoadingDialog();
		}
	}

	private void resumeOrStart() {
		if (mediaReady) {
			resumePlayback();
		} else {
			resetState();
			startPlayback();
		}
	}

	/**
	 * 停止播放
	 */
	private void stopMedia() {
		// A player that was never prepared is left for releaseMediaPlayer to free.
		if (mediaReady && mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			markPaused();
		}

	}

	/**
	 * 更新进度条信息
	 */
	final void updateProgress() {
		if (mediaReady && playing) {
			// position is in milliseconds and is shared with savePlayRecord and syncPaperText. For
			// example, 125,800 ms shows as 125 seconds.
			position = mediaPlayer.getCurrentPosition();

			syncPaperText();
			progressText.setText(TimeUtil.formatSeconds(position / 1000));
		}
	}

	private void releaseMediaPlayer() {
		if (mediaPlayer != null) {
			long start = System.currentTimeMillis();
			mediaPlayer.release();

			// Logs the milliseconds that release took under the tag "aa".
			Log.d("aa", "release---" + (System.currentTimeMillis() - start));
			mediaPlayer = null;
		}

	}

	final void exitPlayer() {
		// finishing makes repeated exits, such as several back presses, do the work only once.
		if (!finishing) {
			long start = System.currentTimeMillis();

			// Resetting before release lets savePlayRecord see mediaReady while it is still true.
			resetState();

			Log.d("aa", "resetAll---" + (System.currentTimeMillis() - start));
			releaseMediaPlayer();

			releaseWakeLock();

			finish();
			Log.d("aa", "finish---" + (System.currentTimeMillis() - start));

			finishing = true;

		}
	}

	private void ensureFirstPage() {
		// The flip goes forward only when child 1 is showing, so child 0 ends up visible.
		if (flipper.getDisplayedChild() == 1) {
			showNextPage();
		}

	}

	private void ensureSecondPage() {
		if (flipper.getDisplayedChild() == 0) {
			showNextPage();
		}
	}

	/**
	 * 判断时间点是否发生变化，如果是，同步显示板书的内容
	 */
	private void syncPaperText() {
		// Converts milliseconds to seconds. For example, at 125,800 ms with a node running from
		// 120 to 180, that node's id is chosen.
		String text = getNodeTextAt(position / 1000);

		// Paper is synced only when the node changes; resetState sets lastPaperText to "" so the
		// first matching node always syncs, and a gap between nodes (an empty id) syncs once as
		// "".
		if (!text.equals(lastPaperText)) {
			lastPaperText = text;
			paper.syncPaper(text);
		}

	}

	/**
	 * 设置当前要播放的文件
	 */
	private void selectCurrentVideo() {
		// When index runs past the end, the first video is chosen; index itself is not wrapped, so
		// later increments from onCompletion keep selecting the first video.
		if (index > -1 && index < videoCount) {
			currentVideo = videos.get(index);
		} else {
			/** 选择第一个视频 */
			currentVideo = videos.get(0);
		}
	}

	/**
	 * 跳到指定位置
	 * 
	 * @param msec
	 */
	private void seekToPosition(int msec) {
		// Both bounds are exclusive, so a target of 0 ms is never sought.
		if (msec > 0 && msec < mediaPlayer.getDuration()) {
			mediaPlayer.seekTo(msec);
		}
	}

	/**
	 * 设置媒体播放器监听
	 */
	private void createMediaPlayer() {
		// Created only when no player exists; every callback goes to this activity.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnSeekCompleteListener(this);
			mediaPlayer.setOnVideoSizeChangedListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnInfoListener(this);
		}
	}

	private void markPlaying() {
		playing = true;
	}

	private void markPaused() {
		playing = false;
	}

	/**
	 * 释放WAKE锁，手机可以屏幕变暗
	 */
	private void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	private void registerHeadsetReceiver() {
		// A new receiver object is made on each onStart; onStop unregisters the one held in this
		// field.
		headsetPlugReceiver = new HeadsetPlugReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(headsetPlugReceiver, filter);
	}

	/**
	 * 耳机插拔事件接收
	 * 
	 */
	public class HeadsetPlugReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts without a "state" extra are ignored; state 0 means unplugged and 1 means
			// plugged in.
			if (!intent.hasExtra("state")) {
				return;
			}
			/** 耳机拔出时触发 */
			if (intent.getIntExtra("state", 0) == 0) {
				// The player is paused only while it is playing, so sound does not switch to the
				// speaker when the plug is pulled.
				if (mediaReady && playing && mediaPlayer != null) {
					ToastUtil.show(context, R.string.player_tip_pull_out);
					mediaPlayer.pause();
					markPaused();
				}
			}
			/** 耳机插入时触发 */
			else if (intent.getIntExtra("state", 0) == 1) {
				if (mediaReady && !playing && mediaPlayer != null) {
					ToastUtil.show(context, R.string.player_tip_push_in);
					mediaPlayer.start();
					markPlaying();
				}
			}
		}
	}

	/**
	 * Takes a time in seconds and checks each node's half-open range [start, end); the first match
	 * wins. It returns the node id, or "" when the nodes are not ready or nothing matches.
	 */
	String getNodeTextAt(int position) {
		String text = "";
		if (timeNodesReady && timeNodes != null) {
			for (TimeNode n : timeNodes) {
				int timeStart = n.getStartTime();
				int timeEnd = n.getEndTime();

				if (position >= timeStart && position < timeEnd) {
					text = n.getId();
					break;
				}
			}
		}

		return text;
	}

	/**
	 * 得到一个节点的开始时间
	 * 
	 * @param nodeId
	 *            时间节点编号
	 * 
	 * @return 节点的开始时间
	 */
	private int getNodeStartTime(String nodeId) {
		// An unknown id gives 0, which onSync turns into 0 ms and seekToPosition then ignores.
		int timeStart = 0;
		if (timeNodesReady && timeNodes != null) {
			for (TimeNode n : timeNodes) {

				if (n.getId().equals(nodeId)) {
					timeStart = n.getStartTime();
					break;
				}
			}
		}

		return timeStart;
	}

	private void showLoadingDialog() {
		// Replaces loadingDialog, so dismissLoadingDialog cancels only the most recently shown
		// dialog.
		loadingDialog = ProgressDialogHelper.createProgressDialog(instance, getString(R.string.loading_message));
		loadingDialog.show();
	}

	final void dismissLoadingDialog() {
		if (loadingDialog != null) {
			// cancel() also fires the cancel listener that onBufferingUpdate sets on the dialog.
			loadingDialog.cancel();
		}
	}

	/**
	 * 准备MediaPlayer， 检查其状态， 设置媒体路径
	 */
	final void prepareMedia() {
		/** 文件打开、播放异常处理， 是否需要准备文件 */
		if (!needsPrepare) {
			return;
		}

		// The old player is released and a new one made, so each prepare starts from a freshly
		// created MediaPlayer. preparing stays true until resetState clears it, even when the
		// prepare fails.
		try {
			releaseMediaPlayer();
			createMediaPlayer();

			preparing = true;

			// mediaType 0 plays getVideoUrl; any other value plays getMobileVideoUrl with no
			// display attached.
			String file = (0 == mediaType ? currentVideo.getVideoUrl() : currentVideo.getMobileVideoUrl());

			if (loadingDialog != null) {
				loadingDialog.setMessage("正在加载");
			}

			mediaPlayer.setDataSource(UrlUtil.toPlayUrl(file));

			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			if (0 == mediaType) {
				mediaPlayer.setDisplay(surfaceHolder);
			}

			// Prepares in the background; onPrepared continues the start.
			mediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			ToastUtil.show(instance, R.string.player_error_argument);
			e.printStackTrace();
			return;
		} catch (IllegalStateException e) {
			ToastUtil.show(instance, R.string.player_error_state);
			e.printStackTrace();
			return;
		} catch (FileNotFoundException e) {
			ToastUtil.show(instance, R.string.player_error_file_not_found);
			e.printStackTrace();
			return;
		} catch (SecurityException e) {
			ToastUtil.show(instance, R.string.player_error_security);
			e.printStackTrace();
			return;
		} catch (EOFException e) {
			ToastUtil.show(instance, R.string.player_error_eof);
			e.printStackTrace();
			return;
		} catch (IOException e) {
			ToastUtil.show(instance, R.string.player_error_io);
			e.printStackTrace();
			return;
		} catch (Exception e) {
			ToastUtil.show(instance, R.string.player_error);
			e.printStackTrace();
			return;
		}

		// Reached only when prepareAsync was issued without an exception. Until onStop or
		// onCompletion sets needsPrepare again, later calls return at once; a failure leaves it
		// true so the next call retries.
		needsPrepare = false;
	}

	/** 计时器: 更新播放进度 */
	private class ProgressTimerTask extends TimerTask {
		@Override
		public void run() {
			// Skips posting while not prepared, paused or during a gesture lock; message 3 goes to
			// the handler on the UI thread.
			if (!mediaReady || !playing || gestureLocked) {
				return;
			}

			handler.sendEmptyMessage(3);
		}
	}

	/** 计时器: 等待媒体准备 */
	private class WaitingTimerTask extends TimerTask {
		@Override
		public void run() {
			// Keeps running after the media is ready but then posts nothing.
			if (!mediaReady) {
				handler.sendEmptyMessage(8);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		try {
			// After onStop, a full restart is needed because the player was released. On first
			// creation resumeOrStart sees mediaReady false and calls startPlayback.
			if (resumePending) {
				resumePending = false;
				startPlayback();
			} else {
				resumeOrStart();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Swipes shorter than 200 px horizontally fall through to return false. For example, going
		// from x=600 to x=350 is 250 px and shows the next page.
		if (gestureLocked) {
			return true;
		} else if (e1.getX() - e2.getX() > 200) {

			if (0 == mediaType) {
				// The buttons are set from the page shown before the flip: with child 1 showing,
				// only the right button stays visible.
				if (flipper.getDisplayedChild() == 1) {
					leftButton.setVisibility(View.GONE);
					rightButton.setVisibility(View.VISIBLE);
					centerButton.setVisibility(View.GONE);
				} else {
					leftButton.setVisibility(View.VISIBLE);
					rightButton.setVisibility(View.GONE);
					centerButton.setVisibility(View.VISIBLE);
				}

				showNextPage();
			} else {
				// For audio (mediaType not 0) the page stays put and a hint is shown.
				ToastUtil.show(instance, R.string.player_tip_audio);
			}
		} else if (e2.getX() - e1.getX() > 200) {
			if (0 == mediaType) {
				if (flipper.getDisplayedChild() == 1) {
					leftButton.setVisibility(View.GONE);
					rightButton.setVisibility(View.VISIBLE);
					centerButton.setVisibility(View.GONE);
				} else {
					leftButton.setVisibility(View.VISIBLE);
					rightButton.setVisibility(View.GONE);
					centerButton.setVisibility(View.VISIBLE);
				}

				showPreviousPage();
			} else {
				ToastUtil.show(instance, R.string.player_tip_audio);
			}
		} else {
			return false;
		}

		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every touch before the normal dispatch to views.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Only the first left or right key press shows the loading dialog.
			if (firstKeyPress) {
				showLoadingDialog();
				firstKeyPress = false;
			}

			flipper.setInAnimation(slideLeftIn);
			flipper.setOutAnimation(slideLeftOut);
			flipper.showNext();
			paper.requestFocus();
			// Message 10 is posted one second after the flip.
			handler.sendEmptyMessageDelayed(10, 1000);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (firstKeyPress) {
				showLoadingDialog();
				firstKeyPress = false;
			}

			flipper.setInAnimation(slideRightIn);
			flipper.setOutAnimation(slideRightOut);
			flipper.showPrevious();
			paper.requestFocus();
			handler.sendEmptyMessageDelayed(10, 1000);
			break;
		case KeyEvent.KEYCODE_BACK:
			exitPlayer();
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// Center and Enter toggle pause only once the media is prepared; every key is still
			// passed on to super.
			if (mediaReady) {
				if (playing) {
					mediaPlayer.pause();
					playing = false;
				} else {
					mediaPlayer.start();
					playing = true;
				}
			}
			break;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// Restarts a paused player after a seek and closes the loading dialog in both cases.
		if (!playing) {
			mediaPlayer.start();
			markPlaying();
		}

		dismissLoadingDialog();
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// percent runs from 0 to 100; while preparing, the message is the loading text, and
		// otherwise it uses the player_load_rtsp string.
		String message;
		if (preparing) {
			message = "正在加载 " + percent + "%";
		} else {
			message = getString(R.string.player_load_rtsp) + " " + percent + "%";
		}

		loadingDialog.setOnCancelListener(new PlayerCancelListener(this));
		loadingDialog.setMessage(message);
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		boolean alternative = false;

		// Another prepare is tried only when preparing is false, which holds only after
		// resetState; prepareMedia then does nothing unless needsPrepare is true.
		if (!preparing) {
			prepareMedia();
			alternative = true;
		}

		if (!alternative) {

			switch (what) {
			case MediaPlayer.MEDIA_ERROR_UNKNOWN:
				ToastUtil.show(instance, R.string.player_error_unknown);
				break;
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
				ToastUtil.show(instance, R.string.player_error_server_died);
				break;
			}

			// The player is dropped and the state reset, so the next surfaceCreated or key press
			// starts from scratch.
			releaseMediaPlayer();
			resetState();

			ToastUtil.show(instance, R.string.player_tip_fault);
		}

		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		int duration = mediaPlayer.getDuration();
		// Duration is in milliseconds; for example, 3,600,000 is shown as 3600 seconds.
		durationText.setText(TimeUtil.formatSeconds(duration / 1000));

		// Set before resumePlayback, which does nothing while mediaReady is false.
		mediaReady = true;
		resumePlayback();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Set first so the savePlayRecord inside resetState stores a resume position of 0.
		completed = true;

		if (mediaReady) {
			resetState();
			// Makes prepareMedia load the next video's URL instead of returning early.
			needsPrepare = true;

			index = index + 1;

			selectCurrentVideo();

			if (currentVideo != null) {
				startPlayback();
			}
		}
	}

	@Override
	public void onSync(String nodeId) {
		// Called by Paper when a node is picked; it seeks only while playing, turning seconds into
		// milliseconds (a node starting at 120 goes to 120,000 ms).
		gestureLocked = false;
		if (mediaReady && playing) try {
			seekToPosition(getNodeStartTime(nodeId) * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the XML stream into timeNodes: a new node is started at each <timeNode>, its <id>,
	 * <timestart> and <timeEnd> children are matched case-insensitively, and the node is added at
	 * </timeNode>.
	 */
	void parseTimeNodes(InputStream is) {
		TimeNode timeNode = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(is, "UTF-8");

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("timeNode")) {
						timeNode = new TimeNode();
					} else if (parser.getName().equalsIgnoreCase("id")) {
						// Quotes are removed from each value, and times go through
						// TimeUtil.parseSeconds so nodes hold seconds.
						timeNode.setId(parser.nextText().replace("\"", ""));
					} else if (parser.getName().equalsIgnoreCase("timestart")) {
						timeNode.setStartTime(TimeUtil.parseSeconds(parser.nextText().replace("\"", "")));
					} else if (parser.getName().equalsIgnoreCase("timeEnd")) {
						timeNode.setEndTime(TimeUtil.parseSeconds(parser.nextText().replace("\"", "")));
					}

					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("timeNode")) {
						// Nodes are appended without clearing the list, so repeated calls add to
						// the list rather than replace it.
						timeNodes.add(timeNode);
					}

					break;
				}

				eventType = parser.next();
			}
		} catch (Exception e) {
			// Any parse error, including a child tag seen before any <timeNode>, stops parsing;
			// nodes added before the error are kept.
			e.printStackTrace();
		}

	}
}
