/*
 * Serializable holder of four strings that start empty and can only be set, since no getters are
 * defined here.
 */
package com.obdera.frame.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AccountInfo implements Serializable {
	private String key = "";
	private String label = "";
	private String icon = "";
	private String link = "";

	public void setKey(String key) {
		this.key = key;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
