/*
 * Calls the splash screen's updateAdViews with false each time it runs.
 */
package com.lorsato.jito;

class SplashTimeoutRunnable implements Runnable {
	final SplashScreen screen;

	SplashTimeoutRunnable(final SplashScreen splash) {
		this.screen = splash;
	}

	@Override
	public void run() {
		screen.updateAdViews(false);
	}

}
