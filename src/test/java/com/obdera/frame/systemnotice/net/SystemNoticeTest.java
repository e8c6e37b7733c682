package com.obdera.frame.systemnotice.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.obdera.R;
import com.obdera.frame.prefs.AppConfig;
import com.obdera.frame.systemnotice.model.Notice;
import com.obdera.frame.systemnotice.ui.SystemNoticeActivity;
import com.obdera.stub.CourseServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** 系统通知：从服务器加载列表，点开通知进入WebView，后退回到列表，再后退离开；服务器的各个code显示各自的提示 */
@RunWith(RobolectricTestRunner.class)
public class SystemNoticeTest {

	/** 扮演应用的子类 */
	public static class NoticeScreen extends SystemNoticeActivity {
		int loading;

		@Override
		protected String getPlatformSource() {
			return "tv";
		}

		@Override
		protected void showLoading() {
			loading++;
		}

		@Override
		protected void hideLoading() {
			loading--;
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		CourseServer.start();
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(done.call());
	}

	@Test
	public void listOpensNoticeAndBackReturnsThenLeaves() throws Exception {
		final NoticeScreen activity = Robolectric.buildActivity(NoticeScreen.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listView);
		WebView web = (WebView) activity.findViewById(R.id.webView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 2;
			}
		});
		assertEquals(0, activity.loading);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("新课程上线", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("2026年12月10日", ((TextView) row.findViewById(R.id.time)).getText().toString());
		assertEquals(View.GONE, web.getVisibility());

		shadowOf(web).performSuccessfulPageLoadClientCallbacks();// WebView 加载页面时回调WebViewClient
		list.performItemClick(row, 1, 1);
		assertEquals(View.GONE, list.getVisibility());
		assertEquals("http://manage.mobile.example/notice/2.html", shadowOf(web).getLastLoadedUrl());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(0, activity.loading);

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, web.getVisibility());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void serverCodesShowTheirMessages() throws Exception {
		// code 0：服务器收到的参数不全（没有appkey）
		String appkey = AppConfig.getInstance().getProperties().getProperty("appkey");
		AppConfig.getInstance().getProperties().setProperty("appkey", "");
		try {
			Robolectric.buildActivity(NoticeScreen.class).setup();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return "参数错误".equals(ShadowToast.getTextOfLatestToast());
				}
			});
		} finally {
			AppConfig.getInstance().getProperties().setProperty("appkey", appkey);
		}

		// code 2（该平台没有通知）、-1（未知的appkey）由服务器给出；请求失败交给 loader 的监听器
		final List<String> shown = new ArrayList<String>();
		NoticeLoader.RequestParams params = new NoticeLoader.RequestParams();
		params.platformSource = "phone";
		final NoticeLoader loader = new NoticeLoader(RuntimeEnvironment.getApplication(),
				new NoticeLoader.NoticeCallback<List<Notice>>() {
					public void onStart() {
					}

					public void onSuccess(List<Notice> t) {
						shown.add("ok");
					}

					public void onFailure(String errMsg) {
						shown.add(errMsg);
					}
				}, params);
		loader.load();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown.size() == 1;
			}
		});
		AppConfig.getInstance().getProperties().setProperty("appkey", "other_app");
		try {
			loader.load();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return shown.size() == 2;
				}
			});
		} finally {
			AppConfig.getInstance().getProperties().setProperty("appkey", appkey);
		}
		new ErrorListener(loader).onErrorResponse(new VolleyError());
		new ResponseListener(loader).onResponse("{\"msg\":\"\"}"); // 应答里没有code
		assertEquals("[没有数据, 非法请求, 请求错误, 非法请求]", shown.toString());
	}
}
