/*
 * Holds the slot fixed at bind time and hands it to the adapter's pickGroup on any click;
 * pickGroup calls the callback and then dismisses the picker.
 */
package com.lorsato.club.expandablelistview;

import android.view.View;

import com.lorsato.club.model.TimeSlot;

class SubGroupPickListener implements View.OnClickListener {
	final GroupExpandableAdapter adapter;
	private final TimeSlot slot;

	SubGroupPickListener(GroupExpandableAdapter adapter, TimeSlot slot) {
		this.adapter = adapter;
		this.slot = slot;
	}

	/**
	 * Row and check box both pick the sub-group.
	 */
	public void onClick(View v) {
		adapter.pickGroup(slot);
	}
}
