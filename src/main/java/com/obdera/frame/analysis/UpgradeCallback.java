/*
 * Logs each string passed to onResults as its own line under the AppService tag. A null varargs
 * array logs nothing.
 */
package com.obdera.frame.analysis;

import com.obdera.frame.callback.ArgsListener;
import com.obdera.frame.log.LogUtil;

class UpgradeCallback implements ArgsListener {
	final AppService service;

	UpgradeCallback(AppService service) {
		this.service = service;
	}

	@Override
	public void onResults(String... result) {
		if (result != null) {
			for (String r : result) {
				LogUtil.info("AppService", "未升级，升级信息：" + r);
			}
		}
	}
}
