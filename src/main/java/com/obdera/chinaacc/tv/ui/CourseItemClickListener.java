/*
 * Opens the video list for a courseware row when it is marked open, and otherwise shows a
 * not-opened toast.
 */
package com.obdera.chinaacc.tv.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.tv.entity.CoursewareItem;
import com.obdera.common.dialog.ToastUtil;

/**
 * ListView列表项点击事件监听器
 */
class CourseItemClickListener implements AdapterView.OnItemClickListener {

    private final CourseActivity courseActivity;

    CourseItemClickListener(CourseActivity courseActivity) {
        this.courseActivity = courseActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View convertView, int pos,
                            long id) {

        CoursewareItem item = courseActivity.cwareList.get(pos);// 课件列表项

        // The literal is compared first, so a null status counts as not opened.
        if ("1".equals(item.getStatus())) {// 1表示开通
            // All four activity fields are filled before openVideos() is called.
            courseActivity.courseId = item.getCwareId();// 课程ID
            courseActivity.cwareId = item.getId();// 课件ID
            courseActivity.cwareUrl = item.getCwareUrl();
            courseActivity.cwareName = item.getName();
            courseActivity.openVideos();
        } else {
            ToastUtil.show(courseActivity.self, "未开通");
        }

    }
}
