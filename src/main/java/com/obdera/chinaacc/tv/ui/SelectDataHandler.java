/*
 * Applies the results of the activity's data fetches. msg.what picks the outcome. Codes 1, 2 and 4
 * store the majors, subject groups or courses list taken from the Map in msg.obj, then show it.
 * Codes 0, 3, 5, 8 and 9 show an error toast. Every data result closes the loading dialog. Code 10
 * carries no data and only moves focus.
 */
package com.obdera.chinaacc.tv.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.tv.entity.Course;
import com.obdera.chinaacc.tv.entity.Major;
import com.obdera.chinaacc.tv.entity.Module;
import com.obdera.common.dialog.ToastUtil;

import java.util.List;
import java.util.Map;

/**
 * 数据抓取Handler
 */
class SelectDataHandler extends Handler {

    private final SelectActivity selectActivity;

    SelectDataHandler(SelectActivity selectActivity) {
        this.selectActivity = selectActivity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // A null msg.obj casts without error, so codes that never read map, such as 10, can be
        // sent with no object. Codes 1, 2 and 4 need a Map holding the named key.
        Map<String, Object> map = (Map<String, Object>) msg.obj;

        switch (msg.what) {
            case 0:
                ToastUtil.show(selectActivity.instance, "加载辅导失败");
                selectActivity.dismissLoadingDialog();
                break;
            case 1:
                // The list is stored before showMajors() is called, so the display is built from
                // the new data.
                selectActivity.majors = (List<Major>) map.get("majors");
                selectActivity.dismissLoadingDialog();
                selectActivity.showMajors();
                break;
            case 2:
                selectActivity.courseGroups = (List<Module>) map.get("subjects");
                selectActivity.dismissLoadingDialog();
                selectActivity.showSubjects();
                break;
            case 3:
                ToastUtil.show(selectActivity.instance, "加载科目失败");
                selectActivity.dismissLoadingDialog();
                break;
            case 4:
                selectActivity.courses = (List<Course>) map.get("courses");
                selectActivity.dismissLoadingDialog();
                selectActivity.showCourses();
                break;
            case 5:
                ToastUtil.show(selectActivity.instance, "加载班型失败");
                selectActivity.dismissLoadingDialog();
                break;
            case 8:
                ToastUtil.show(selectActivity.instance, "数据参数错误");
                selectActivity.dismissLoadingDialog();
                break;
            case 9:
                ToastUtil.show(selectActivity.instance, "数据加载错误");
                selectActivity.dismissLoadingDialog();
                break;
            case 10: // 设置焦点
                // Focus is requested on all three lists in turn. The last request that succeeds
                // decides which list ends up focused.
                selectActivity.subjectListView.requestFocus();
                selectActivity.courseListView.requestFocus();
                selectActivity.majorListView.requestFocus();
                break;
            default:
                break;
        }
    }

}
