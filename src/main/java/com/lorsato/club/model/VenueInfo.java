/*
 * Holds one venue branch: its name, address, capacity, opening and closing hours, contact details,
 * coordinates, image, website and facilities, all in mutable Serializable fields. The same object
 * also carries a notification ad, which getId and getMediaList read from venueId and facilities.
 * Callers fill it through the setters, and nothing checks one field against another.
 */
package com.lorsato.club.model;

import java.io.Serializable;
import java.util.ArrayList;

/**This is POJO class containing properties and getter setter methods of a Venue Branch of a Club
 */
public class VenueInfo implements Serializable{

	private int venueId = 0;
	private String name = null;
	private String address = null;
	private int capacity = 0;
	/**
	 * openHour and closeHour are plain ints with no range check, and nothing requires closeHour to
	 * come after openHour.
	 */
	private int openHour = 0;
	private int closeHour = 0;
	private String city = null;
	private String postcode = null;
	
	private String phone = null;
	private String email = null;
	/**
	 * The coordinates start at -1, while every other number here starts at 0. A venue that never
	 * receives setLatitude or setLongitude therefore reports -1 for both.
	 */
	private double latitude = -1;
	private double longitude = -1;
	private String imageUrl = null;
	private String website = null;
	/**
	 * A raw list that is stored and returned by reference. getMediaList gives back this same
	 * object typed as a list of Subscription, so its elements are cast only when they are read.
	 */
	private ArrayList facilities = null;
	public int getVenueId() {
		return venueId;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setVenueId(int venueId) {
		this.venueId = venueId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setFacilities(ArrayList facilities) {
		this.facilities = facilities;
	}
	public String getName() {
		return name;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAddress() {
		return address;
	}
	public void setOpenHour(int openHour) {
		this.openHour = openHour;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCity() {
		return city;
	}
	public void setCloseHour(int closeHour) {
		this.closeHour = closeHour;
	}
	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}
	public String getPostcode() {
		return postcode;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPhone() {
		return phone;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getEmail() {
		return email;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public double getLongitude() {
		return longitude;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public String getWebsite() {
		return website;
	}
	public ArrayList getFacilities() {
		return facilities;
	}
	/**
	 * A notification ad keeps its Id in venueId and its Media list in facilities.
	 */
	public int getId() {
		return venueId;
	}
	/**
	 * Returns the same list as getFacilities, so a change made through one is seen through the
	 * other.
	 */
	public ArrayList<Subscription> getMediaList() {
		return facilities;
	}

}
