/*
 * On a header checkbox click, a header flag of 1 clears the whole group and any other value sets
 * it, through setGroupChecked on the header and every child; the fragment, if present, then
 * enables save on dismiss.
 */
package com.lorsato.club.expandablelistview;

import android.view.View;

import com.lorsato.club.model.GroupItem;

class GroupCheckListener implements View.OnClickListener {
	final DeviceGroupAdapter adapter;
	private final GroupItem group;
	private final int groupPosition;

	GroupCheckListener(DeviceGroupAdapter adapter, GroupItem group, int groupPosition) {
		this.adapter = adapter;
		this.group = group;
		this.groupPosition = groupPosition;
	}

	public void onClick(View v) {
		if(group.getHeader().getEndMinute() == 1)
		{
			adapter.setGroupChecked(groupPosition, 0);
		}
		else
		{
			adapter.setGroupChecked(groupPosition, 1);
		}

		if(adapter.fragment != null)
		{
			adapter.fragment.enableSaveOnDismiss();
		}
	}
}
