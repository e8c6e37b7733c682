/*
 * Tests MsgFragment against a history ContentProvider registered under the authority of
 * AppConfig's URI_JPUSH_HISTORY. The provider is seeded with four messages whose actions are
 * update, web, openapp and test. The update test follows the whole chain: the click,
 * DownLoadDailog, UpdateDownAppService, a DownloadManager request, a progress notification and
 * finally the apk being opened when the download completes. RowsDownloadManager swaps
 * Robolectric's download query result for a MatrixCursor that the service can iterate. Rows are
 * built through the list's own adapter, in which position 0 is a header and the last position is a
 * footer.
 */
package com.obdera.frame.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.obdera.R;
import com.obdera.frame.jpush.ui.MsgFragment;
import com.obdera.frame.jpush.update.DownLoadDailog;
import com.obdera.frame.jpush.update.UpdateDownAppService;
import com.obdera.frame.prefs.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** 推送消息列表：读取推送SDK的历史消息，点击执行命令；升级命令经对话框和下载服务完成下载并打开apk */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MsgFragmentTest.RowsDownloadManager.class)
public class MsgFragmentTest {

	/** 扮演推送SDK的历史消息 ContentProvider */
	public static class HistoryProvider extends ContentProvider {
		/**
		 * In-memory database created in onCreate, so every provider instance starts empty.
		 */
		SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			// Columns match what the fragment reads: state 0 rows show the unread marker, action
			// selects the command, and data holds its JSON argument.
			db.execSQL("create table history(_id integer primary key, msg_id text, title text, message text, date integer, state integer, action text, data text)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String order) {
			Cursor c = db.query("history", p, s, a, null, null, order);
			// Registering the notification uri lets cursors returned here refresh when update
			// calls notifyChange on the same uri.
			c.setNotificationUri(getContext().getContentResolver(), uri);
			return c;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			db.insert("history", null, v);
			// Returns the uri it was given rather than one carrying the new row id; add ignores
			// the result.
			return uri;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			int n = db.update("history", v, s, a);
			getContext().getContentResolver().notifyChange(uri, null);
			return n;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	/** Robolectric 的下载游标不支持 isAfterLast：把查询结果换成真正的游标，如系统的 DownloadManager */
	@Implements(DownloadManager.class)
	public static class RowsDownloadManager extends ShadowDownloadManager {
		@Implementation
		protected Cursor query(DownloadManager.Query query) {
			// Copies the five columns that are read from the shadow's cursor into a MatrixCursor,
			// one row per download, and then closes the original cursor.
			Cursor c = super.query(query);
			String[] cols = { "_id", "uri", "status", "bytes_so_far", "total_size" };
			MatrixCursor rows = new MatrixCursor(cols);
			for (boolean ok = c.moveToFirst(); ok; ok = c.moveToNext()) {
				rows.addRow(new Object[] { c.getLong(c.getColumnIndex(cols[0])), c.getString(c.getColumnIndex(cols[1])),
						c.getInt(c.getColumnIndex(cols[2])), c.getLong(c.getColumnIndex(cols[3])),
						c.getLong(c.getColumnIndex(cols[4])) });
			}
			c.close();
			return rows;
		}
	}

	static final String APK = "http://download.mobile.example/app/chinaacc_tv.apk";
	FragmentActivity activity;
	ListView list;

	@Before
	public void setUp() {
		// The provider must be registered before the fragment is added, because the list is loaded
		// during setUp's idle.
		Uri uri = Uri.parse(AppConfig.getInstance().getProperties().getProperty("URI_JPUSH_HISTORY"));
		Robolectric.setupContentProvider(HistoryProvider.class, uri.getAuthority());
		// Seeds four messages; only m2 has state 1, so it starts out as read.
		add(uri, "m1", "新版本", "update", "{\"url\":\"" + APK + "\",\"title\":\"网校TV\",\"msg\":\"发现新版本\"}", 0);
		add(uri, "m2", "公告", "web", "{\"url\":\"http://www.chinaacc.com/notice.html\"}", 1);
		add(uri, "m3", "回来看看", "openapp", "", 0);
		add(uri, "m4", "测试", "test", "{\"name\":\"tom\",\"age\":3}", 0);

		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment synchronously. The following idle lets queued loading
		// finish before android.R.id.list is looked up.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MsgFragment()).commitNow();
		idle();
		list = (ListView) activity.findViewById(android.R.id.list);
	}

	/**
	 * Each add uses the current value and then decrements it, so m1 gets 5000 and m4 gets 4997.
	 * Sorted newest first, the messages fill rows 1 to 4 in insertion order.
	 */
	int date = 5000;

	void add(Uri uri, String msgId, String title, String action, String data, int state) {
		ContentValues v = new ContentValues();
		v.put("msg_id", msgId);
		v.put("title", title);
		v.put("message", title + "的内容");
		v.put("date", date--);// 依次变早，列表按时间倒序
		v.put("state", state);
		v.put("action", action);
		v.put("data", data);
		RuntimeEnvironment.getApplication().getContentResolver().insert(uri, v);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 第0行是头布局 */
	View row(int position) {
		// Builds a fresh row view from the adapter's current data rather than reading a laid-out
		// child, so the view reflects changes made after idle.
		return list.getAdapter().getView(position, null, list);
	}

	void click(int position) {
		// Passes the adapter's id for that position, as a real click would, then idles so that
		// posted work runs.
		list.performItemClick(row(position), position, list.getItemIdAtPosition(position));
		idle();
	}

	String text(View row, int id) {
		return ((android.widget.TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void updateMessageDownloadsAndOpensApk() {
		// Four messages plus a header and a footer make six adapter entries.
		assertEquals(4, list.getAdapter().getCount() - 2);// 除去头尾布局
		assertEquals("新版本", text(row(1), R.id.title));
		// Row 1 (m1, state 0) shows the state marker; row 2 (m2, state 1) hides it.
		assertEquals(View.VISIBLE, row(1).findViewById(R.id.state).getVisibility());
		assertEquals(View.GONE, row(2).findViewById(R.id.state).getVisibility());

		click(1);
		assertEquals(View.GONE, row(1).findViewById(R.id.state).getVisibility());// 已读
		Intent dialogIntent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DownLoadDailog.class.getName(), dialogIntent.getComponent().getClassName());

		// Builds the dialog activity from the captured intent, so its dialog shows the msg field
		// from the update message's data.
		Activity dialogActivity = Robolectric.buildActivity(DownLoadDailog.class, dialogIntent).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("发现新版本", shadowOf(dialog).getMessage().toString());
		// Confirming must finish the activity and start the download service.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(dialogActivity.isFinishing());
		Intent serviceIntent = shadowOf(dialogActivity).getNextStartedService();
		assertEquals(UpdateDownAppService.class.getName(), serviceIntent.getComponent().getClassName());

		// 系统启动服务，DownloadManager 报告进度和完成
		ServiceController<UpdateDownAppService> sc = Robolectric.buildService(UpdateDownAppService.class, serviceIntent);
		// startCommand(0, 1) passes flags 0 and start id 1. Afterwards exactly one request must be
		// queued, with the message's url and title.
		UpdateDownAppService service = sc.create().startCommand(0, 1).get();
		Context app = RuntimeEnvironment.getApplication();
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager sdm = Shadow.extract(dm);
		assertEquals(1, sdm.getRequestCount());
		DownloadManager.Request request = sdm.getRequest(0);
		ShadowDownloadManager.ShadowRequest sr = Shadow.extract(request);
		assertEquals(APK, sr.getUri().toString());
		assertEquals("网校TV", sr.getTitle().toString());

		// 50 of 200 bytes is 25 percent. Notifying the downloads uri lets the service read the new
		// progress.
		sr.setTotalSize(200);
		sr.setBytesSoFar(50);
		app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
		idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(123123120);
		// Reads the progress notification under the id the service posts it with.
		assertEquals(25, n.extras.getInt(Notification.EXTRA_PROGRESS));

		sr.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// The completion broadcast carries download id 0. After it, the service must open the apk
		// by its package-archive type, clear all notifications and stop itself.
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
		idle();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", open.getType());
		assertNotNull(open.getData());
		assertEquals(0, shadowOf(nm).size());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void eachCommandRuns() {
		// getNextStartedActivity removes the intent it returns, so each click's check sees only
		// that command's intent.
		click(2);// web
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.obdera.action.OPENWEB", web.getAction());
		assertEquals("http://www.chinaacc.com/notice.html", web.getStringExtra("Url"));
		assertEquals("公告", web.getStringExtra("Title"));

		click(3);// openapp
		Intent launch = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.obdera.chinaacc.tv.ui.LoginActivity", launch.getComponent().getClassName());

		click(4);// test
		// The test command formats the name and age fields of its JSON data into a toast.
		assertEquals("name is tom,age is 3", ShadowToast.getTextOfLatestToast());
	}
}
