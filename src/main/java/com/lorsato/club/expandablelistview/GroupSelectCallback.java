/*
 * A single-method listener that the picker adapter calls once per pick, just before it dismisses
 * the picker.
 */
package com.lorsato.club.expandablelistview;

/**
 * Told which group was picked in the group picker (GroupExpandableAdapter), with the group's id and
 * name.
 */
public interface GroupSelectCallback {
	void onGroupSelected(int groupId, String groupName);
}
