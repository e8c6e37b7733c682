/*
 * Stand-in for the maker's analytics SDK (com.obdera.analytics.AnalyticsAgent), which is not
 * served anywhere. Only the members the framework calls; it keeps its settings in memory and
 * sends nothing anywhere.
 */
package com.obdera.analytics;

import android.content.Context;

import com.obdera.analytics.type.DeviceType;
import com.obdera.analytics.type.SiteDomain;

public class AnalyticsAgent {
	static SiteDomain siteDomain;
	static DeviceType deviceType;
	static boolean debugMode;
	static boolean collectEnabled;

	public static void init(Context context, SiteDomain domain, DeviceType type) {
		siteDomain = domain;
		deviceType = type;
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void setCollectEnabled(boolean enabled) {
		collectEnabled = enabled;
	}
}
