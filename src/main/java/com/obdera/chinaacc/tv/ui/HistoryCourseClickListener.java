/*
 * Handles a course click on the history screen. It flips the course list away, then shows the
 * study records at the same index of cwares, or shows a no-records toast.
 */
package com.obdera.chinaacc.tv.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.common.dialog.ToastUtil;

/**
 * ListView列表项点击事件监听器
 */
class HistoryCourseClickListener implements AdapterView.OnItemClickListener {

    private final HistoryActivity historyActivity;

    HistoryCourseClickListener(HistoryActivity historyActivity) {
        this.historyActivity = historyActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The flip runs before the list is checked. A null or empty entry therefore still flips
        // the view and then only shows the toast.
        historyActivity.flipView(1, 0.0F, 90.0F, historyActivity.subjectListView);

        // 获取课程列表
        historyActivity.cwareList = historyActivity.cwares.get(pos);

        if ((historyActivity.cwareList != null) && (historyActivity.cwareList.size() != 0)) {
            historyActivity.showCwares();
        } else {
            ToastUtil.show(historyActivity.self, "没有学习记录");
        }

    }
}
