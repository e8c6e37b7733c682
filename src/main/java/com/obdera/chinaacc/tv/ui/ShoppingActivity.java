/*
 * Cart screen listing the app's cart courses with their total price. onResume calls refreshData,
 * which recounts the cart, recomputes the sum and refreshes the list adapter. Delete, confirm,
 * select and item clicks are handled by separate listener classes that hold this activity.
 */
package com.obdera.chinaacc.tv.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.tv.R;
import com.obdera.chinaacc.tv.adapter.ShoppingCartAdapter;
import com.obdera.common.dialog.ToastUtil;

public class ShoppingActivity extends Activity {
	ShoppingActivity instance;
	ModelApplication app;
	/**
	 * Cart size captured by refreshData; calculateSum sums only this many entries, so it must be
	 * refreshed after the cart changes.
	 */
	private int itemCount;// 课程数目
	private ListView cartListView;// 购物车列表
	private TextView sumText;// 合计
	private Button deleteButton;// 删除
	private Button okButton;// 确定
	private Button selectButton;// 选课中心
	private AdapterView.OnItemClickListener itemClickListener = new ShoppingItemClickListener(this);
	private View.OnClickListener deleteClickListener = new ShoppingRefreshClickListener(this);
	private View.OnClickListener selectClickListener = new ShoppingBackClickListener(this);
	private View.OnClickListener okClickListener = new ShoppingCheckoutClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shopping);
		findViews();
		bindListeners();
	}

	@Override
	protected void onResume() {
		refreshData();
		super.onResume();
	}

	private void findViews() {
		deleteButton = (Button) findViewById(R.id.delButton);
		cartListView = (ListView) findViewById(R.id.shoppingListView);
		sumText = (TextView) findViewById(R.id.shoppingSumText);
		okButton = (Button) findViewById(R.id.OK_Button);
		selectButton = (Button) findViewById(R.id.select_Button);
	}

	private void bindListeners() {
		deleteButton.setOnClickListener(deleteClickListener);
		okButton.setOnClickListener(okClickListener);
		selectButton.setOnClickListener(selectClickListener);
		cartListView.setOnItemClickListener(itemClickListener);
	}

	// 刷新选课数据
	final void refreshData() {
		instance = this;
		app = (ModelApplication) getApplicationContext();
		// itemCount must be set before updateSum, which reads it through calculateSum.
		itemCount = app.getCartCourses().size();
		updateSum();
		updateAdapter();
	}

	// 根据选中状态，删除对应的课程
	public void removeSelected() {
		// Removes every selected course; after each removal, i and cartSize step back so the
		// course that shifted into slot i is checked too. Example: [A selected, B selected, C]
		// removes A, rechecks slot 0, removes B, keeps C. It does not update the sum or the list
		// itself.
		if (app.getCartCourses() != null) {
			int cartSize = app.getCartCourses().size();
			if (cartSize > 0) {
				for (int i = 0; i < cartSize; i++) {
					if (app.getCartCourses().get(i).isSelected()) {
						app.getCartCourses().remove(i);
						i--;
						cartSize--;
					}
				}
			}
		} else {
			ToastUtil.show(instance, "没有选课");
		}
	}

	// 提交到订单页面
	protected void goToOrder() {
		Intent intent = new Intent(getApplicationContext(), OrderActivity.class);
		startActivity(intent);
	}

	/** 更新课程适配器 */
	final void updateAdapter() {
		ShoppingCartAdapter cartAdapter = (ShoppingCartAdapter) cartListView.getAdapter();
		// The first call wraps the app's cart list in a new adapter and moves focus to the list;
		// later calls only notify the existing adapter.
		if (cartAdapter == null) {
			cartAdapter = new ShoppingCartAdapter(this, app.getCartCourses());
			cartListView.setAdapter(cartAdapter);
			cartListView.requestFocus();
		} else {
			cartAdapter.notifyDataSetChanged();
		}
	}

	/** 更新总价 */
	private void updateSum() {
		sumText.setText(getString(R.string.yuan, calculateSum()));
	}

	/** 计算总价 */
	private float calculateSum() {
		float sum = 0;
		if (itemCount > 0) {
			for (int i = 0; i < itemCount; i++) {
				// Each price string is parsed as a float: prices "100" and "50.5" give 150.5. A
				// price that is not a number throws NumberFormatException.
				float price = Float.parseFloat(app.getCartCourses().get(i).getPrice());
				sum += (price == 0) ? 0 : price;
			}
		}
		return sum;
	}
}
