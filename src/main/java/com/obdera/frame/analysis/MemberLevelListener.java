/*
 * Handles the outcome of the member-level query that MemberLevelUpdater starts. A failure becomes
 * a message for the log and for the optional caller, while success logs the string response and
 * forwards it.
 */
package com.obdera.frame.analysis;

import com.obdera.frame.util.VolleyErrorHelper;
import com.obdera.frame.callback.ResultListener;
import com.obdera.frame.log.LogUtil;
import com.obdera.frame.prefs.AppSettings;
import com.obdera.frame.request2.Callback;
import com.obdera.frame.request2.QueryRequest;

class MemberLevelListener implements Callback {

	final MemberLevelUpdater updater;
	private final ResultListener callback;
	private final QueryRequest request;

	MemberLevelListener(MemberLevelUpdater updater, ResultListener callback, QueryRequest request) {
		this.updater = updater;
		this.callback = callback;
		this.request = request;
	}

	@Override
	public void onFailure(Throwable t) {
		String msg = VolleyErrorHelper.getMessage(t, updater.context);
		LogUtil.error("AUpdateAppMemberLevel", "提交联盟ID失败：" + msg);
		if (callback != null) {
			callback.onMessage(msg);
		}
	}

	@Override
	public void onComplete() {
		String response = (String) request.getData();
		LogUtil.info("AUpdateAppMemberLevel", "提交联盟ID成功：" + response);
		// Only success reaches this call, so a failed request leaves the update flag as it was.
		AppSettings.setUpdateLevel(false);
		if (callback != null) {
			callback.onResult(response);
		}
	}
}
