/*
 * Stand-in for the update SDK's ResourceHelper (the outside com.sdk.update SDK, not served):
 * looks a resource id up by type and name in the app's package, 0 if there is none.
 */
package com.sdk.update;

import android.content.Context;

class ResourceHelper {
	static int getResourceId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
