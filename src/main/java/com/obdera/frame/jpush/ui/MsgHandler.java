/*
 * Turns MSG_CHANGE messages from MsgChangeObserver into a reload of the owning MsgFragment; any
 * other message code is ignored.
 */
package com.obdera.frame.jpush.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 消息处理器
 */
class MsgHandler extends Handler {
	/**
	 * Must match the code MsgChangeObserver sends, or reloads never happen.
	 */
	static final int MSG_CHANGE = 12357001;

	final MsgFragment fragment;

	MsgHandler(MsgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		case MSG_CHANGE: {// 消息改变
			fragment.loadMessages();
			break;
		}
		default:
			break;
		}
	}

}
