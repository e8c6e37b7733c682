/*
 * Stand-in for the maker's analytics SDK (com.obdera.analytics.AnalyticsAgent), which is not
 * served anywhere. Only the members the framework calls; it records and sends nothing.
 */
package com.obdera.analytics;

import android.content.Context;

import com.obdera.analytics.type.DeviceType;
import com.obdera.analytics.type.SiteDomain;

public class AnalyticsAgent {
	public static void init(Context context, SiteDomain domain, DeviceType type) {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void setCollectEnabled(boolean enabled) {
	}
}
