/*
 * WebViewClient for the notice page. Every link loads in the same WebView. The owning listener's
 * activity shows its loading indicator when a page starts and hides it when the page finishes.
 */
package com.obdera.frame.systemnotice.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 通知详情的WebViewClient：页面开始加载时显示WebView，链接在本WebView内打开
 */
class NoticeWebViewClient extends WebViewClient {
	final ItemClickListener listener;

	NoticeWebViewClient(ItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		listener.activity.showLoading();
		// The WebView becomes visible as soon as loading begins, not when the page finishes.
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		listener.activity.hideLoading();
	}
}
