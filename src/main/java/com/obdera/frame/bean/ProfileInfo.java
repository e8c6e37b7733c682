/*
 * Serializable account profile whose fields all start as empty strings. Token, email and phone can
 * be written but have no getters here, so only user name, password, sid and uid can be read back.
 */
package com.obdera.frame.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ProfileInfo implements Serializable {
	private String userName = "";
	private String password = "";
	private String sid = "";
	private String uid = "";
	private String token = "";
	private String email = "";
	private String phone = "";

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public String getSid() {
		return sid;
	}

	public String getUid() {
		return uid;
	}
}
