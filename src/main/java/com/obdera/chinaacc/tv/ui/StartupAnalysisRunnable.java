/*
 * Creates a MemberLevelUpdater with the application context and runs its update() on whatever
 * thread executes this runnable.
 */
package com.obdera.chinaacc.tv.ui;

import com.obdera.frame.analysis.MemberLevelUpdater;

class StartupAnalysisRunnable implements Runnable {

    private final LoginActivity loginActivity;

    StartupAnalysisRunnable(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void run() {
        MemberLevelUpdater updater = new MemberLevelUpdater(
                loginActivity.getApplicationContext());
        updater.update();
    }
}
