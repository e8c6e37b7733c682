/*
 * Applies the course-loading result to CourseActivity. Code 2 brings a Map with the subject list
 * and a parallel list of courseware lists, one per subject. Codes 3 to 6 are failures that show a
 * toast and hide the progress view. Code 10 only focuses the courseware list.
 */
package com.obdera.chinaacc.tv.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.tv.entity.Chapter;
import com.obdera.chinaacc.tv.entity.CoursewareItem;
import com.obdera.common.dialog.ToastUtil;

import java.util.List;
import java.util.Map;

/**
 * 加载数据Handler
 */
class CourseHandler extends Handler {

    private final CourseActivity courseActivity;

    CourseHandler(CourseActivity courseActivity) {
        this.courseActivity = courseActivity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // map is cast only inside case 2, so other codes may carry any object or none.
                Map<String, Object> map = (Map<String, Object>) msg.obj;

                courseActivity.subjects = (List<Chapter>) map.get("subjects");
                courseActivity.cwares = (List<List<CoursewareItem>>) map.get("cwares");

                // refreshTask starts on a new thread after both lists are stored. It runs
                // alongside showSubjects() rather than finishing before it.
                new Thread(courseActivity.refreshTask).start();

                courseActivity.hideProgress();
                courseActivity.showSubjects();
                break;
            case 3:
                ToastUtil.show(courseActivity.self, "没有此用户");
                courseActivity.hideProgress();
                break;
            case 4:
                ToastUtil.show(courseActivity.self, "未选课");
                courseActivity.hideProgress();
                break;
            case 5:
                ToastUtil.show(courseActivity.self, "参数错误");
                courseActivity.hideProgress();
                break;
            case 6:
                ToastUtil.show(courseActivity.self, "加载失败");
                courseActivity.hideProgress();
                break;
            case 10: // 设置焦点
                courseActivity.cwareListView.requestFocus();
                break;
            default:
                break;
        }
    }
}
