/*
 * Timeout task that marks the splash as finished and then hands control to the subclass's finish
 * hook.
 */
package com.obdera.frame.activity;

class SplashRunnable implements Runnable {
	final BaseSplashActivity activity;

	SplashRunnable(BaseSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.adFinished = true;
		activity.onSplashFinished();
	}
}
