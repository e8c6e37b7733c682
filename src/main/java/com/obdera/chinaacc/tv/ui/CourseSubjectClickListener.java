/*
 * Handles a subject click by taking the courseware list at the same index from cwares. If that
 * list holds items, it flips the subject list away, shows the coursewares and sets the subject's
 * name as the title.
 */
package com.obdera.chinaacc.tv.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.common.dialog.ToastUtil;

/**
 * ListView点击事件监听器
 */
class CourseSubjectClickListener implements AdapterView.OnItemClickListener {

    private final CourseActivity courseActivity;

    CourseSubjectClickListener(CourseActivity courseActivity) {
        this.courseActivity = courseActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos,
                            long id) {

        // cwares and subjects are parallel lists, so pos must index both. cwareList is assigned
        // even when the entry is null or empty, before the check runs.
        courseActivity.cwareList = courseActivity.cwares.get(pos); // 获得对应课件列表
        if ((courseActivity.cwareList != null)
                && (courseActivity.cwareList.size() != 0)) {
            courseActivity.flipView(1, 0.0F, 90.0F,
                    courseActivity.subjectListView); // 翻转课程列表到课件列表
            courseActivity.showCwares();

            courseActivity.titleText
                    .setText(courseActivity.subjects.get(pos)
                            .getName());
        } else {
            ToastUtil.show(courseActivity.self, "没有课程");
        }

    }
}
