/*
 * Holds one parsed reply: the status code, the server message and the notices.
 */
package com.obdera.frame.systemnotice.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知bean
 */
public class NoticeResult {
	/**
	 * Starts at -1, so a reply that is empty or throws JSONException keeps -1, which the response
	 * listener reports as 非法请求.
	 */
	private int code = -1;
	private String message = null;
	private List<Notice> notices = new ArrayList<Notice>();

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<Notice> getNotices() {
		return notices;
	}

	public void setNotices(List<Notice> notices) {
		this.notices = notices;
	}
}
