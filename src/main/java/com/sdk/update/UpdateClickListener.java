/*
 * Dialog button handler that builds and starts a DownloadTask for the stored URL and file name
 * when clicked. The task's two text arguments are string resources looked up by name through
 * ResourceHelper at click time.
 */
package com.sdk.update;

import android.content.Context;
import android.content.DialogInterface;

class UpdateClickListener implements DialogInterface.OnClickListener {
	
	private final Context context;
	private final String url;
	private final String fileName;
	
	UpdateClickListener(Context context, String url, String fileName) {
		this.context = context;
		this.url = url;
		this.fileName = fileName;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		DownloadTask task = new DownloadTask(context,
				url,
				context.getString(ResourceHelper.getResourceId(context, "string", "UMAppUpdate")),
				context.getString(ResourceHelper.getResourceId(context, "string", "UMUpdatingNow")),
				"",
				fileName);
		task.start();
	}
}
