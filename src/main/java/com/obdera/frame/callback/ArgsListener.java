/*
 * Callback that receives any number of string results in one call.
 */
package com.obdera.frame.callback;

public interface ArgsListener {
	void onResults(String... result);
}
