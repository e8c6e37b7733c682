/*
 * Drives the notes display as a timed chain. Message 5 loads the notes, 10 follows three seconds
 * later to sync them to playback, and 11 a second after that closes the loading dialog if the
 * media is ready. Messages 8 and 3 prepare the media and refresh progress.
 */
package com.obdera.chinaacc.tv.player;

import android.os.Handler;
import android.os.Message;

import com.obdera.lib.crypto.StringCodec;

/**
 * 播放器：消息处理器
 */
class PlayerHandler extends Handler {
    final Player player;

    PlayerHandler(Player player) {
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                player.paper.loadPaper(StringCodec.escape(player.paperContent));
                player.handler.sendEmptyMessageDelayed(10, 3000L);
                break;
            case 10:
                // Integer division of position by 1000 picks the node text, e.g. 65400 becomes 65.
                player.lastPaperText = player.getNodeTextAt(player.position / 1000);
                player.paper.syncPaper(player.lastPaperText);
                player.paper.requestFocus();
                player.handler.sendEmptyMessageDelayed(11, 1000L);
                break;
            case 11:
                if (player.mediaReady) {
                    player.dismissLoadingDialog();
                }
                break;
            case 8:
                if (!player.preparing) {
                    player.prepareMedia();
                }
                break;
            case 3:
                player.updateProgress();
                break;
        }
        super.handleMessage(msg);
    }
}
