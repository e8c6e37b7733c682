/*
 * An activity without a title bar whose only job is an update confirmation dialog. onCreate reads
 * the download Uri, title and message from the launching intent and shows the dialog; the positive
 * button calls startDownload and finishes, while the negative button and cancelling only finish.
 * startDownload hands the job to UpdateDownAppService above API 10 and opens the url in a browser
 * on older systems.
 */
package com.obdera.frame.jpush.update;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;

/**
 * app更新下载对话框
 */
public class DownLoadDailog extends Activity {
	private String uri;// 下载路径地址
	private String title;// 下载任务标题
	private String message;// 对话框内容
	private static String apkFileName = System.currentTimeMillis() + "_.apk";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before any content is set, so this runs first in
		// onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The intent is read before the dialog is built, because the message, title and Uri come
		// from it.
		readIntent();
		showUpdateDialog(message);
	}

	/**
	 * 解析intent
	 */
	private void readIntent() {
		Intent intent = this.getIntent();
		uri = intent.getStringExtra("NOTIFICATION_URI");
		title = intent.getStringExtra("NOTIFICATION_TITLE");
		message = intent.getStringExtra("NOTIFICATION_MESSAGE");
	}

	/**
	 * 显示对话框
	 * 
	 * @param msg
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void showUpdateDialog(String msg) {
		AlertDialog.Builder builder;
		Context context = DownLoadDailog.this;

		// A missing message becomes an empty string before it is rendered as HTML.
		if (msg == null)
			msg = "";
		// Themed builders need API 11 and the device-default theme needs API 14, so older systems
		// fall back to the plain builder.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			builder = new AlertDialog.Builder(context,
					AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(context,
					AlertDialog.THEME_HOLO_DARK);
		} else {
			builder = new AlertDialog.Builder(context);
		}
		AlertDialog dialog = builder
				.setCancelable(true)
				.setOnCancelListener(new DialogCancelListener(this))
				.setTitle("升级提醒")
				.setMessage(Html.fromHtml(msg))
				.setPositiveButton("马上更新",
						new DownloadConfirmListener(this))
				.setNegativeButton("以后再说",
						new DownloadDismissListener(this)).create();
		dialog.show();

	}

	/**
	 * 开始下载
	 */
	final void startDownload() {
		// Only above GINGERBREAD_MR1 is the download run by the service; older systems open the
		// url in a browser instead.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			Intent intent = new Intent(getApplicationContext(),
					UpdateDownAppService.class);
			// These keys must match the ones read in UpdateDownAppService.onStart.
			intent.putExtra("title", title);
			intent.putExtra("url", uri);
			startService(intent);
		} else {
			openBrowser(uri);
		}
	}

	/**
	 * 使用浏览器打开
	 * 
	 * @param url
	 */
	private void openBrowser(String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url;
		// A null url makes Uri.parse throw; the method then returns without opening anything.
		try {
			content_url = Uri.parse(url);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		intent.setData(content_url);
		startActivity(intent);
	}

}
