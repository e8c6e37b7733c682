/*
 * Plain holder of text fields and one int type for an order entry. Its fields are public, so the
 * setters and direct assignment behave the same. Unlike the other beans here it is not
 * Serializable, and its strings start as null and its type as 0.
 */
package com.obdera.frame.bean;

public class OrderInfo {
	public String title;
	public String author;
	public String cover;
	public String url;
	public String summary;
	public String content;
	public String date;
	public String source;
	public int type;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setType(int type) {
		this.type = type;
	}
}
