/*
 * Holds one event's title, place, seat counts, start hour, dates, image, description, status and
 * category as mutable Serializable fields. Callers fill it through the setters and read it back
 * through the getters. Nothing here checks that the values agree with each other.
 */
package com.lorsato.club.model;

import java.io.Serializable;

/**This is POJO class containing properties and getter setter methods of an Event
 */
public class EventInfo implements Serializable{
	
	/**
	 * Every reference field starts as null and every int as 0, so a getter called before its
	 * setter returns null or 0.
	 */
	private String title = null;
	private int eventId = 0;
	private int capacity = 0;
	private String location = null;
	private int startHour = 0;
	/**
	 * The dates are kept as raw strings; no format is checked or parsed here.
	 */
	private String startDate = null;
	private String endDate = null;
	/**
	 * maxSeats and capacity are separate fields, and neither setter checks the other.
	 */
	private int maxSeats = 0;
	private String imageUrl = null;
	private String description = null;
	/**
	 * status is a bare int with no range check, so any value a caller sets is returned unchanged.
	 */
	private int status = 0;
	private String category = null;
	
	public String getTitle() {
		return title;
	}
	public void setEventId(int eventId) {
		this.eventId = eventId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getLocation() {
		return location;
	}
	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public int getMaxSeats() {
		return maxSeats;
	}
	public void setStartHour(int startHour) {
		this.startHour = startHour;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setMaxSeats(int maxSeats) {
		this.maxSeats = maxSeats;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getDescription() {
		return description;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public int getStatus() {
		return status;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}

}
