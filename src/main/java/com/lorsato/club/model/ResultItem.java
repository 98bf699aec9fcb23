package com.lorsato.club.model;

import java.io.Serializable;

/**This is POJO class containing properties and getter setter methods for a Result Item
 */
public class ResultItem implements Serializable{
	
	private int code = 0;
	private String label = null;
	/**
	 * value is typed as Object, so readers must cast it back to the stored type; a wrong cast
	 * fails at run time with ClassCastException.
	 */
	private Object value = null;
	private int position = 0;
	
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setValue(Object value) {
		this.value = value;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getLabel() {
		return label;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public Object getValue() {
		return value;
	}
	public int getPosition() {
		return position;
	}
	/**
	 * Action rows are built under these names: the icon is the code (a drawable id), the title the
	 * label, the action or type the position and the data the value.
	 */
	public void setIcon(int icon) {
		this.code = icon;
	}
	public void setIconResource(int icon) {
		this.code = icon;
	}
	public void setTitle(String title) {
		this.label = title;
	}
	public void setType(int type) {
		this.position = type;
	}
	public void setActionType(int actionType) {
		this.position = actionType;
	}
	public int getActionType() {
		return position;
	}
	public void setData(Object data) {
		this.value = data;
	}
	public Object getData() {
		return value;
	}

}
