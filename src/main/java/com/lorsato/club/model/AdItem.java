/*
 * Holds a summary entry's title, its description and whether the description is shown expanded.
 * Because the class is Serializable, it can be passed inside bundles together with that view
 * state.
 */
package com.lorsato.club.model;

import java.io.Serializable;

/**This is POJO class containing properties and getter setter methods of a Summary item
 */
public class AdItem implements Serializable{
	
	private int id = 0;
	private String title = null;
	private String description = null;
	/**
	 * A new item starts collapsed.
	 */
	private boolean expanded = false;
	
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public boolean isExpanded() {
		return expanded;
	}
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

}
