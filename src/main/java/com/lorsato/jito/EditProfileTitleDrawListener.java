/*
 * Gives the edit-profile toolbar the fixed title "Edit Profile" in Roboto Regular with white text,
 * once, right before its first draw.
 */
package com.lorsato.jito;

import android.view.ViewTreeObserver;

import com.lorsato.club.utility.FontUtils;

class EditProfileTitleDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final EditProfileScreen screen;

	EditProfileTitleDrawListener(final EditProfileScreen editprofile) {
		this.screen = editprofile;
	}

	@Override
	public boolean onPreDraw() {
		// Unregistering first keeps this from running again on every later draw pass.
		screen.toolbar.getViewTreeObserver().removeOnPreDrawListener(
				this);
		final String title = "Edit Profile";
		screen.toolbar.setTitle(FontUtils.applyTypeface(
				screen.getApplicationContext(), title,
				("Roboto_Regular.ttf")));
		screen.toolbar.setTitleTextColor((screen.getResources()
				.getColor(android.R.color.white)));
		// Returning true lets the draw continue.
		return true;
	}
}
