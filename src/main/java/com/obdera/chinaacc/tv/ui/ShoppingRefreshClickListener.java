/*
 * Handles the refresh button: removeSelected() runs first and refreshData() second, so the removal
 * happens before new order data is requested.
 */
package com.obdera.chinaacc.tv.ui;

import android.view.View;

/**
 * “刷新”按钮单击事件监听器
 */
class ShoppingRefreshClickListener implements View.OnClickListener {

    private final ShoppingActivity shoppingActivity;

    ShoppingRefreshClickListener(ShoppingActivity shoppingActivity) {
        this.shoppingActivity = shoppingActivity;
    }

    @Override
    public void onClick(View v) {
        shoppingActivity.removeSelected();
        // 按钮请求新的订单数据
        shoppingActivity.refreshData();
    }
}
