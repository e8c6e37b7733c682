/*
 * Handles splash messages for BaseSplashActivity: 0 only starts the timeout, while 1 sets the
 * delay from the ad duration, shows the ad dialog and then starts the timeout.
 */
package com.obdera.frame.activity;

import android.os.Handler;
import android.os.Message;

import com.obdera.frame.log.LogUtil;
import com.obdera.frame.widget.AdDialog;

class SplashHandler extends Handler {
	final BaseSplashActivity activity;

	SplashHandler(BaseSplashActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.startSplashTimer();
			LogUtil.info(activity.tag, "广告页加载失败");
			break;
		case 1:
			try {
				// A duration of "5" gives 5000 ms, while a null or non-numeric duration resets the
				// delay to 3000. The delay is static, so it carries over to later splash screens
				// in the process.
				BaseSplashActivity.splashDelay = Integer.parseInt(activity.adDuration) * 1000;
			} catch (NumberFormatException e) {
				e.printStackTrace();
				BaseSplashActivity.splashDelay = 3000;
			}
			new AdDialog(activity.self, activity.adUrl).show();
			activity.startSplashTimer();
			LogUtil.info(activity.tag, "广告页加载成功");
			break;
		}
	}
}
