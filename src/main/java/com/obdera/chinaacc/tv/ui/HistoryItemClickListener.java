/*
 * Opens the videos of a history courseware row when it is marked open, and otherwise shows a
 * not-opened toast. It mirrors the course list click handling, but on HistoryActivity.
 */
package com.obdera.chinaacc.tv.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.tv.entity.CoursewareItem;
import com.obdera.common.dialog.ToastUtil;

/**
 * ListView列表项点击事件监听器
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    private final HistoryActivity historyActivity;

    HistoryItemClickListener(HistoryActivity historyActivity) {
        this.historyActivity = historyActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View convertView, int pos, long id) {

        CoursewareItem item = historyActivity.cwareList.get(pos);// 课件列表项

        // The literal is compared first, so a null status counts as not opened.
        if ("1".equals(item.getStatus())) {// 1表示开通
            // All four fields are set before openVideos() is called.
            historyActivity.courseId = item.getCwareId();// 课程ID
            historyActivity.cwareId = item.getId();// 课件ID
            historyActivity.cwareUrl = item.getCwareUrl();
            historyActivity.cwareName = item.getName();
            historyActivity.openVideos();
        } else {
            ToastUtil.show(historyActivity.self, "未开通");
        }

    }
}
