/*
 * Sends a ucRegister request to the portal URL in the background and turns the code element of the
 * returned XML into one Handler message. Code "0" sends what 1 with the sid text as obj. "-1"
 * gives 7, "-2" and "-9" both give 8, "-4" gives 2, "-5" gives 3, "-7" gives 4, "-8" gives 5, any
 * other code gives 0, and a null document gives 9.
 */
package com.obdera.chinaacc.tv.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.obdera.chinaacc.tv.config.ApiConfig;
import com.obdera.chinaacc.tv.http.PostXmlClient;

public class RegisterTask extends AsyncTask {
	private Handler handler;
	private Message message;
	/**
	 * 请求注册任务构造函数
	 * 
	 * @param handler
	 *            消息通道
	 */
	public RegisterTask(Handler handler) {
		this.handler = handler;
		// handleResponse builds a fresh Message before each send, because a Message can be sent
		// only once.
		message = new Message();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object doInBackground(Object... params) {
		return requestRegister((Map<String, String>) params[0]);
	}


	@Override
	protected void onPostExecute(Object result) {
		handleResponse((Document) result);
	}

	protected Document requestRegister(Map<String, String>... params) {
		Document document = PostXmlClient.postForDocument(ApiConfig.portal_url(), "ucRegister",
				params[0]);
		if (isCancelled())
			return null;
		return document;
	}

	protected void handleResponse(Document document) {
		if (document != null) {
			Element root = document.getDocumentElement();
			// The reply must hold a code element with a text child, and for code "0" also a sid
			// element with text.
			String code = root.getElementsByTagName("code").item(0)
					.getFirstChild().getNodeValue();
			// 0-成功
			if ("0".equals(code)) {
				message = new Message();
				message.obj = root.getElementsByTagName("sid").item(0)
						.getFirstChild().getNodeValue();
				message.what = 1;
				handler.sendMessage(message);
			} else if ("-1".equals(code)) {
				message = new Message();
				message.what = 7;
				handler.sendMessage(message);
			} else if ("-2".equals(code)) {
				message = new Message();
				message.what = 8;
				handler.sendMessage(message);
			} else if ("-4".equals(code)) {
				message = new Message();
				message.what = 2;
				handler.sendMessage(message);
			} else if ("-5".equals(code)) {
				message = new Message();
				message.what = 3;
				handler.sendMessage(message);
			} else if ("-7".equals(code)) {
				message = new Message();
				message.what = 4;
				handler.sendMessage(message);
			} else if ("-8".equals(code)) {
				message = new Message();
				message.what = 5;
				handler.sendMessage(message);
			} else if ("-9".equals(code)) {
				message = new Message();
				message.what = 8;
				handler.sendMessage(message);
			} else {
				message = new Message();
				message.what = 0;
				handler.sendMessage(message);
			}
		} else {
			message = new Message();
			message.what = 9;
			handler.sendMessage(message);
		}
		// Calls the base AsyncTask hook after the message is sent; it does not change the message.
		super.onPostExecute(document);
	}

}
