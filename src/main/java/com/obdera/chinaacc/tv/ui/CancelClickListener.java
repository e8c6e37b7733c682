/*
 * Click handler for the registration screen that finishes it; unlike the back key, it sets no
 * result code first.
 */
package com.obdera.chinaacc.tv.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final RegisterActivity registerActivity;

	 CancelClickListener(RegisterActivity registerActivity) {
		this.registerActivity = registerActivity;
	}

	@Override
	public void onClick(View v) {
		registerActivity.finish();
	}

}
