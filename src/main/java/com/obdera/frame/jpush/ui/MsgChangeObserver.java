/*
 * Forwards every content-change notification, with or without a Uri, to the given Handler as an
 * empty MSG_CHANGE message, so the receiver reloads on the Handler's thread instead of inside the
 * observer callback.
 */
package com.obdera.frame.jpush.ui;

import android.annotation.TargetApi;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

/**
 * 消息改变监听器
 */
public class MsgChangeObserver extends ContentObserver {
	private Handler handler;

	public MsgChangeObserver(Handler handler) {
		super(handler);
		this.handler = handler;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onChange(boolean selfChange, Uri uri) {
		// This overload is only called from API 16; older systems call onChange(boolean) alone, so
		// both overloads post the same message.
		handler.sendEmptyMessage(MsgHandler.MSG_CHANGE);
		super.onChange(selfChange, uri);
		Log.v("JPUSH", "uri:" + uri.toString());
	}

	@Override
	public void onChange(boolean selfChange) {
		handler.sendEmptyMessage(MsgHandler.MSG_CHANGE);
		super.onChange(selfChange);
	}
}
