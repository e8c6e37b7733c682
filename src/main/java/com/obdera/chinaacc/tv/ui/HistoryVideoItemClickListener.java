/*
 * Plays the history video at the clicked position by handing pos to
 * HistoryVideoActivity.playVideo. The listener holds no state beyond the activity reference.
 */
package com.obdera.chinaacc.tv.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * ListView列表项点击事件监听器
 */
class HistoryVideoItemClickListener implements AdapterView.OnItemClickListener {

    private final HistoryVideoActivity historyVideoActivity;

    HistoryVideoItemClickListener(HistoryVideoActivity historyVideoActivity) {
        this.historyVideoActivity = historyVideoActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // 播放视频
        historyVideoActivity.playVideo(pos);
    }

}
