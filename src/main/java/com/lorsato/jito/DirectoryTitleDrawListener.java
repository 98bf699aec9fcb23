/*
 * Sets the toolbar title to the fixed "Directory Listing" in Roboto Regular with white text. It
 * does this once, just before the first draw, after unregistering itself.
 */
package com.lorsato.jito;

import android.text.TextUtils;
import android.view.ViewTreeObserver;

import com.lorsato.club.utility.FontUtils;

class DirectoryTitleDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final DirectoryListingScreen screen;

	DirectoryTitleDrawListener(final DirectoryListingScreen directory) {
		this.screen = directory;
	}

	@Override
	public boolean onPreDraw() {
		screen.toolbar.getViewTreeObserver().removeOnPreDrawListener(
				this);
		final String title = "Directory Listing";
		// The title is a non-empty constant, so this check always passes.
		if (!TextUtils.isEmpty(title)) {
			screen.toolbar.setTitle(FontUtils.applyTypeface(
					screen.getApplicationContext(), title,
					"Roboto_Regular.ttf"));
		}
		screen.toolbar.setTitleTextColor((screen.getResources()
				.getColor(android.R.color.white)));
		// Returning true allows the current draw to proceed.
		return true;
	}
}
