/*
 * Stand-in for the update SDK's AgentConfig (the outside com.sdk.update SDK, not served):
 * only the DEBUG switch that DownloadThread and InstallHandler read.
 */
package com.sdk.update;

class AgentConfig {
	static boolean DEBUG = false;
}
