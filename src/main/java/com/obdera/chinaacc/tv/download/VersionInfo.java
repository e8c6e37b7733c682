package com.obdera.chinaacc.tv.download;

public class VersionInfo {
	private String version;

	public String getVersion() {
		return version;
	}
}
