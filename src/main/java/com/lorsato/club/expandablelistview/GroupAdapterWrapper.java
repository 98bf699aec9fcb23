/*
 * Narrows the wrapped adapter to a DeviceGroupAdapter at construction and adds nothing else; every
 * call is forwarded as in ExpandableAdapterWrapper.
 */
package com.lorsato.club.expandablelistview;

/**
 * The wrapper for the "My Group" list, whose DeviceGroupAdapter keeps a check box on every group
 * and sub-group.
 */
public class GroupAdapterWrapper extends ExpandableAdapterWrapper {

	public GroupAdapterWrapper(DeviceGroupAdapter adapter) {
		super(adapter);
	}
}
