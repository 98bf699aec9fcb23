/*
 * Expands or collapses one group of the picker's list on a header tap, reaching the list through
 * the adapter's listView field. The position is fixed when getGroupView binds the listener.
 */
package com.lorsato.club.expandablelistview;

import android.view.View;

class PickerToggleListener implements View.OnClickListener {
	final GroupExpandableAdapter adapter;
	private final int groupPosition;

	PickerToggleListener(GroupExpandableAdapter adapter, int groupPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
	}

	/**
	 * Opens a closed group and closes an open one, by its state at the time of the tap.
	 */
	public void onClick(View v) {
		if (adapter.listView.isGroupExpanded(groupPosition)) {
			adapter.listView.collapseGroup(groupPosition);
		} else {
			adapter.listView.expandGroup(groupPosition);
		}
	}
}
