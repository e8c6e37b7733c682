/*
 * A WebView that loads a local blank page and shows handout content in it through JavaScript
 * calls. Java drives the page by loading javascript: URLs that call setContent, setDIV and
 * imageResize. The page calls back through an object registered as "demo". That object can decode
 * text, pass a node id to the SyncPlayerListener, or post a task to the handler.
 */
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
	/**
	 * Created with the view, usually on the UI thread. JavaScript callbacks can post work back to
	 * that thread through it.
	 */
	private Handler handler = new Handler();
	private SyncPlayerListener syncPlayerListener;

	public interface SyncPlayerListener {
		public void onSync(String nodeId);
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
		// A text zoom of 400 percent draws page text at four times its normal size.
		settings.setTextZoom(400);
		setWebChromeClient(new SilentChromeClient());
		javascriptInterface = new DemoJavaScriptInterface();
		// Each @JavascriptInterface method of this object is callable from page script as
		// demo.methodName.
		addJavascriptInterface(javascriptInterface, "demo");
		loadUrl("file:///android_asset/blank.html");
	}

	public void loadPaper(String content) {
		// The content is placed between single quotes as one string argument to the page's
		// setContent.
		loadUrl("javascript:setContent('" + content + "')");
	}

	public void syncPaper(String nodeId) {
		loadUrl("javascript:setDIV('" + nodeId + "')");
		setImgSize();
	}

	public void setStyle(String nodeId) {
		loadUrl("javascript:setDIV('" + nodeId + "')");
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
		public String unescape(String text) {
			String result = "";
			try {
				result = TextDecoder.decode(text);
			} catch (Exception e) {
				e.printStackTrace();
				// If decoding fails, the page gets a fixed placeholder text instead of an error.
				result = "讲义暂未开通";
			}
			return result;
		}

		@JavascriptInterface
		public void syncPlayer(String nodeId) {
			// If no listener has been set, the page's sync requests are ignored.
			if (syncPlayerListener != null) {
				syncPlayerListener.onSync(nodeId);
			}
		}
	}

	final class SilentChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			// Confirming and returning true ends each alert without showing a dialog.
			result.confirm();
			return true;
		}
	}
}
