/*
 * Handles a click on a major. It starts fetching that major's courses for the current user, shows
 * the major's name as the title, flips the major list away, and posts message 10 to the
 * activity's handler after 500 ms to move focus.
 */
package com.obdera.chinaacc.tv.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * ListView点击事件监听器
 */
class SelectMajorClickListener implements AdapterView.OnItemClickListener {

    private final SelectActivity selectActivity;

    SelectMajorClickListener(SelectActivity selectActivity) {
        this.selectActivity = selectActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // 抓取课程列表数据
        selectActivity.fetchMajorCourses(
                selectActivity.app.getUserInfo().getSid(),
                selectActivity.majors.get(pos).getValue());

        selectActivity.title = selectActivity.majors.get(pos).getName();
        selectActivity.titleText.setText(selectActivity.title);
        // 翻转专业列表到课程列表
        selectActivity.flipView(1, 0.0F, 90.0F, selectActivity.majorListView);
        // 延时设置焦点
        selectActivity.handler.sendEmptyMessageDelayed(10, 500);
    }

}
