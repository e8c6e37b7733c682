/*
 * Passes the clicked position of the video list straight to CourseVideoActivity.onVideoSelected,
 * which does all the work.
 */
package com.obdera.chinaacc.tv.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * ListView列表项点击事件监听器
 */
class CourseVideoItemClickListener implements AdapterView.OnItemClickListener {

    private final CourseVideoActivity courseVideoActivity;

    CourseVideoItemClickListener(CourseVideoActivity courseVideoActivity) {
        this.courseVideoActivity = courseVideoActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos,
                            long id) {
        courseVideoActivity.onVideoSelected(pos);
    }

}
