/*
 * Toggles a course in or out of the shared cart held by the application object when a course row
 * is clicked. The activity's purchase check picks the direction: if not yet purchased, a copy of
 * the course is added to the cart; if already purchased, every cart entry with the same name
 * is removed. Afterwards the row's selected flag is flipped and the adapter is refreshed.
 */
package com.obdera.chinaacc.tv.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.tv.entity.Course;
import com.obdera.common.dialog.ToastUtil;

/**
 * ListView点击事件监听器
 */
class SelectCourseClickListener implements AdapterView.OnItemClickListener {

    private final SelectActivity selectActivity;

    SelectCourseClickListener(SelectActivity selectActivity) {
        this.selectActivity = selectActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int pos, long id) {

        selectActivity.selectedIndex = pos;// 存储选择的索引

        // alreadyPurchased is read right after this call, and its value decides between add and
        // remove.
        selectActivity.checkPurchased();

        if (!selectActivity.alreadyPurchased) {
            // 如果当前购买状态为未购买
            Course course = new Course();
            // The new Course copies only the name, price and id and is marked
            // selected, so the cart holds a separate object rather than the list item.
            course.setName(selectActivity.courses.get(pos).getName()); // 课程名称

            course.setPrice(selectActivity.courses.get(pos)
                    .getPrice()); // 价格

            course.setId(selectActivity.courses.get(pos).getId()); // 课程ID
            course.setSelected(true); // 选择

            selectActivity.app.getCartCourses().add(course); // 将当前课程添加到购物车列表末尾

            // 提示
            ToastUtil.show(
                    selectActivity.getApplicationContext(), "成功添加到购物车");
        } else {
            // 如果当前购买状态为已购买
            int size = selectActivity.app.getCartCourses().size(); // 获得购物车中课程的数量
            if (size > 0) {
                // i-- and size-- after each removal keep the index on the element that slid into
                // the removed slot. For example, with matches at 0 and 1 in a cart of two, both
                // are removed.
                for (int i = 0; i < size; i++) {
                    if (selectActivity.app.getCartCourses().get(i).getName()
                            .equals(selectActivity.courses.get(pos).getName())) {
                        selectActivity.app.getCartCourses().remove(i--); // 从购物车删除当前课程
                        size--;
                    }
                }
            }
            // 提示
            ToastUtil.show(selectActivity.getApplicationContext(),
                    "成功从购物车移除");
        }

        // 切换当前课程的选择状态
        boolean selected = selectActivity.courses.get(pos).isSelected();
        selectActivity.courses.get(pos).setSelected(!selected);
        selectActivity.courseChildAdapter.notifyDataSetChanged();

        // Once the cart is null or empty, alreadyPurchased is reset to false.
        if (selectActivity.app.getCartCourses() == null
                || selectActivity.app.getCartCourses().size() == 0) {
            selectActivity.alreadyPurchased = false;
        }

    }

}
