/*
 * Extends the name and value pair with category and description strings that start empty.
 */
package com.obdera.frame.bean;

public class UserInfo extends MemberInfo {
	public String category = "";
	public String description = "";
}
