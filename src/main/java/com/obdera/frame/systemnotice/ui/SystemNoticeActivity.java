/*
 * Base screen that lists system notices and opens a tapped one in a web view, leaving the platform
 * code and the loading indicator to subclasses. onCreate starts the loader and then finds the
 * views. The notices list is shared with the adapter, so showNotices refreshes the rows in place.
 * Back returns from the web view to the list, or closes the screen when the list is showing.
 */
package com.obdera.frame.systemnotice.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obdera.frame.systemnotice.adapter.NoticeAdapter;
import com.obdera.frame.systemnotice.model.Notice;
import com.obdera.frame.systemnotice.net.NoticeLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知
 * 
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class SystemNoticeActivity extends Activity {
	ListView listView;
	WebView webView;
	List<Notice> notices = new ArrayList<Notice>();
	private NoticeAdapter adapter;
	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
	private LinearLayout titleLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.obdera.R.layout.systemnotice_layout);
		// The loader calls onStart, and so showLoading, synchronously here, before initViews has
		// found listView and webView, so a subclass's showLoading must not use them.
		loadNotices();
		initViews();
	}

	private void initViews() {
		listView = (ListView)findViewById(com.obdera.R.id.listView);
		adapter = new NoticeAdapter(this, notices);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		webView = (WebView)findViewById(com.obdera.R.id.webView);
		// The web view starts hidden and only the list shows until an item is tapped.
		webView.setVisibility(View.GONE);
		titleLayout = (LinearLayout)findViewById(com.obdera.R.id.title_added);
	}

	private void loadNotices() {
		NoticeLoader.RequestParams params = new NoticeLoader.RequestParams();
		params.platformSource = getPlatformSource();
		
		NoticeLoader.NoticeCallback<List<Notice>> activityCallback = new ActivityCallback(this);
		NoticeLoader loader = new NoticeLoader(this, activityCallback,params);
		loader.load();
	}

	/**
	 * Replaces the contents rather than the reference, because the adapter holds this same list
	 * object; a null list leaves the current rows unchanged.
	 */
	public void showNotices(List<Notice> notices) {
		if (notices != null) {
			this.notices.clear();
			this.notices.addAll(notices);
			adapter.notifyDataSetChanged();
		}
	}
	
	protected abstract String getPlatformSource();
	protected abstract void showLoading();
	protected abstract void hideLoading();

	/**
	 * The back key is consumed in both states; every other key returns false, marking it
	 * unhandled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (listView.getVisibility() == View.VISIBLE) {
				finish();
			} else {
				webView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		} else {
			handled = false;
		}

		return handled;
	}
}
