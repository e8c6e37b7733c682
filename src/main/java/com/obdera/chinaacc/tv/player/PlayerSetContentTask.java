/*
 * Calls the page's setContent() JavaScript function in the notes web view held by the given
 * interface object.
 */
package com.obdera.chinaacc.tv.player;

/**
 * 播放器：设置页面
 */
class PlayerSetContentTask implements Runnable {
    final Paper.DemoJavaScriptInterface jsInterface;

    PlayerSetContentTask(Paper.DemoJavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        jsInterface.paper.loadUrl("javascript:setContent()");
    }
}
