/*
 * Closes the player when its dialog is cancelled before the media is ready; once player.mediaReady
 * is true, cancelling leaves playback running.
 */
package com.obdera.chinaacc.tv.player;

import android.content.DialogInterface;

/**
 * 播放器：取消播放监听
 */
class PlayerCancelListener implements DialogInterface.OnCancelListener {
    final Player player;

    PlayerCancelListener(Player player) {
        this.player = player;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (!player.mediaReady) {
            // 播放器还没准备好就取消，则直接退出
            player.finish();
        }
    }
}
