/*
 * Holds one facility of a club: its ids, name, type, description, image and website addresses, and
 * its attached media and files. Name, media and files are read through getName, getImages and
 * getFiles. Several fields, such as thumbnailUrl and websiteUrl, have setters only.
 */
package com.lorsato.club.model;

import java.io.Serializable;
import java.util.ArrayList;

/**This is POJO class containing properties and getter setter methods of a Facility
 */
public class Facility implements Serializable{
	
	private int facilityId = 0;
	private String facilityName = null;
	private int facilityType = 0;
	private int clubId = 0;
	private String description = null;
	private String thumbnailUrl = null;
	private String imageUrl = null;
	private String websiteUrl = null;
	/**
	 * Starts as an empty list, so getImages returns null only if setMedia was given null.
	 * resources, by contrast, stays null until setResources runs.
	 */
	private ArrayList<Subscription> media = new ArrayList<Subscription>();
	private ArrayList<CustomField> resources = null;
	
	public int getFacilityId() {
		return facilityId;
	}
	public void setFacilityId(int facilityId) {
		this.facilityId = facilityId;
	}
	public void setFacilityName(String facilityName) {
		this.facilityName = facilityName;
	}
	public void setFacilityType(int facilityType) {
		this.facilityType = facilityType;
	}
	public void setClubId(int clubId) {
		this.clubId = clubId;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setWebsiteUrl(String websiteUrl) {
		this.websiteUrl = websiteUrl;
	}
	public void setMedia(ArrayList<Subscription> media) {
		this.media = media;
	}
	public void setResources(ArrayList<CustomField> resources) {
		this.resources = resources;
	}
	/**
	 * The facility's FacilityName, Media and Resource as the list and the detail screen read
	 * them.
	 */
	public String getName() {
		return facilityName;
	}
	public ArrayList<Subscription> getImages() {
		return media;
	}
	/**
	 * Unlike getImages, this returns null when no resources were set.
	 */
	public ArrayList<CustomField> getFiles() {
		return resources;
	}

}
