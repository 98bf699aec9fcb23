/*
 * Sets the content detail toolbar's title once, just before its first draw, from the
 * "extra_ContentName" bundle entry, in Roboto Regular with white text.
 */
package com.lorsato.jito;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import com.lorsato.club.utility.FontUtils;

class ContentTitleDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final ContentDetailScreen screen;

	private final Bundle bundle;

	ContentTitleDrawListener(final ContentDetailScreen contentdetail,
			final Bundle args) {
		this.screen = contentdetail;
		this.bundle = args;
	}

	@Override
	public boolean onPreDraw() {
		// Removing itself first makes this a one-shot listener; otherwise it would reapply the
		// title on every draw pass.
		screen.toolbar.getViewTreeObserver().removeOnPreDrawListener(
				this);
		final String title = bundle
				.getString("extra_ContentName");
		// An empty or missing name keeps the toolbar's current title, but the text color is still
		// set.
		if (!TextUtils.isEmpty(title)) {
			screen.toolbar.setTitle(FontUtils.applyTypeface(
					screen.getApplicationContext(), title,
					"Roboto_Regular.ttf"));
		}
		screen.toolbar.setTitleTextColor((screen.getResources()
				.getColor(android.R.color.white)));
		// Returning true lets the pending draw go ahead.
		return true;
	}

}
