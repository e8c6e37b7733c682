/*
 * Handles the message posted after a successful download by opening the saved file,
 * saveDir/fileName, as an Android package through a VIEW intent. The message contents are ignored.
 * Any failure marks the task unsuccessful and is logged only when DEBUG is set.
 */
package com.sdk.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class InstallHandler extends Handler {
	
	final DownloadTask task;
	
	InstallHandler(DownloadTask task) {
		this.task = task;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try {
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(Uri.parse("file://" + task.saveDir + "/"
					+ task.fileName), "application/vnd.android.package-archive");
			task.context.startActivity(intent);
		} catch (Exception e) {
			if (AgentConfig.DEBUG) {
				Log.e("MobclickAgent", "Download send install intent error" + e.getMessage());
			}
			task.success = false;
		}
	}
}
