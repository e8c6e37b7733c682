/*
 * Dialog button handler that closes the order screen: it finishes OrderActivity first, then
 * cancels the dialog that fired it.
 */
package com.obdera.chinaacc.tv.ui;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

	final OrderActivity orderActivity;

	 ExitDialogListener(OrderActivity orderActivity) {
		this.orderActivity = orderActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		orderActivity.finish();
		dialog.cancel();
	}

}
