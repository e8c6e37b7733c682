/*
 * Runs a DownloadTask's download on its own thread: forced updates call download(true), silent
 * non-forced ones call download(false), and others download nothing. cleanup always runs, and
 * success sends message 0 to the task's handler.
 */
package com.sdk.update;

class DownloadThread extends Thread {
	
	final DownloadTask task;
	
	DownloadThread(DownloadTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		try {
			if (!task.forceUpdate && task.silentMode) {
				task.download(false);
			} else if (task.forceUpdate) {
				task.download(true);
			}
		} catch (Exception e) {
			task.success = false;
			if (AgentConfig.DEBUG) {
				e.printStackTrace();
			}
		} finally {
			task.cleanup();
			if (task.success) {
				task.handler.sendEmptyMessage(0);
			}
		}
	}
}
