/*
 * Maps a dialog choice back to its ResultItem and passes it to SplashScreen.handleActionClick.
 */
package com.lorsato.jito;

import android.content.DialogInterface;

import com.lorsato.club.model.ResultItem;

import java.util.ArrayList;

class ItemSelectListener implements DialogInterface.OnClickListener {
	final SplashScreen screen;

	private final ArrayList<ResultItem> items;

	ItemSelectListener(final SplashScreen splash,
			final ArrayList<ResultItem> items) {
		this.screen = splash;
		this.items = items;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// which is the chosen row's index, so items must be in the same order as the dialog's
		// entries.
		screen.handleActionClick(items.get(which));
	}

}
