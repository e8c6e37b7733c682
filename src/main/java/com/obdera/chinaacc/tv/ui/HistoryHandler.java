/*
 * Handles only message 10, which moves focus to the history courseware list. Every other code is
 * ignored.
 */
package com.obdera.chinaacc.tv.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 历史页Handler
 */
class HistoryHandler extends Handler {

    private final HistoryActivity historyActivity;

    HistoryHandler(HistoryActivity historyActivity) {
        this.historyActivity = historyActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10: // 设置焦点
                // requestFocus only takes effect when the list is visible and focusable at that
                // moment.
                historyActivity.cwareListView.requestFocus();
                break;
            default:
                break;
        }
    }

}
