/*
 * Maps remote-control keys to player actions: left and right flip the notes pager and resync it,
 * centre or enter toggles pause, and back exits. onKey receives both the press and the release of
 * a key, so each action fires when the shared counter reaches 2.
 */
package com.obdera.chinaacc.tv.player;

import android.view.KeyEvent;
import android.view.View;

/**
 * 播放器：按键监听
 */
class PlayerKeyListener implements View.OnKeyListener {
    final Player player;

    PlayerKeyListener(Player player) {
        this.player = player;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            player.keyEventCount++;
            // The count is reset only after an action fires, and it is shared by the left, right
            // and centre keys.
            if (player.keyEventCount == 2) {
                player.flipper.setInAnimation(player.slideLeftIn);
                player.flipper.setOutAnimation(player.slideLeftOut);
                player.flipper.showNext();
                // Message 10, one second later, resyncs the notes to the current playback
                // position.
                player.handler.sendEmptyMessageDelayed(10, 1000L);
                player.paper.requestFocus();
                player.keyEventCount = 0;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            player.keyEventCount++;
            if (player.keyEventCount == 2) {
                player.flipper.setInAnimation(player.slideRightIn);
                player.flipper.setOutAnimation(player.slideRightOut);
                player.flipper.showPrevious();
                player.handler.sendEmptyMessageDelayed(10, 1000L);
                player.paper.requestFocus();
                player.keyEventCount = 0;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            player.keyEventCount++;
            if (player.keyEventCount == 2) {
                // Before the media is ready, the press pair is used up without toggling playback.
                if (player.mediaReady) {
                    if (player.playing) {
                        player.mediaPlayer.pause();
                        player.playing = false;
                    } else {
                        player.mediaPlayer.start();
                        player.playing = true;
                    }
                }
                player.keyEventCount = 0;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            player.exitPlayer();
        }

        // Returning false leaves every event, back included, to the view's default handling.
        return false;
    }
}
