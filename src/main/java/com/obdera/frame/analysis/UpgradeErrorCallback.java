/*
 * Logs each message passed to onResult as a warning under the AppService tag, after a fixed
 * prefix.
 */
package com.obdera.frame.analysis;

import com.obdera.frame.callback.TextListener;
import com.obdera.frame.log.LogUtil;

class UpgradeErrorCallback implements TextListener {
	final AppService service;

	UpgradeErrorCallback(AppService service) {
		this.service = service;
	}

	@Override
	public void onResult(String message) {
		LogUtil.warn("AppService", "未升级，" + message);
	}
}
