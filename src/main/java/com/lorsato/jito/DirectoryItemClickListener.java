/*
 * Handles a tap on a directory list entry. It toasts the entry's text, sets that text with " (X)"
 * appended as the content fragment's filter, then toggles the drawer.
 */
package com.lorsato.jito;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class DirectoryItemClickListener implements AdapterView.OnItemClickListener {
	final DirectoryListingScreen screen;

	private final String[] items;

	DirectoryItemClickListener(final DirectoryListingScreen directory,
			final String[] items) {
		this.screen = directory;
		this.items = items;
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		// position indexes the items array directly, so the array must match the adapter's order
		// and length.
		Toast.makeText(screen, "" + items[position],
				Toast.LENGTH_SHORT).show();
		if (screen.contentFragment != null) {
			screen.contentFragment.setFilterText(items[position]
					+ " (X)");
		}
		// The drawer toggles even when no content fragment exists to receive the filter.
		screen.toggleDrawer();
	}
}
