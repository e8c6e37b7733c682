/*
 * Holds the version string and force flag that UpdateManager fills directly from the update XML.
 */
package com.obdera.chinaacc.tv.download;

public class VersionInfo {
	String version;

	/** 是否强制更新，"1"为强制 */
	String force;

	public String getVersion() {
		return version;
	}

	public String getForce() {
		return force;
	}
}
