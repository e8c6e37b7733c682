/*
 * Periodic task for WatchDog. It queues one login-check request only when the queue is empty, so
 * requests cannot pile up, then reposts itself after timeoutMillis on the same handler.
 */
package com.obdera.frame.analysis;

import android.util.Log;

class WatchDogRunnable implements Runnable {
    final WatchDog watchDog;

    WatchDogRunnable(WatchDog watchDog) {
        this.watchDog = watchDog;
    }

    @Override
    public void run() {
        if (watchDog.requestQueue != null && watchDog.requestQueue.isEmpty()) {
            Log.i("WatchDog", "WatchDog addInterval");
            watchDog.requestQueue.add(watchDog.new WatchDogRequest(watchDog.buildCheckUrl()));
        }
        if (watchDog.handler != null) {
            watchDog.handler.postDelayed(this, watchDog.timeoutMillis);
        }
    }
}
