/*
 * Drives Player along the app's own path. LoginSupport logs in, CourseVideoActivity loads
 * courseware w1011's video list from CourseServer, and the intent it starts for Player is reused.
 * ShadowMediaPlayer opens only registered data sources, so every listed video is registered at 300
 * s. The surface callback is fired by hand, and idling the main looper moves media time forward.
 * The tests wait on and assert Player's package-visible fields such as mediaReady, playing,
 * position, lastPaperText and timeNodesReady.
 */
package com.obdera.chinaacc.tv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;

import com.obdera.chinaacc.tv.LoginSupport;
import com.obdera.chinaacc.tv.R;
import com.obdera.chinaacc.tv.download.DatabaseFile;
import com.obdera.chinaacc.tv.entity.VideoItem;
import com.obdera.chinaacc.tv.ui.CourseVideoActivity;
import com.obdera.lib.util.UrlUtil;
import com.obdera.stub.CourseServer;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * 播放器：学员 student 的课件 w1011（课程 c101）从视频列表点开，由课程服务器替身供讲义与时间节点。
 * v10111 长 300 秒，节点 n1 为 0-150 秒，n2 为 150-300 秒；其后是 v10112。
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Started once before any test of the class runs.
		CourseServer.start();
	}

	/** 登录，打开课件 w1011 的视频列表，点第 index 个视频：返回 App 启动 Player 的 Intent */
	private static Intent playIntent(int index) throws Exception {
		// Logs in through the login screen before the video list is opened.
		LoginSupport.logIn("student", "pass123");
		// 数据库文件在测试之间保留：每个测试从空库开始
		for (String table : new String[] { "History", "historyinfo", "Cware_InnerListVideo", "course_user_course",
				"course_user_cware", "SUBJECT", "CWARE" }) {
			// Deleting all rows with no where clause empties every table the list and the player
			// use, so nothing an earlier test cached is read back.
			DatabaseFile.getDatabase().delete(table, null, null);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseVideoActivity.class);
		intent.putExtra("cwID", "cw1011");
		intent.putExtra("cwareID", "w1011");
		intent.putExtra("cwareUrl", "http://class.chinaacc.com/cware/w1011/"); // 课程详情给的课件地址
		intent.putExtra("cwareName", "总论 第1讲");
		CourseVideoActivity list = Robolectric.buildActivity(CourseVideoActivity.class, intent).setup().get();
		final ListView listView = (ListView) list.findViewById(R.id.videoListView);
		// More than one row means both videos of w1011 have arrived.
		waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > 1);
		shadowOf(listView).performItemClick(index);
		// The click only records the intent; Player itself is built later, in start.
		Intent play = shadowOf(list).getNextStartedActivity();
		assertEquals(Player.class.getName(), play.getComponent().getClassName());
		// ShadowMediaPlayer 只打开登记过的地址：登记列表里的每个视频，各长 300 秒
		@SuppressWarnings("unchecked")
		List<VideoItem> videos = (List<VideoItem>) play.getSerializableExtra("videos");
		for (VideoItem v : videos) {
			// The key is built from the same toPlayUrl form the test later compares with the
			// player's data source. MediaInfo(300000, 0) is 300 s long with no preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(UrlUtil.toPlayUrl(v.getVideoUrl())), new MediaInfo(300000, 0));
		}
		return play;
	}

	/** 启动 Player，等到视频表面建立后开始播放 */
	private static Player start(Intent play, ActivityController<Player>[] holder) throws Exception {
		// setup runs the activity through create, start, resume and visible; playback still waits
		// for the surface.
		ActivityController<Player> controller = Robolectric.buildActivity(Player.class, play).setup();
		if (holder != null) {
			holder[0] = controller;
		}
		final Player player = controller.get();
		createSurface(player);
		// All three must hold: media prepared, Player's own flag set and the shadow player
		// actually running.
		waitFor(() -> player.mediaReady && player.playing && player.mediaPlayer.isPlaying());
		return player;
	}

	/** 视频表面建立：回调 Player 的 surfaceCreated */
	private static void createSurface(Player player) {
		SurfaceView surface = (SurfaceView) player.findViewById(R.id.surfaceView);
		ShadowSurfaceView.FakeSurfaceHolder fake = shadowOf(surface).getFakeSurfaceHolder();
		// Iterates over a copy, so a callback that adds or removes callbacks does not disturb the
		// loop.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(fake.getCallbacks())) {
			callback.surfaceCreated(fake);
		}
	}

	/** 让媒体时钟走 seconds 秒，再等计时器（每秒一次）把进度读回 player.position */
	private static void play(final Player player, int seconds) throws Exception {
		// getCurrentPosition is in milliseconds, so 40 s from 0 gives a target of 40000. The wait
		// then compares player.position in the same unit.
		final int target = player.mediaPlayer.getCurrentPosition() + seconds * 1000;
		// Idling the looper for that time advances Robolectric's clock, which moves the shadow
		// player's position and runs Player's posted timer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		waitFor(() -> player.position >= target);
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		// At most 150 polls of 100 ms, about 15 s. The final call asserts, so a timeout fails with
		// "timed out".
		for (int i = 0; i < 150 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertTrue("timed out", done.call());
	}

	private static void key(Player player, int keyCode) {
		// Both down and up are sent, so a handler acting on either event sees a full press; idle
		// then runs whatever they posted.
		player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void playsVideoAndShowsHandoutNodeOfPosition() throws Exception {
		final Player player = start(playIntent(0), null);
		assertEquals("v10111", player.currentVideo.getId());
		// Handout and time nodes arrive after playback starts, so both are awaited before
		// asserting.
		waitFor(() -> player.timeNodesReady && player.lastPaperText.length() > 0);
		// 讲义（先于时间节点取回）：节点 n1 的段落
		assertTrue(player.paperContent, player.paperContent.contains("<div id=\"n1\">会计是以货币为主要计量单位的经济管理活动"));
		assertEquals("n1", player.lastPaperText);
		// 160 s passes 150 s, the end of n1, and moves into n2.
		play(player, 160);
		assertEquals("n2", player.lastPaperText);
	}

	@Test
	public void enterPausesAndResumesLeftRightTurnPage() throws Exception {
		Player player = start(playIntent(0), null);
		// Enter toggles between pause and play.
		key(player, KeyEvent.KEYCODE_ENTER);
		assertFalse(player.mediaPlayer.isPlaying());
		key(player, KeyEvent.KEYCODE_ENTER);
		assertTrue(player.mediaPlayer.isPlaying());

		int page = player.flipper.getDisplayedChild();
		// Left and right flip the view flipper away and back, ending on the starting page.
		key(player, KeyEvent.KEYCODE_DPAD_LEFT);
		assertNotEquals(page, player.flipper.getDisplayedChild());
		key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(page, player.flipper.getDisplayedChild());

		// 向左滑动翻到讲义页，工具条换成翻页按钮
		assertTrue(player.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 100, 0),
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0), 0, 0));
		// A fling from x=500 to x=100 moves leftward.
		assertNotEquals(page, player.flipper.getDisplayedChild());
		assertEquals(View.VISIBLE, player.findViewById(R.id.leftButton).getVisibility());
		assertEquals(View.GONE, player.findViewById(R.id.rightButton).getVisibility());
	}

	@Test
	public void stoppedPlayerPlaysAgainWhenBroughtBack() throws Exception {
		@SuppressWarnings("unchecked")
		ActivityController<Player>[] holder = new ActivityController[1];
		final Player player = start(playIntent(0), holder);
		// Pause and then stop, in lifecycle order; the media is expected to be released, so
		// mediaReady drops.
		holder[0].pause().stop();
		assertFalse(player.mediaReady);
		holder[0].restart().resume();
		// Playback waits for a surface callback again after the restart.
		createSurface(player);
		waitFor(() -> player.mediaReady && player.playing && player.mediaPlayer.isPlaying());
	}

	@Test
	public void leavingSavesPositionAndNextStartResumesThere() throws Exception {
		Intent intent = playIntent(0);
		@SuppressWarnings("unchecked")
		ActivityController<Player>[] holder = new ActivityController[1];
		Player first = start(intent, holder);
		// 40 s of play gives a positive position to save.
		play(first, 40);
		int saved = first.position;
		assertTrue(saved > 0);
		// Full teardown: pause, stop and destroy each get a chance to write a history row.
		holder[0].pause().stop().destroy();
		// 停止时记下的一条播放记录，销毁时不再重记
		Cursor c = DatabaseFile.getDatabase().rawQuery("select Time from historyinfo where VideoID = ?", new String[] { "v10111" });
		// Exactly one row shows that destroy did not add a second one.
		assertEquals(1, c.getCount());
		c.close();

		// Same intent and video: the tip about the last position should show and playback should
		// start at or after the saved time.
		Player second = start(intent, null);
		assertEquals(second.getString(R.string.player_tip_lastposition), ShadowToast.getTextOfLatestToast());
		assertTrue(second.mediaPlayer.getCurrentPosition() >= saved);
	}

	@Test
	public void completionPlaysNextVideo() throws Exception {
		Intent intent = playIntent(0);
		final Player player = start(intent, null);
		// 301 s passes the 300 s registered for v10111, so completion fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
		waitFor(() -> "v10112".equals(player.currentVideo.getId()) && player.playing && player.mediaPlayer.isPlaying());
		// The new data source is the registered form of v10112's address.
		assertEquals(DataSource.toDataSource(UrlUtil.toPlayUrl(player.currentVideo.getVideoUrl())),
				shadowOf(player.mediaPlayer).getDataSource());
	}

	@Test
	public void nodeTextLookup() throws Exception {
		ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
		videos.add(new VideoItem());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Player.class).putExtra("videos", videos);
		// One empty VideoItem is enough for create alone; start and resume are not run, so no
		// playback begins.
		Player player = Robolectric.buildActivity(Player.class, intent).create().get();
		// Two nodes: a from 10 to 20 s, and b from 30 to 40 s with its id and start time wrapped
		// in quotes.
		String xml = "<timeNodes><timeNode><id>a</id><timestart>00:00:10</timestart><timeEnd>00:00:20</timeEnd></timeNode>"
				+ "<timeNode><id>\"b\"</id><timestart>\"00:00:30\"</timestart><timeEnd>00:00:40</timeEnd></timeNode></timeNodes>";
		player.parseTimeNodes(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		assertEquals("", player.getNodeTextAt(15)); // 节点数据未就绪
		// Lookups answer only once the ready flag is set, here set by hand.
		player.timeNodesReady = true;
		assertEquals("", player.getNodeTextAt(5)); // 第一个节点之前
		// The start time counts as inside: 10 and 19 both fall in a.
		assertEquals("a", player.getNodeTextAt(10));
		assertEquals("a", player.getNodeTextAt(19));
		assertEquals("", player.getNodeTextAt(25)); // 两节点之间的空档
		assertEquals("b", player.getNodeTextAt(30)); // 引号去掉
		assertEquals("", player.getNodeTextAt(40)); // 结束时间不含
		assertEquals("", player.getNodeTextAt(100)); // 最后一个节点之后
	}
}
