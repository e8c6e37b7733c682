/*
 * Clears the backPressed flag of the BackPressHelper it was built with, each time it is run.
 */
package com.obdera.chinaacc.tv.ui;

/**
 * 还原退出按钮状态
 */
class ResetFlagRunnable implements Runnable {

    private final BackPressHelper owner;

    ResetFlagRunnable(BackPressHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.backPressed = false;
    }
}
