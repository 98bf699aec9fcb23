/*
 * Expands or collapses a group when its header is tapped, using the expansion state captured when
 * the header was bound.
 */
package com.lorsato.club.expandablelistview;

import android.view.View;

class GroupToggleListener implements View.OnClickListener {
	final DeviceGroupAdapter adapter;
	private final boolean expand;
	private final int groupPosition;

	GroupToggleListener(DeviceGroupAdapter adapter, boolean isExpanded, int groupPosition) {
		this.adapter = adapter;
		expand = isExpanded;
		this.groupPosition = groupPosition;
	}

	public void onClick(View v) {
		// A header bound as expanded collapses, and one bound as collapsed expands.
		if (expand) {
			adapter.listView.collapseGroup(groupPosition);
		} else {
			adapter.listView.expandGroup(groupPosition);
		}
	}
}
