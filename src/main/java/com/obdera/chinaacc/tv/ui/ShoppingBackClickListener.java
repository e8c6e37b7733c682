/*
 * Closes the shopping screen when the back button is clicked by calling finish() on the activity.
 */
package com.obdera.chinaacc.tv.ui;

import android.view.View;

/**
 * “返回”按钮单击事件监听器
 */
class ShoppingBackClickListener implements View.OnClickListener {

    private final ShoppingActivity shoppingActivity;

    ShoppingBackClickListener(ShoppingActivity shoppingActivity) {
        this.shoppingActivity = shoppingActivity;
    }

    @Override
    public void onClick(View v) {
        shoppingActivity.finish();
    }

}
