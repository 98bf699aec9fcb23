/*
 * Models one entry of the floating action menu, which the menu and the live-event list read
 * through RoleOption's getValue. The label serves as both title and value. setType and setViewType
 * write the same type field, so whichever setter runs last wins.
 */
package com.lorsato.club.model;

import java.io.Serializable;
import java.util.ArrayList;

/**This is POJO class containing properties and getter setter methods of an entry of the Floating Action Menu
 * (an action, a live event or the list of live events)
 */
public class CurrentEvent implements Serializable, RoleOption{
	
	/**
	 * type is the action (15 for a live event); label is what the button and the live event list
	 * show and what picking the entry hands on; events are the live events a type-15 entry holds.
	 */
	private int type = 0;
	private String label = null;
	private ArrayList events = null;
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setViewType(int viewType) {
		this.type = viewType;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getTitle() {
		return label;
	}
	/**
	 * Satisfies RoleOption: picking the entry hands on its label, the same string getTitle
	 * returns.
	 */
	public String getValue() {
		return label;
	}
	/**
	 * A live event's data is its title.
	 */
	public void setData(String data) {
		this.label = data;
	}
	public ArrayList getEvents() {
		return events;
	}
	public void setEvents(ArrayList events) {
		this.events = events;
	}

}
