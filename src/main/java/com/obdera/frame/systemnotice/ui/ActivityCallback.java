/*
 * Relays loader events to the activity. Start shows loading, success fills the list and then hides
 * loading, and failure hides loading and shows the message as a toast through the application
 * context.
 */
package com.obdera.frame.systemnotice.ui;

import com.obdera.frame.systemnotice.model.Notice;
import com.obdera.frame.systemnotice.net.NoticeLoader;
import com.obdera.common.dialog.ToastUtil;

import java.util.List;

 class ActivityCallback implements NoticeLoader.NoticeCallback<List<Notice>> {
	final SystemNoticeActivity activity;
	
	ActivityCallback(SystemNoticeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSuccess(List<Notice> notices) {
		activity.showNotices(notices);
		activity.hideLoading();
	}

	@Override
	public void onFailure(String errMsg) {
		activity.hideLoading();
		ToastUtil.show(activity.getApplicationContext(), errMsg);
	}

	@Override
	public void onStart() {
		activity.showLoading();
		
	}
}
