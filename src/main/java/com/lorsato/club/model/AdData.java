/*
 * Holds an ad's targeting data as a serializable bean, so it can travel in bundles and be written
 * to files. Fields are filled through setters and read through getters. Only expanded is view
 * state rather than data from the reply.
 */
package com.lorsato.club.model;

import java.io.Serializable;
import java.util.ArrayList;

/**This is POJO class containing properties and getter setter methods of the targeting of an Ad
 */
public class AdData implements Serializable{
	
	private int id = 0;
	private String title = null;
	private String description = null;
	/**
	 * The birth date is kept as the text it arrives in; nothing here parses it.
	 */
	private String birthDate = null;
	/**
	 * The gender code is stored as given and stays 0 until set.
	 */
	private int gender = 0;
	/**
	 * Coordinates start at -1, which the ad row takes as "no location", until the data gives them.
	 */
	private double latitude = -1;
	private double longitude = -1;
	private int adSize = 0;
	/**
	 * Null until set, so getKeyWords returns null rather than an empty list when no keywords were
	 * given.
	 */
	private ArrayList<String> keyWords = null;
	/**
	 * Starts collapsed on a new object. Because the field is not transient, serialization keeps
	 * whatever state it had when written.
	 */
	private boolean expanded = false;
	
	public void setId(int id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setAdSize(int adSize) {
		this.adSize = adSize;
	}
	public void setKeyWords(ArrayList<String> keyWords) {
		this.keyWords = keyWords;
	}
	/**
	 * The ad row reads these: the title, the description, the birth date (yyyy-MM-dd), the
	 * gender, the coordinates, the keywords and whether the description is expanded, which
	 * setExpanded sets.
	 */
	public String getTitle() {
		return title;
	}
	public String getDescription() {
		return description;
	}
	public String getBirthDate() {
		return birthDate;
	}
	public int getGender() {
		return gender;
	}
	public double getLatitude() {
		return latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public ArrayList<String> getKeyWords() {
		return keyWords;
	}
	public boolean isExpanded() {
		return expanded;
	}
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

}
