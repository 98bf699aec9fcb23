/*
 * Handles a click on a time-slot row's checkbox: a slot whose end-minute flag is 1 is set to 0,
 * any other value is set to 1, and the group header is then recomputed from its children.
 */
package com.lorsato.club.expandablelistview;

import android.view.View;

import com.lorsato.club.model.TimeSlot;

class ChildCheckListener implements View.OnClickListener {
	final DeviceGroupAdapter adapter;
	private final TimeSlot child;
	private final int groupPosition;
	private final int childPosition;

	ChildCheckListener(DeviceGroupAdapter adapter, TimeSlot child, int groupPosition, int childPosition) {
		this.adapter = adapter;
		this.child = child;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	public void onClick(View v) {
		if(child.getEndMinute() == 1)
		{
			adapter.setChildChecked(groupPosition, childPosition, 0);
			adapter.updateGroupChecked(groupPosition);
		}
		else
		{
			adapter.setChildChecked(groupPosition, childPosition, 1);
			adapter.updateGroupChecked(groupPosition);
		}

		// The dialog is told to save on dismiss only when a fragment is attached.
		if(adapter.fragment != null)
		{
			adapter.fragment.enableSaveOnDismiss();
		}
	}
}
