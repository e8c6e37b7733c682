/*
 * Applies the video fetch result to CourseVideoActivity. Code 0 hides the progress view and asks
 * the user to reopen the page. Code 1 stores the video list from msg.obj and shows it.
 */
package com.obdera.chinaacc.tv.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.tv.entity.VideoItem;
import com.obdera.common.dialog.ToastUtil;

import java.util.ArrayList;

/**
 * 视频抓取Handler
 */
class CourseVideoHandler extends Handler {

    private final CourseVideoActivity courseVideoActivity;

    CourseVideoHandler(CourseVideoActivity courseVideoActivity) {
        this.courseVideoActivity = courseVideoActivity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                courseVideoActivity.hideProgress();
                ToastUtil.show(courseVideoActivity.getApplicationContext(), "网络不稳定，请重进此页");
                break;
            case 1:
                courseVideoActivity.hideProgress();
                // msg.obj must be an ArrayList of VideoItem. It is stored before the new thread
                // starts and before showVideos() is called.
                courseVideoActivity.videos = (ArrayList<VideoItem>) msg.obj;

                new Thread(courseVideoActivity.refreshTask).start();

                courseVideoActivity.showVideos();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

}
