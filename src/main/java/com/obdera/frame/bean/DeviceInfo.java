/*
 * Builds a one-line bracketed description of the device: brand, model, Android version and screen
 * resolution, all taken from AppUtil except the model, which comes from Build.MODEL.
 */
package com.obdera.frame.bean;

import android.content.Context;
import android.os.Build;

import com.obdera.frame.util.AppUtil;

/**
 * 设备信息
 */
public class DeviceInfo {
	public static String describe(Context context) {
		return "[brand=" + AppUtil.getBrand(context) + ",model=" + Build.MODEL + ",android="
				+ AppUtil.getSystemVersion(context) + ",resolution=" + AppUtil.getResolution(context) + "]";
	}
}
