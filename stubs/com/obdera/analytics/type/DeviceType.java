/*
 * Stand-in for the maker's analytics SDK type com.obdera.analytics.type.DeviceType (not served).
 * Only the value the framework names.
 */
package com.obdera.analytics.type;

public enum DeviceType {
	ANDROID_MOBILE
}
