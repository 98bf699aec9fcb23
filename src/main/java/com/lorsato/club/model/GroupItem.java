/*
 * Pairs a group with its sub-groups, all TimeSlot objects. getGroup and getHeader return the same
 * group. getSlots and getChildren return the same sub-group list, which stays null until
 * setSubGroups runs.
 */
package com.lorsato.club.model;

import java.io.Serializable;
import java.util.ArrayList;

/**This is POJO class containing properties and getter setter methods of a Group with its Sub-groups
 */
public class GroupItem implements Serializable{
	
	private TimeSlot group = null;
	private ArrayList<TimeSlot> subGroups = null;
	
	public TimeSlot getGroup() {
		return group;
	}
	public void setGroup(TimeSlot group) {
		this.group = group;
	}
	public void setSubGroups(ArrayList<TimeSlot> subGroups) {
		this.subGroups = subGroups;
	}
	/**
	 * The group heads its list; its sub-groups are the list's slots (children).
	 */
	public TimeSlot getHeader() {
		return group;
	}
	public ArrayList<TimeSlot> getSlots() {
		return subGroups;
	}
	public ArrayList<TimeSlot> getChildren() {
		return subGroups;
	}

}
