/*
 * Applies results posted to OrderActivity: a payment result string, or the outcome of loading the
 * order. Each branch either writes the activity's orders, money, orderId and discount fields or
 * finishes the activity.
 */
package com.obdera.chinaacc.tv.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.tv.R;
import com.obdera.chinaacc.tv.util.AlertDialogUtil;
import com.obdera.chinaacc.tv.util.PayResultParser;
import com.obdera.common.dialog.ToastUtil;

import java.util.List;
import java.util.Map;

class OrderResultHandler extends Handler {

	final OrderActivity orderActivity;

	 OrderResultHandler(OrderActivity orderActivity) {
		this.orderActivity = orderActivity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// 支付结果
			try {
				String result = (String) msg.obj;
				// The progress dialog is dismissed before parsing, so it closes even when parsing
				// throws.
				orderActivity.dismissProgressDialog();
				try {
					String resultInfo = result;
					// Takes the text between "resultStatus={" and "};memo=": for
					// "resultStatus={9000};memo=..." this yields "9000". If a marker is missing,
					// substring can throw, and the catch below only prints the trace.
					String resultStatus = resultInfo.substring(resultInfo.indexOf("resultStatus=") + "resultStatus={".length(), resultInfo
							.indexOf("};memo="));
					PayResultParser parser = new PayResultParser(result);
					// A verifySignature() result of 1 shows the signature alert and skips the
					// status check.
					if (parser.verifySignature() == 1) {
						AlertDialogUtil.showAlert(orderActivity.instance, "提示", orderActivity.getResources().getString(R.string.check_sign_failed), android.R.drawable.ic_dialog_alert);
					} else {
						// Only "9000" counts as success: it empties orders and cart, redraws the
						// order info and flags the app to refresh.
						if (resultStatus.equals("9000")) {
							orderActivity.showMessage("支付成功，返回我的课程学习吧！");
							// 清空订单列表
							orderActivity.orders.clear();
							orderActivity.clearCart();
							orderActivity.showOrderInfo();
							orderActivity.app.setNeedRefresh(true);
						} else {
							orderActivity.showMessage("支付失败");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 4:
			orderActivity.orders.clear();
			ToastUtil.show(orderActivity.instance, "加载错误");
			orderActivity.finish();
			break;
		case 5:
			ToastUtil.show(orderActivity.instance, "获取订单成功");
			// msg.obj must be a map with the keys orders, money, orderID and discount; orders is
			// replaced, not merged.
			Map<String, Object> map = (Map<String, Object>) msg.obj;
			orderActivity.orders = (List) map.get("orders");
			orderActivity.money = (String) map.get("money");
			orderActivity.orderId = (String) map.get("orderID");
			orderActivity.discount = (String) map.get("discount");
			orderActivity.showOrderInfo();
			break;
		case 6:
			ToastUtil.show(orderActivity.instance, "获取订单错误");
			orderActivity.finish();
			break;
		}

		super.handleMessage(msg);
	}

}
