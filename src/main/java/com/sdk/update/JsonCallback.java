/*
 * Callback that receives a result as a JSONObject.
 */
package com.sdk.update;

import org.json.JSONObject;

public interface JsonCallback {
	public void onResult(JSONObject json);
}
