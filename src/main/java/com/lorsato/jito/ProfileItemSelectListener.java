/*
 * Turns a choice in the gender dialog into the matching GenderItem and passes it to
 * EditProfileScreen.applyGenderInfo.
 */
package com.lorsato.jito;

import android.content.DialogInterface;

import com.lorsato.club.model.GenderItem;

import java.util.ArrayList;

class ProfileItemSelectListener implements DialogInterface.OnClickListener {
	final EditProfileScreen screen;

	private final ArrayList<GenderItem> items;

	ProfileItemSelectListener(final EditProfileScreen editprofile,
			final ArrayList<GenderItem> items) {
		this.screen = editprofile;
		this.items = items;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int index) {
		// index is the clicked row, so the list must follow the dialog's order; an index outside
		// the list throws.
		screen.applyGenderInfo(items.get(index));
	}
}
