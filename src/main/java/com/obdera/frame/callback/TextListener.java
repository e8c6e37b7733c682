/*
 * Callback that receives a single text message as its result.
 */
package com.obdera.frame.callback;

public interface TextListener {
	void onResult(String message);
}
