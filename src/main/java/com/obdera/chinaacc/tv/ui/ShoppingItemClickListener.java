/*
 * Flips the selected flag of the cart course at the clicked position and has the activity refresh
 * its cart list. pos must index the application's cart list directly.
 */
package com.obdera.chinaacc.tv.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * ListView列表项点击事件监听器
 */
class ShoppingItemClickListener implements AdapterView.OnItemClickListener {

    private final ShoppingActivity shoppingActivity;

    ShoppingItemClickListener(ShoppingActivity shoppingActivity) {
        this.shoppingActivity = shoppingActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        // 切换当前列表项选择状态
        boolean selected = shoppingActivity.app.getCartCourses().get(pos)
                .isSelected();
        // The flag lives on the shared cart entry, so checkout sees the change.
        shoppingActivity.app.getCartCourses().get(pos).setSelected(!selected);

        // 操作购物车ListView，刷新数据
        shoppingActivity.updateAdapter();

    }
}
