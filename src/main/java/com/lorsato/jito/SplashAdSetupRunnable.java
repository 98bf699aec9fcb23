/*
 * Builds the splash ad view when an ad is to be shown; otherwise goes straight to
 * startBackgroundServices. With an ad, it inflates the ad layout and stores each control it needs
 * in the SplashScreen's fields. It registers the screen as click listener on the stop/skip area
 * and the four action buttons, and prepares the skip bar and media pager. Only after every field
 * is assigned does it call loadSplashAd.
 */
package com.lorsato.jito;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsato.club.utility.CirclePageIndicator;
import com.lorsato.club.utility.FontUtils;
import com.lorsato.club.utility.ViewPagerIntercept;

class SplashAdSetupRunnable implements Runnable {
	final SplashScreen screen;

	private final boolean showAd;

	SplashAdSetupRunnable(final SplashScreen splash, final boolean showAd) {
		this.screen = splash;
		this.showAd = showAd;
	}

	@Override
	public void run() {
		// A screen that is already finishing gets neither the ad nor the start of background
		// services.
		if (!screen.isFinishing()) {
			if (showAd) {
				// Inflated with a null parent, so the root's XML layout parameters are not applied
				// and the view is not attached here.
				screen.adLayout = LayoutInflater
						.from(screen)
						.inflate(R.layout.activity_splashad_screen, null);
				screen.pageIndicator = (CirclePageIndicator) screen.adLayout
						.findViewById(R.id.circlePageIndicator);
				screen.stopSkipLayout = (RelativeLayout) screen.adLayout
						.findViewById(R.id.rlay_stop_skip);
				screen.stopSkipLayout
						.setOnClickListener(screen);
				screen.actionButton = (ImageView) screen.adLayout
						.findViewById(R.id.img_Action);
				screen.actionButton
						.setOnClickListener(screen);
				// setDuration only sets the duration for later animations on this view's animator;
				// no animation starts here.
				screen.actionButton
						.animate()
						.setDuration(570L);
				screen.shareButton = (ImageView) screen.adLayout
						.findViewById(R.id.img_Share);
				screen.shareButton
						.setOnClickListener(screen);
				screen.shareButton
						.animate()
						.setDuration(570L);
				screen.bookingButton = (ImageView) screen.adLayout
						.findViewById(R.id.img_bookingticket);
				screen.bookingButton
						.setOnClickListener(screen);
				screen.bookingButton
						.animate()
						.setDuration(570L);
				screen.locationButton = (ImageView) screen.adLayout
						.findViewById(R.id.img_Location);
				screen.locationButton
						.setOnClickListener(screen);
				screen.locationButton
						.animate()
						.setDuration(570L);
				screen.skipProgress = (ProgressBar) screen.adLayout
						.findViewById(R.id.progress_autoskip);
				screen.stopSkipText = (TextView) screen.adLayout
						.findViewById(R.id.txt_stop_skip);
				screen.stopSkipText.setTypeface(FontUtils.getTypeface(
						screen.getResources(), "Roboto_Regular.ttf"));
				// A maximum of 5 matches AutoSkipProgressRunnable, which fills the bar for ticks
				// up to 5 and ends the countdown after that.
				screen.skipProgress.setMax(5);
				screen.adPager = (ViewPagerIntercept) screen.adLayout
						.findViewById(R.id.viewpager_media);
				// Keeps one page on each side of the current one alive. With clipChildren off, the
				// pager's children may draw outside their own bounds.
				screen.adPager.setOffscreenPageLimit(1);
				screen.adPager.setClipChildren(false);
				screen.loadSplashAd();
			} else {
				screen.startBackgroundServices(true, true);
			}
		}
	}

}
