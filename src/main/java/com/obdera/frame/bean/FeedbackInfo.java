/*
 * Serializable name and value pair with public fields that start as null.
 */
package com.obdera.frame.bean;

import java.io.Serializable;

public class FeedbackInfo implements Serializable {
	public String name;
	public String value;
}
