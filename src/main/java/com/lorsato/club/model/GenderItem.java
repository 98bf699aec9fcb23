/*
 * Describes one gender option for a form: the icon resource to show, its label and the numeric
 * code that gets sent. setIcon and setIconRes write the same icon field.
 */
package com.lorsato.club.model;

import java.io.Serializable;

/**This is POJO class containing properties and getter setter methods of a Gender choice
 */
public class GenderItem implements Serializable{
	
	/**
	 * icon is a drawable resource id; value is the gender code sent (1 male, 2 female).
	 */
	private int icon = 0;
	private String label = null;
	private int value = 0;
	
	public int getIcon() {
		return icon;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public int getValue() {
		return value;
	}
	public void setValue(int value) {
		this.value = value;
	}
	public void setIconRes(int iconRes) {
		this.icon = iconRes;
	}

}
