/*
 * Serializable record of one notice: title, display time and the URL that a tap on the item loads
 * into the web view.
 */
package com.obdera.frame.systemnotice.model;

import java.io.Serializable;

/**
 * 通知bean
 */
@SuppressWarnings("serial")
public class Notice implements Serializable {
	private String title;
	/**
	 * Holds display text already formatted by the loader, not the raw server timestamp.
	 */
	private String time;
	private String url;
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
