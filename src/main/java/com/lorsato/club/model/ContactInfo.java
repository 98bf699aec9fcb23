/*
 * Holds one contact's name, phone, email, a numeric type and notes in mutable fields with plain
 * getters and setters, and is Serializable so the whole object can be passed or stored at once;
 * the strings stay null and type stays 0 until a setter runs.
 */
package com.lorsato.club.model;

import java.io.Serializable;

/**This is POJO class containing properties and getter setter methods of a Contact
 */
public class ContactInfo implements Serializable{

	private String name = null;
	private String phone = null;
	private String email = null;
	/**
	 * Nothing limits type to a set of values; any int set here is returned as is.
	 */
	private int type = 0;
	private String notes = null;
	
	public String getName() {
		return name;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public int getType() {
		return type;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getNotes() {
		return notes;
	}
	
}
