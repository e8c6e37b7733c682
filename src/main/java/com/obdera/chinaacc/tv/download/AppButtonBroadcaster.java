/*
 * Sends system broadcasts that tell an app-button receiver either to show an icon read from the
 * app's assets (mode "1") or to go back to its default look (mode "0").
 */
package com.obdera.chinaacc.tv.download;

import android.content.Context;
import android.content.Intent;

import java.io.InputStream;

/**
 * 改变应用按钮的系统广播工具类
 * 
 */
public class AppButtonBroadcaster {

	/**
	 * 通过广播改变图标
	 * */
	public static void broadcastIcon(Context context, String filePath) {
		byte[] iconBytes = null;
		Intent appIntent = null;
		int length = 0;
		try {
			InputStream in = context.getAssets().open(filePath);
			// A single read fills a fixed 100 KB buffer and the whole buffer is sent as icon,
			// while length carries how many bytes that read filled. For example, a 3000-byte asset
			// gives a 102400-byte array with length 3000.
			iconBytes = new byte[1024 * 100];
			length = in.read(iconBytes);
			in.close();
			appIntent = new Intent();
			appIntent.setAction("android.intent.action.APPBUTTON_CHENGED");
			appIntent.putExtra("icon", iconBytes);
			appIntent.putExtra("length", length); // 真正的长度
			appIntent.putExtra("mode", "1");
			context.sendBroadcast(appIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 广播调整应用按钮，使其恢复默认样式
	 * */
	public static void broadcastDefaultMode(Context context) {
		Intent appIntent = null;
		appIntent = new Intent();
		appIntent.setAction("android.intent.action.APPBUTTON_CHENGED");
		appIntent.putExtra("mode", "0");
		context.sendBroadcast(appIntent);
	}

}
