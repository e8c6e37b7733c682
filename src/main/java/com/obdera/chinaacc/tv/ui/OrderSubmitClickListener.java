/*
 * Click listener that starts payment on the order activity on any click and ignores the view
 * argument.
 */
package com.obdera.chinaacc.tv.ui;

import android.view.View;

class OrderSubmitClickListener implements View.OnClickListener {
	final OrderActivity activity;

	OrderSubmitClickListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pay();
	}
}
