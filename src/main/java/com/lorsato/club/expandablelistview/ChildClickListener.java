/*
 * Performs the same toggle as the checkbox listener but is attached to the whole row layout: a
 * slot flag of 1 becomes 0, anything else becomes 1, then the header is recomputed.
 */
package com.lorsato.club.expandablelistview;

import android.view.View;

import com.lorsato.club.model.TimeSlot;

class ChildClickListener implements View.OnClickListener {
	final DeviceGroupAdapter adapter;
	private final TimeSlot child;
	private final int groupPosition;
	private final int childPosition;

	ChildClickListener(DeviceGroupAdapter adapter, TimeSlot child, int groupPosition, int childPosition) {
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

		// Marks the dialog as changed so that dismissing it saves, when a fragment exists.
		if(adapter.fragment != null)
		{
			adapter.fragment.enableSaveOnDismiss();
		}
	}
}
