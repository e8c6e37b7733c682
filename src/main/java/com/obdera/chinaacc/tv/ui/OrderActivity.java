/*
 * Order page: on creation it sends the ids of the selected cart courses to the server through
 * OrderTask, whose result goes to an OrderResultHandler. This class never assigns orderId, money
 * or discount, so they must be set, along with orders, before showOrderInfo or pay reads them. pay
 * hands the order to AliPay on a worker thread and posts its result to the same handler.
 */
package com.obdera.chinaacc.tv.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.obdera.chinaacc.tv.R;
import com.obdera.chinaacc.tv.entity.Course;
import com.obdera.chinaacc.tv.entity.Order;
import com.obdera.chinaacc.tv.task.OrderTask;
import com.obdera.common.dialog.ProgressDialogHelper;
import com.obdera.common.dialog.ToastUtil;
import com.obdera.lib.crypto.DigestUtil;
import com.obdera.lib.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单页：向服务器提交购物车中选中的课程生成订单（OrderTask），显示订单号、金额、优惠和课程列表，通过支付宝支付
 */
public class OrderActivity extends Activity {

	OrderActivity instance;
	ModelApplication app;
	List<Order> orders = new ArrayList<Order>();
	String money;
	String orderId;
	String discount;
	Handler handler;
	private ProgressDialog progressDialog;
	private TextView orderIdText;
	private TextView moneyText;
	private TextView discountText;
	private LinearLayout orderListLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.order);
		instance = this;
		app = (ModelApplication) getApplicationContext();
		// The handler is created before fetchOrder runs, so OrderTask has somewhere to deliver its
		// result.
		handler = new OrderResultHandler(this);
		orderIdText = (TextView) findViewById(R.id.orderIDTextView);
		moneyText = (TextView) findViewById(R.id.priceTextView);
		discountText = (TextView) findViewById(R.id.orderDiscountTextView);
		orderListLayout = (LinearLayout) findViewById(R.id.orderitemLayout);
		((Button) findViewById(R.id.submitButton)).setOnClickListener(new OrderSubmitClickListener(this));
		fetchOrder();
	}

	// 提交购物车中选中的课程，获取订单
	private void fetchOrder() {
		StringBuilder courseIds = new StringBuilder();
		for (Course course : app.getCartCourses()) {
			if (course.isSelected()) {
				// Ids are joined by commas with no trailing comma: selected ids 12 and 30 give
				// "12,30", and with nothing selected the parameter is an empty string.
				courseIds.append(courseIds.length() > 0 ? "," : "").append(course.getId());
			}
		}
		String sid = app.getUserInfo().getSid();
		// pkey is a digest of a fixed prefix, this formatted time and the sid, and ptime sends the
		// same time string alongside it.
		String time = DateUtil.format(new Date());
		Map<String, String> params = new HashMap<String, String>();
		params.put("sid", sid);
		params.put("pkey", DigestUtil.digest("<API_KEY>" + time + sid));
		params.put("ptime", time);
		params.put("courseids", courseIds.toString());
		new OrderTask(handler).execute(params);
	}

	// 显示订单信息
	final void showOrderInfo() {
		orderIdText.setText(orderId);
		moneyText.setText(money);
		discountText.setText(discount);
		// Old rows are removed first, so calling showOrderInfo again replaces the list instead of
		// appending to it.
		orderListLayout.removeAllViews();
		for (Order order : orders) {
			View item = getLayoutInflater().inflate(R.layout.orderitem, orderListLayout, false);
			((TextView) item.findViewById(R.id.titleTextView)).setText(order.getTitle());
			((TextView) item.findViewById(R.id.discountTextView)).setText(order.getDiscount());
			((TextView) item.findViewById(R.id.discountMoneyTextView)).setText(order.getDiscountMoney());
			orderListLayout.addView(item);
		}
	}

	final void showMessage(String message) {
		ToastUtil.show(this, message);
	}

	// 支付成功后清空购物车
	final void clearCart() {
		app.getCartCourses().clear();
	}

	final void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	// 支付：支付结果以消息1交给OrderResultHandler
	final void pay() {
		progressDialog = ProgressDialogHelper.createProgressDialog(this, "正在支付...");
		progressDialog.show();
		StringBuilder subject = new StringBuilder();
		for (Order order : orders) {
			subject.append(subject.length() > 0 ? "," : "").append(order.getTitle());
		}
		// The order string is quoted key="value" pairs for out_trade_no, subject and total_fee
		// joined by &, where subject is the order titles joined by commas.
		final String orderInfo = "out_trade_no=\"" + orderId + "\"&subject=\"" + subject + "\"&total_fee=\"" + money + "\"";
		new Thread() {
			@Override
			public void run() {
				// The pay call runs on this worker thread, and its returned string becomes obj of
				// message 1, which the handler receives on its own thread.
				String result = new AliPay(instance, handler).pay(orderInfo);
				handler.sendMessage(handler.obtainMessage(1, result));
			}
		}.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens a confirmation dialog and returns true to consume the key, so the key alone
		// never closes the page; leaving goes through the confirm button's ExitDialogListener, and
		// cancel only dismisses the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this).setTitle(R.string.exit_tip_title).setMessage(R.string.exit_confirm_text)
					.setPositiveButton(R.string.Ensure, new ExitDialogListener(this)).setNegativeButton(R.string.Cancel, null).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
