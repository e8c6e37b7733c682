/*
 * Sends debug messages to Android's log under one fixed tag.
 */
package com.obdera.lib.log;

import android.util.Log;

public class Logger {

	private static final String TAG = "obdera";

	public static void log(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
