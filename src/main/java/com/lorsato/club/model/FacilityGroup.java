/*
 * Groups facilities under one named heading. The list starts null, and getFacilities hands back
 * the very list setFacilities stored, so edits to it change the group.
 */
package com.lorsato.club.model;

import java.io.Serializable;
import java.util.ArrayList;

/**This is POJO class containing properties and getter setter methods of a Group of Facilities
 */
public class FacilityGroup implements Serializable{
	
	private int id = 0;
	private String name = null;
	private ArrayList<Facility> facilities = null;
	
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public ArrayList<Facility> getFacilities() {
		return facilities;
	}
	public void setFacilities(ArrayList<Facility> facilities) {
		this.facilities = facilities;
	}

}
