/*
 * Handles a click on a subject group. It stores the group's code as subjectId, starts fetching
 * that group's courses for the current user, and shows the group's message text as the title.
 */
package com.obdera.chinaacc.tv.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * ListView点击事件监听器
 */
class SelectSubjectClickListener implements AdapterView.OnItemClickListener {

    private final SelectActivity selectActivity;

    SelectSubjectClickListener(SelectActivity selectActivity) {
        this.selectActivity = selectActivity;
    }

    /**
     * pos indexes courseGroups directly, so the list must show courseGroups in the same order.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // 课程集id
        selectActivity.subjectId = selectActivity.courseGroups.get(pos)
                .getId();
        // 抓取对应课程
        selectActivity.fetchSubjectCourses(
                selectActivity.app.getUserInfo().getSid(), selectActivity.subjectId);
        // 当前科目名称
        selectActivity.titleText.setText(selectActivity.courseGroups
                .get(pos).getName());
    }

}
