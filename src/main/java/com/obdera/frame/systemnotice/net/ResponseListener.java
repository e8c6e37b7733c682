/*
 * Parses the raw reply through the loader and maps its code to a callback. Code 1 delivers the
 * notice list, codes 0, 2 and -1 give fixed failure texts, and any other code gives 网络错误.
 */
package com.obdera.frame.systemnotice.net;

import com.android.volley.Response;
import com.obdera.frame.systemnotice.model.NoticeResult;

class ResponseListener implements Response.Listener<String> {
		final NoticeLoader loader;

		ResponseListener(NoticeLoader loader) {
			this.loader = loader;
		}

		@Override
		public void onResponse(String response) {
			NoticeResult result = loader.parseResponse(response);
			if (null != result) {
				int code = result.getCode();
				if (code == 1) {
					loader.callback.onSuccess(result.getNotices());
				} else if (code == 0) {
					loader.callback.onFailure("参数错误");
				} else if (code == 2) {
					loader.callback.onFailure("没有数据");
				} else if (code == -1) {
					loader.callback.onFailure("非法请求");
				} else {
					loader.callback.onFailure("网络错误");
				}
			}else{
				loader.callback.onFailure("没有数据");
			}

		}

	}
