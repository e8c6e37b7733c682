/*
 * Turns any Volley error for a notice request into the loader callback's onFailure with the fixed
 * text 请求错误.
 */
package com.obdera.frame.systemnotice.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorListener implements Response.ErrorListener {
		final NoticeLoader loader;

		ErrorListener(NoticeLoader loader) {
			this.loader = loader;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			loader.callback.onFailure("请求错误");
		}

	}
