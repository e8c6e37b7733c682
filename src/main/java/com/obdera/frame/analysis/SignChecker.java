/*
 * Asks the server whether the app's interface signature is accepted and acts on the reply.
 * checkSignWithCallback builds the check URL and proceeds only when ApiCache.isValid(1, url) holds
 * and the network is up. It then runs a SignRequest whose SignListener calls back into
 * handleSignResponse.
 */
package com.obdera.frame.analysis;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obdera.frame.callback.ResultListener;
import com.obdera.frame.log.LogUtil;
import com.obdera.frame.prefs.ApiCache;
import com.obdera.frame.prefs.TemplateUtil;
import com.obdera.frame.request.RequestType;
import com.obdera.frame.request2.QueryRequest;
import com.obdera.frame.util.AppSign;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.UrlUtil;
import com.obdera.common.dialog.ToastUtil;

import org.json.JSONObject;

/**
 * 检测接口签名是否有效
 * 
 */
public class SignChecker {

	Context context;

	public SignChecker(Context context) {
		this.context = context;
	}

	public void checkSign() {
		checkSignWithCallback(null);
	}

	public void checkSignWithCallback(ResultListener<String> callback) {

		TemplateUtil signHelper = new TemplateUtil(context);
		String signData = signHelper.buildRequestUrl(RequestType.REQUEST_CHECKSIGN);

		// Errors while building or starting the request are logged here and never reach the
		// caller.
		if (ApiCache.isValid(1, signData)) {
			try {
				if (!NetUtil.isNetworkAvailable(context)) {
					return;
				}
				if (callback != null) {
					callback.onEmpty();
				}
				QueryRequest<String> request = new SignRequest(this, RequestType.REQUEST_CHECKSIGN,
						signData, signHelper);
				request.addCallback(new SignListener(this, callback, request, signData));
				request.execute();
			} catch (Exception e) {
				LogUtil.error("ASign", "提交签名失败" + e.toString());
				e.printStackTrace();
			}
		}
	}

	/**
	 * A code of "0" shows a toast, opens downloadpath with a VIEW intent and exits the app, while
	 * "1" is only logged. Any other code or malformed JSON leaves the app running. If code is "0"
	 * but downloadpath is missing, getString throws before the toast, so nothing is shown.
	 */
	public void handleSignResponse(String response) {
		if (UrlUtil.isNotEmpty(response)) {
			try {
				JSONObject json = new JSONObject(response);
				String code = json.getString("code");
				if ("0".equals(code)) {
					// 需要升级
					String downloadpath = json.getString("downloadpath");
					ToastUtil.show(context, "请使用官方客户端！");
					if (UrlUtil.isNotEmpty(downloadpath)) {
						Intent intent = new Intent("android.intent.action.VIEW",
								Uri.parse(downloadpath));
						// context need not be an Activity, and starting an activity from a
						// non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						AppSign.exitApp(context);
					} else {
						LogUtil.error("ASign", "apk下载路径错误");
					}
				} else if ("1".equals(code)) {
					LogUtil.info("ASign", "验签通过");
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.info("ASign", e.toString());
			}
		}
	}
}
