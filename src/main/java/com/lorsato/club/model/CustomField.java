/*
 * Describes one attached file: an id, a title, a numeric file type and an address. Readers get the
 * title through getLabel and the address through getValue; id has only a setter.
 */
package com.lorsato.club.model;

import java.io.Serializable;

/**This is POJO class containing properties and getter setter methods of an attached Resource (file)
 */
public class CustomField implements Serializable{
	
	private int id = 0;
	private String title = null;
	/**
	 * type is 1 pdf, 2 word, 3 excel, 4 ppt, 5 txt or 0 other.
	 */
	private int type = 0;
	private String url = null;
	
	public void setId(int id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * This is the address getValue returns; nothing here checks its form.
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * An attachment shows its title and opens its url.
	 */
	public String getLabel() {
		return title;
	}
	public String getValue() {
		return url;
	}

}
