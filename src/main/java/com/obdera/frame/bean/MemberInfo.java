/*
 * Serializable name and value pair whose public fields start as empty strings.
 */
package com.obdera.frame.bean;

import java.io.Serializable;

public class MemberInfo implements Serializable {
	public String name = "";
	public String value = "";
}
