/*
 * Sends the stored member ID to the server, guarded by a settings flag. updateWithCallback returns
 * silently when the flag is off, when the ID is empty or the literal "null", or when the network
 * is down. Otherwise it puts the ID on REQUEST_MEMBERLEVEL, signals onEmpty, and executes a
 * QueryRequest whose MemberLevelListener reports the outcome.
 */
package com.obdera.frame.analysis;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.frame.callback.ResultListener;
import com.obdera.frame.log.LogUtil;
import com.obdera.frame.prefs.AppSettings;
import com.obdera.frame.request.RequestType;
import com.obdera.frame.request2.QueryRequest;
import com.obdera.frame.request2.RequestInfo;
import com.obdera.frame.util.AppUtil;
import com.obdera.frame.util.NetUtil;

/**
 * 
 * 提交联盟ID
 * 
 */
public class MemberLevelUpdater {
	Context context;

	public MemberLevelUpdater(Context context) {
		this.context = context;
	}

	public void update() {
		updateWithCallback(null);
	}

	public void updateWithCallback(ResultListener<String> callback) {
		if (!AppSettings.isUpdateLevel()) {
			return;
		}

		// 获取联盟id
		String memberId = AppUtil.getMemberId(context);
		if (TextUtils.isEmpty(memberId) || "null".equalsIgnoreCase(memberId)) {
			LogUtil.warn("AUpdateAppMemberLevel", "联盟ID为空！");
			return;
		}

		if (!NetUtil.isNetworkAvailable(context)) {
			return;
		}

		// requestInfo lives on the static REQUEST_MEMBERLEVEL object shared by every caller, so it
		// is set just before the QueryRequest is built from it.
		RequestType.REQUEST_MEMBERLEVEL.requestInfo = new RequestInfo.Builder().withValue(memberId).build();

		if (callback != null) {
			callback.onEmpty();
		}
		QueryRequest<String> request = new QueryRequest<String>(RequestType.REQUEST_MEMBERLEVEL);
		request.addCallback(new MemberLevelListener(this, callback, request));
		request.execute();
	}
}
