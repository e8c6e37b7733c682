package com.obdera.chinaacc.tv.player;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obdera.codec.util.TextDecoder;

public class Paper extends WebView {
	private DemoJavaScriptInterface javascriptInterface;
	private Handler handler = new Handler();
	private SyncPlayerListener syncPlayerListener;

	public interface SyncPlayerListener {
		public void onSync(String lasttime);
	}

	public Paper(Context context) {
		super(context);
		init();
	}

	public void init() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSaveFormData(false);
		settings.setSavePassword(false);
		settings.setSupportZoom(true);
		settings.setTextZoom(400);
		setWebChromeClient(new SilentChromeClient());
		javascriptInterface = new DemoJavaScriptInterface();
		addJavascriptInterface(javascriptInterface, "demo");
		loadUrl("file:///android_asset/blank.html");
	}

	public void loadPaper(String content) {
		loadUrl("javascript:setContent('" + content + "')");
	}

	public void syncPaper(String lasttime) {
		loadUrl("javascript:setDIV('" + lasttime + "')");
		setImgSize();
	}

	public void setStyle(String lasttime) {
		loadUrl("javascript:setDIV('" + lasttime + "')");
	}

	public void setImgSize() {
		loadUrl("javascript:imageResize()");
	}

	public void setOnSyncPlayerListener(SyncPlayerListener listener) {
		syncPlayerListener = listener;
	}

	final class DemoJavaScriptInterface {
		final Paper paper = Paper.this;

		@JavascriptInterface
		public void clickOnAndroid() {
			handler.post(new PlayerSetContentTask(this));
		}

		@JavascriptInterface
		public String unescape(String paramString) {
			String str = "";
			try {
				str = TextDecoder.decode(paramString);
			} catch (Exception localException) {
				localException.printStackTrace();
				str = "讲义暂未开通";
			}
			return str;
		}

		@JavascriptInterface
		public void syncPlayer(String time) {
			if (syncPlayerListener != null) {
				syncPlayerListener.onSync(time);
			}
		}
	}

	final class SilentChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			result.confirm();
			return true;
		}
	}
}
