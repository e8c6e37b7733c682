/*
 * On a tap, hides the list and loads that notice's URL into the activity's web view with a new
 * NoticeWebViewClient. The position indexes activity.notices, the same list the adapter shows.
 */
package com.obdera.frame.systemnotice.ui;

import android.view.View;
import android.webkit.WebViewClient;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
		final SystemNoticeActivity activity;
		
		
		ItemClickListener(SystemNoticeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			activity.listView.setVisibility(View.GONE);

			WebViewClient client = new NoticeWebViewClient(this); 
			activity.webView.setWebViewClient(client);
			activity.webView.loadUrl(activity.notices.get(position).getUrl());
		}
	}
