/*
 * Steps the splash ad's auto-skip countdown one tick per run, using the SplashScreen's views. A
 * run with a progress of five or less fills the skipProgress bar to that value and passes the next
 * value to startCountdown. A run past five ends the countdown: it either moves on through
 * startBackgroundServices or switches the control to its skip state.
 */
package com.lorsato.jito;

import android.view.View;

class AutoSkipProgressRunnable implements Runnable {
	final SplashScreen screen;

	/**
	 * The tick this run shows. SplashAdSetupRunnable sets the bar's maximum to 5, so a value of 5
	 * means a full bar.
	 */
	private final int progress;

	AutoSkipProgressRunnable(final SplashScreen splash, final int progress) {
		this.screen = splash;
		this.progress = progress;
	}

	@Override
	public void run() {
		if (screen.skipProgress != null) {
			if (screen.skipProgress.getVisibility() == View.VISIBLE) {
				if (progress <= 5) {
					if (!screen.isFinishing() && screen.skipProgress != null) {
						screen.skipProgress.setProgress(progress);
						screen.startCountdown(progress + 1);
					}
				} else {
					// The stopSkipText tag, not its shown text, decides the outcome. A tag equal
					// to the stoptext string leads on to startBackgroundServices; any other tag
					// hides the bar and resets both text and tag to skiptext.
					if (!screen.isFinishing() && screen.stopSkipText != null
							&& screen.skipProgress != null) {
						if (screen.stopSkipText.getTag().equals(
								screen.getResources().getString(
										R.string.stoptext))) {
							screen.startBackgroundServices(true, true);
						} else {
							screen.skipProgress.setVisibility(View.GONE);
							screen.stopSkipText.setText(screen.getResources()
									.getString(R.string.skiptext));
							screen.stopSkipText.setTag(screen.getResources()
									.getString(R.string.skiptext));
						}
					}
				}
			} else {
				// A bar that is no longer visible resets the control to skip, whatever the tick
				// value.
				screen.skipProgress.setVisibility(View.GONE);
				screen.stopSkipText.setText(screen.getResources().getString(
						R.string.skiptext));
				screen.stopSkipText.setTag(screen.getResources().getString(
						R.string.skiptext));

			}
		}
	}
}
