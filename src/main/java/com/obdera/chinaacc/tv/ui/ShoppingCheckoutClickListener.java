/*
 * Opens the order screen on checkout only when the shared cart holds at least one selected course.
 * Otherwise the same no-course toast is shown.
 */
package com.obdera.chinaacc.tv.ui;

import android.view.View;

import com.obdera.common.dialog.ToastUtil;

/**
 * “结算”按钮单击事件监听器
 */
class ShoppingCheckoutClickListener implements View.OnClickListener {

    private final ShoppingActivity shoppingActivity;

    ShoppingCheckoutClickListener(ShoppingActivity shoppingActivity) {
        this.shoppingActivity = shoppingActivity;
    }

    @Override
    public void onClick(View v) {
        // A null cart, an empty cart and a cart with nothing selected all end in the same toast.
        if (shoppingActivity.app.getCartCourses() != null) {
            // 判断是否有选课，若有，跳转到订单页
            boolean hasSelected = false;
            int size = shoppingActivity.app.getCartCourses().size();
            if (size > 0) {
                // The scan stops at the first selected entry. For example, in a cart of five where
                // the second entry is selected, only two entries are checked.
                for (int i = 0; i < size; i++) {
                    if (shoppingActivity.app.getCartCourses().get(i).isSelected()) {
                        hasSelected = true;
                        break;
                    }
                }
                if (hasSelected) {
                    shoppingActivity.goToOrder();
                } else {
                    ToastUtil.show(shoppingActivity.instance, "没有选课");
                }
            } else {
                ToastUtil.show(shoppingActivity.instance, "没有选课");
            }
        } else {
            ToastUtil.show(shoppingActivity.instance, "没有选课");
        }

    }

}
