/*
 * Polls a login-check endpoint at a fixed interval and tracks offline time. start launches this
 * thread and posts checkTask on the handler, which queues a WatchDogRequest each timeoutMillis
 * when requestQueue is empty. run takes each request: when the network is up it hands the request
 * to the application's Volley queue, and when offline it charges one interval against the stored
 * offline allowance. A "-7" code in the reply sends a kick broadcast.
 */
package com.obdera.frame.analysis;

import android.content.Intent;
import android.os.Handler;
import android.os.Process;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.lib.crypto.DigestUtil;
import com.obdera.frame.log.LogUtil;
import com.obdera.frame.prefs.AppPreferences;
import com.obdera.frame.prefs.AppSettings;
import com.obdera.frame.prefs.TemplateUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.frame.util.NetUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 看门狗
 * 
 */
public class WatchDog extends Thread {

	/**
	 * This is two minutes, and it sets both the polling period and the offline charge per check.
	 */
	long timeoutMillis = 2 * 60 * 1000;
	/**
	 * Created in the constructor, so it posts to the Looper of the thread that constructs
	 * WatchDog. A no-argument Handler needs that thread to have a Looper.
	 */
	Handler handler;
	private boolean reschedule = false;

	private static long lastCheckTime = 0l;

	public WatchDog() {
		handler = new Handler();
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		while (true) {
			Request<?> vr = null;
			try {
				vr = requestQueue.take();
			} catch (InterruptedException e) {
				// An interrupt ends the loop only when stopped is set.
				if (stopped) {
					return;
				}
			}
			Log.i("WatchDog", "WatchDog take");
			try {
				// When offline, the taken request is dropped and one interval is charged against
				// the offline allowance.
				if (!NetUtil.isNetworkAvailable(BaseApplication.appContext)) {
					// 离线时长
					countOfflineTime(timeoutMillis);
					continue;
				}

				Log.i("WatchDog", "WatchDog run");
				BaseApplication.getInstance().getRequestQueue().add(vr);
				if (reschedule) {
					// 离线时长
					countOfflineTime(timeoutMillis);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("WatchDog", "WatchDog exception");
			}
		}

	}

	/**
	 * 离线时长
	 * 
	 * @param timerOut
	 */
	private void countOfflineTime(long timerOut) {
		try {
			// With the 120000 ms interval, minute is 2. A stored allowance of 10 becomes 8, while
			// one of 2 or less is reset to 0 and triggers the kick broadcast.
			long minute = timerOut / 1000 / 60;
			long _offline_use_time = AppPreferences.getInstance().getLong("offline_use_time", 0);
			if (_offline_use_time <= minute) {
				AppPreferences.getInstance().putLong("offline_use_time", 0);
				Intent intent = new Intent();
				intent.setAction("android.intent.action.BRAOADCAST_ACTION_KICK");
				intent.putExtra("WatchDog_message", "您的离线时长已用完，请联网后重新认证");
				BaseApplication.appContext.sendBroadcast(intent);
			} else {
				// 离线时长
				long offline_use_time = _offline_use_time - minute;
				if (offline_use_time <= 0) {
					AppPreferences.getInstance().putLong("offline_use_time", 0);
				} else {
					AppPreferences.getInstance().putLong("offline_use_time", offline_use_time);
				}
			}
		} catch (Exception e) {
			LogUtil.error("WatchDog", e.toString());
		}
	}

	/**
	 * 发送抢线广播
	 */
	private void sendKickBroadcast() {
		Intent intent = new Intent();
		// This is the same action that countOfflineTime broadcasts, so receivers can tell the two
		// apart only by the WatchDog_message extra.
		intent.setAction("android.intent.action.BRAOADCAST_ACTION_KICK");
		intent.putExtra("WatchDog_message", "您的账号已在其它终端登录，当前终端即将下线。");
		BaseApplication.appContext.sendBroadcast(intent);
	}

	/** The queue of requests waiting to be processed. */
	final BlockingQueue<Request<?>> requestQueue = new LinkedBlockingQueue<Request<?>>();

	/**
	 * GET request with a null error listener, so failed checks produce no callback. Its result is
	 * the text of the first code element in the XML reply.
	 */
	class WatchDogRequest extends Request<String> {

		public WatchDogRequest(String url) {
			super(Request.Method.GET, url, null);
		}

		@Override
		protected void deliverResponse(String response) {
			handleCode(response);
		}

		@Override
		protected Response<String> parseNetworkResponse(NetworkResponse response) {
			String code;
			try {
				code = parseCode(new ByteArrayInputStream(response.data));
			} catch (Exception e) {
				e.printStackTrace();
				return Response.error(new ParseError());
			}
			return Response.success(code, HttpHeaderParser.parseCacheHeaders(response));
		}

		protected void handleCode(String code) {
			// Only the exact string "-7" acts. An empty result from a failed parse, and every
			// other code, do nothing.
			if ("-7".equals(code)) {
				Log.i("WatchDog", "WatchDog sendBroadcast");
				sendKickBroadcast();
			}
		}

		private String parseCode(InputStream inputStream) {
			String code = "";
			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				try {
					// 禁止 DOCTYPE，防止解析外部实体
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (Exception ignored) {
					// 解析器不支持该特性时照常解析
				}
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document dt = db.parse(inputStream);
				Element element = dt.getDocumentElement();
				Node item = element.getElementsByTagName("code").item(0);

				// item(0) is null when no code element exists, and an empty element has no first
				// child. Both cases yield "".
				if (item == null || item.getFirstChild() == null) {
					code = "";
				} else {
					code = item.getFirstChild().getNodeValue();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i("WatchDog", "code=" + code);
			return code;
		}
	}

	/**
	 * 检测线程
	 */
	private Runnable checkTask = new WatchDogRunnable(this);

	final String buildCheckUrl() {
		Map<String, String> map = new HashMap<String, String>();
		// pkey is the digest of the salt, time, command, sid and member ID concatenated in that
		// order, so changing any part or the order changes pkey.
		String sid = AppPreferences.getInstance().getString("sid", "");
		String memberId = AppSettings.getUid();
		Date date = new Date();
		// The same time value goes into both the digest and the query.
		String time = DateUtil.format(date);
		String str = "YOUR_API_SALT" + time + "ucChkUserLogin" + sid + memberId;
		String pkey = DigestUtil.digest(str);
		map.put("sid", sid);
		map.put("cmd", "ucChkUserLogin");
		map.put("ssouid", memberId);
		map.put("selfsid", 0 + "");
		map.put("time", time);
		map.put("pkey", pkey);
		// HashMap gives no fixed order, so parameter order in the URL may vary.
		String url = TemplateUtil.appendParams("https://portal.example/api/index.php", map);
		Log.i("WatchDog", "check url built");
		return url;
	}

	/** Used for telling us to die. */
	private volatile boolean stopped = false;

	@Override
	public synchronized void start() {
		// The isAlive check stops a second start from posting another checkTask while the thread
		// runs. Calling start after the thread has ended makes super.start throw
		// IllegalThreadStateException, which is caught, so checkTask is not posted again.
		try {
			if (!this.isAlive()) {
				super.start();
				handler.post(checkTask);// 开始定时检测登录
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
