/*
 * Walks the course screens from MainActivity against CourseServer. It checks what they show and
 * what they write to the local SQLite tables course_user_course, course_user_cware, CWARE,
 * Cware_InnerListVideo and History. It also covers the courseware click rules, server codes shown
 * as toasts, encrypted cached video URLs, the history screens and recovery when the bundled
 * database resource is missing. Each test starts on emptied tables and mostly waits through
 * LoginSupport.waitFor, which polls the main looper for up to 10 s.
 */
package com.obdera.chinaacc.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.tv.LoginSupport;
import com.obdera.chinaacc.tv.R;
import com.obdera.chinaacc.tv.config.ApiConfig;
import com.obdera.chinaacc.tv.download.CourseDao;
import com.obdera.chinaacc.tv.download.DatabaseFile;
import com.obdera.chinaacc.tv.entity.VideoItem;
import com.obdera.chinaacc.tv.player.Player;
import com.obdera.lib.crypto.CryptoUtil;
import com.obdera.lib.crypto.KeyUtil;
import com.obdera.stub.CourseServer;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 我的课程、视频列表、学习记录：学员 student（uid 1001）拥有 c101、c102，由课程服务器替身供数据。
 * c101 的课件 w1011、w1013 已开通，w1012 未开通；w1011 有视频 v10111（300 秒）、v10112。
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

	/**
	 * Set by clearDatabase before each test, and set again in the test that deletes and recreates
	 * the file.
	 */
	private SQLiteDatabase db;

	@BeforeClass
	public static void startServer() {
		// Started once before any test of the class runs.
		CourseServer.start();
	}

	/** 数据库文件在测试之间保留：每个测试从空库开始 */
	@Before
	public void clearDatabase() {
		db = DatabaseFile.getDatabase();
		for (String table : new String[] { "History", "historyinfo", "Cware_InnerListVideo", "course_user_course",
				"course_user_cware", "SUBJECT", "CWARE" }) {
			// Deleting with no where clause removes every row but leaves the tables in place.
			db.delete(table, null, null);
		}
	}

	/** 从主界面点按钮 buttonId，返回被启动的界面 */
	private static <T extends Activity> T fromMain(int buttonId, Class<T> type) {
		// Builds a fresh MainActivity on each call; the screen it starts is built afterwards from
		// the recorded intent.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(buttonId).performClick();
		return start(main, type);
	}

	/** 建起 from 刚启动的界面（须为 type） */
	private static <T extends Activity> T start(Activity from, Class<T> type) {
		// getNextStartedActivity consumes the intent, so a later call sees only later starts.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	private static void waitForRows(final ListView listView, final int count) {
		// Waits for the exact count and a visible list, since the screens switch between the
		// subject list and the courseware list.
		assertTrue("rows: " + count, LoginSupport.waitFor(() -> listView.getAdapter() != null
				&& listView.getAdapter().getCount() == count && listView.getVisibility() == View.VISIBLE));
	}

	private static void waitForToast(String text) {
		assertTrue("toast " + text + ", was " + ShadowToast.getTextOfLatestToast(),
				LoginSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
	}

	private int count(String sql, String... args) {
		// Reads only the first column of the first row, which suits count(*) queries.
		Cursor c = db.rawQuery(sql, args);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	/** 登录为 student，打开我的课程，等课程列表和本地库的同步 */
	private CourseActivity openMyCourses() {
		LoginSupport.logIn("student", "pass123");
		CourseActivity courses = fromMain(R.id.mycwareButton, CourseActivity.class);
		waitForRows(list(courses, R.id.subjectListView), 2);
		// Three course_user_cware rows for uid 1001 mark the end of the sync into the local
		// database.
		assertTrue(LoginSupport.waitFor(() -> count("select count(*) from course_user_cware where uid = ?", "1001") == 3));
		return courses;
	}

	/** 在我的课程里点第一门课程（c101）的第 pos 个课件 */
	private static void clickCware(CourseActivity courses, int pos) {
		ListView cwares = list(courses, R.id.cwareListView);
		// The courseware list appears only once a course is picked; picking course 0 is expected
		// to list its three coursewares.
		if (cwares.getVisibility() != View.VISIBLE) {
			shadowOf(list(courses, R.id.subjectListView)).performItemClick(0);
			waitForRows(cwares, 3);
		}
		shadowOf(cwares).performItemClick(pos);
	}

	/** 打开 w1011 的视频列表，等列表和缓存 */
	private CourseVideoActivity openVideos() {
		CourseActivity courses = openMyCourses();
		clickCware(courses, 0);
		CourseVideoActivity videos = start(courses, CourseVideoActivity.class);
		waitForRows(list(videos, R.id.videoListView), 2);
		// distinct _id counts each video once, even if cached rows repeat.
		assertTrue(LoginSupport.waitFor(() -> count("select count(distinct _id) from Cware_InnerListVideo where InnerCwareID = ?", "w1011") == 2));
		return videos;
	}

	@Test
	public void myCoursesShowCoursewaresAndOpenTheVideoList() {
		CourseActivity courses = openMyCourses();
		ListView subjects = list(courses, R.id.subjectListView);
		// getView builds a row so its title can be read.
		assertEquals("会计实务精讲", ((TextView) subjects.getAdapter().getView(0, null, subjects).findViewById(R.id.titleTextView)).getText().toString());
		// 本地库：两门课程，已开通的三个课件
		assertEquals(2, count("select count(*) from course_user_course where uid = ?", "1001"));
		assertEquals(1, count("select count(*) from CWARE where _id = ? and cid = ? and CwID = ?", "w1013", "c101", "cw1013"));

		clickCware(courses, 0);
		// After the click the title shows the chosen course name.
		assertEquals("会计实务精讲", ((TextView) courses.findViewById(R.id.titleText)).getText().toString());
		Intent intent = shadowOf(courses).getNextStartedActivity();
		assertEquals(CourseVideoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("cw1011", intent.getStringExtra("cwID"));
		assertEquals("w1011", intent.getStringExtra("cwareID"));
		assertEquals("http://class.chinaacc.com/cware/w1011/", intent.getStringExtra("cwareUrl"));
		assertEquals("总论 第1讲", intent.getStringExtra("cwareName"));

		// Position 1 is w1012.
		clickCware(courses, 1); // w1012 未开通
		waitForToast("未开通");
		// No intent was recorded: the unopened courseware is refused with a toast only.
		assertEquals(null, shadowOf(courses).getNextStartedActivity());

		// 返回键翻回课程列表
		assertTrue(courses.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		waitForRows(list(courses, R.id.subjectListView), 2);
		// Back shows the course list again and hides the courseware list.
		assertEquals(View.GONE, list(courses, R.id.cwareListView).getVisibility());
	}

	@Test
	public void serverCodesShowTheirMessages() {
		// 访客 sampleco 没有选课：-2
		LoginActivity login = LoginSupport.startLoginScreen();
		// The test button logs in without typed credentials.
		login.findViewById(R.id.testButton).performClick();
		assertTrue(LoginSupport.waitFor(() -> {
			Intent i = shadowOf(login).getNextStartedActivity();
			return i != null && MainActivity.class.getName().equals(i.getComponent().getClassName());
		}));
		fromMain(R.id.mycwareButton, CourseActivity.class);
		waitForToast("未选课");

		// 不认识的 sid：-1；没有 sid：-3
		ModelApplication app = (ModelApplication) RuntimeEnvironment.getApplication();
		// The sid is changed on the shared UserInfo, and each fromMain opens a fresh
		// CourseActivity that sends it.
		app.getUserInfo().setSid("no-such-sid");
		fromMain(R.id.mycwareButton, CourseActivity.class);
		waitForToast("没有此用户");
		app.getUserInfo().setSid("");
		fromMain(R.id.mycwareButton, CourseActivity.class);
		waitForToast("参数错误");

		// 服务器不可达（主机名不在 hosts 文件中）：加载失败
		ApiConfig.appName = "nosuchsite";
		// appName is static and seen by later tests, so finally restores it even if the wait
		// fails.
		try {
			fromMain(R.id.mycwareButton, CourseActivity.class);
			waitForToast("加载失败");
		} finally {
			ApiConfig.appName = "chinaacc";
		}
	}

	@Test
	public void videoListShowsLengthsCachesEncryptedUrlsAndOpensThePlayer() throws Exception {
		CourseVideoActivity videos = openVideos();
		ListView listView = list(videos, R.id.videoListView);
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals("会计概念", ((TextView) row.findViewById(R.id.titleTextView)).getText().toString());
		// 300 seconds shows as 00:05:00.
		assertEquals("00:05:00", ((TextView) row.findViewById(R.id.lengthTextView)).getText().toString());

		// 缓存的地址是密文，用本机密钥解开是原地址
		Cursor c = db.rawQuery("select videourl, VideoName, length from Cware_InnerListVideo where _id = ? and InnerCwareID = ?",
				new String[] { "v10111", "w1011" });
		assertTrue(c.moveToFirst());
		String stored = c.getString(0);
		assertEquals("会计概念", c.getString(1));
		assertEquals(300, c.getInt(2));
		c.close();
		// The stored value must differ from the plain address yet decrypt back to it with the
		// device key.
		assertNotEquals("http://class.chinaacc.com/video/v10111.mp4", stored);
		assertEquals("http://class.chinaacc.com/video/v10111.mp4", CryptoUtil.decrypt(KeyUtil.getKey(videos), stored));

		shadowOf(listView).performItemClick(1);
		Intent play = shadowOf(videos).getNextStartedActivity();
		assertEquals(Player.class.getName(), play.getComponent().getClassName());
		// index carries the clicked row, while videos carries the whole list.
		assertEquals(1, play.getIntExtra("index", -1));
		assertEquals("w1011", play.getStringExtra("cwareID"));
		assertEquals(2, ((List<?>) play.getSerializableExtra("videos")).size());

		// 没有网络：提示，不启动播放器
		ConnectivityManager cm = (ConnectivityManager) videos.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the click must not open the player.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(listView).performItemClick(0);
		waitForToast("网络错误");
		assertEquals(null, shadowOf(videos).getNextStartedActivity());
	}

	@Test
	public void historyShowsPlayedCoursewaresAndPlaysTheirVideos() throws Exception {
		openVideos();
		// 播放器看过 v10112 时记下的记录
		CourseDao.insertHistory(db, "v10112", "1001", "w1011");

		// The history screen reads the inserted record back as one course, one courseware and one
		// video.
		HistoryActivity history = fromMain(R.id.historyButton, HistoryActivity.class);
		waitForRows(list(history, R.id.subjectListView), 1);
		shadowOf(list(history, R.id.subjectListView)).performItemClick(0);
		waitForRows(list(history, R.id.cwareListView), 1);
		shadowOf(list(history, R.id.cwareListView)).performItemClick(0);
		HistoryVideoActivity played = start(history, HistoryVideoActivity.class);

		ListView listView = list(played, R.id.videoListView);
		waitForRows(listView, 1);
		assertEquals("会计要素", ((TextView) listView.getAdapter().getView(0, null, listView).findViewById(R.id.titleTextView)).getText().toString());
		shadowOf(listView).performItemClick(0);
		Intent play = shadowOf(played).getNextStartedActivity();
		assertEquals(Player.class.getName(), play.getComponent().getClassName());
		assertEquals("w1011", play.getStringExtra("cwareID"));
		// videos holds only the recorded video.
		VideoItem video = (VideoItem) ((List<?>) play.getSerializableExtra("videos")).get(0);
		assertEquals("v10112", video.getId());
		assertEquals("http://class.chinaacc.com/video/v10112.mp4", video.getVideoUrl()); // 解密读回
	}

	@Test
	public void missingDatabaseResourceLeavesNoFileSoALaterRunCopies() throws Exception {
		// Finds the bundled database file on the test classpath so it can be hidden.
		File res = new File(DatabaseFile.class.getClassLoader().getResource("chinaacc.db").toURI());
		File hidden = new File(res.getPath() + ".hidden");
		// Closing first lets the open file be deleted.
		DatabaseFile.close();
		// With the copy deleted and the resource hidden, the next getDatabase has nothing to copy
		// from.
		assertTrue(new File(db.getPath()).delete() && res.renameTo(hidden));
		try {
			DatabaseFile.getDatabase(); // 没有资源：没有库可开
		} catch (RuntimeException expected) {
		} finally {
			// Restores the resource whatever the call did.
			assertTrue(hidden.renameTo(res));
		}
		// The failed call is expected to leave no file behind, so this call copies the resource
		// afresh, and an empty History confirms a fresh copy.
		db = DatabaseFile.getDatabase();
		assertEquals(0, count("select count(*) from History"));
	}

	@Test
	public void noHistoryRecordSaysSo() {
		LoginSupport.logIn("student", "pass123");
		HistoryActivity history = fromMain(R.id.historyButton, HistoryActivity.class);
		waitForToast("没有学习记录");
		// No adapter is set when there are no records.
		assertEquals(null, list(history, R.id.subjectListView).getAdapter());
	}
}
