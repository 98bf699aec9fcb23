/*
 * Models a club card: contact fields, share text, a location with coordinates, a media list and
 * per-card view state. The getters the card binders call are aliases: getPhone, getEmail and
 * getWebsite read phoneNo, emailId and url, and getMediaList reads media. getSelectedMediaIndex
 * and setSelectedMediaIndex share mediaIndex with getMediaIndex and setMediaIndex.
 */
package com.lorsato.club.model;

import java.io.Serializable;
import java.util.ArrayList;

/**This is POJO class containing properties and getter setter methods of a Club card
 */
public class BannerData implements Serializable{
	
	private int id = 0;
	private String title = null;
	private String description = null;
	private String phoneNo = null;
	private String emailId = null;
	private String url = null;
	private String shareText = null;
	/**
	 * Coordinates start at -1, which readers take as "no location", until the club gives them.
	 */
	private double latitude = -1;
	private double longitude = -1;
	/**
	 * The location is free text kept apart from the coordinates, so a card can hold a place name
	 * while its coordinates stay at -1.
	 */
	private String location = null;
	/**
	 * Null until setMedia is called. getMediaList returns this same list object.
	 */
	private ArrayList<Subscription> media = null;
	/**
	 * The media page last shown, restored when the card is bound again; read and expanded are
	 * the card's own view state.
	 */
	private int mediaIndex = 0;
	private boolean read = false;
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
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setShareText(String shareText) {
		this.shareText = shareText;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setMedia(ArrayList<Subscription> media) {
		this.media = media;
	}
	public int getMediaIndex() {
		return mediaIndex;
	}
	public void setMediaIndex(int mediaIndex) {
		this.mediaIndex = mediaIndex;
	}
	public boolean isRead() {
		return read;
	}
	/**
	 * read and expanded are plain flags that start false. Because they are not transient, a
	 * serialized card keeps them when read back.
	 */
	public void setRead(boolean read) {
		this.read = read;
	}
	public boolean isExpanded() {
		return expanded;
	}
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	/**
	 * The club's PhoneNo, EmailId, Url, ShareText and Media as the card binders read them.
	 */
	public String getPhone() {
		return phoneNo;
	}
	public String getEmail() {
		return emailId;
	}
	public String getWebsite() {
		return url;
	}
	/**
	 * getAdditionalInfo and getFooterText both return shareText, so one value fills both places.
	 */
	public String getAdditionalInfo() {
		return shareText;
	}
	public String getFooterText() {
		return shareText;
	}
	public ArrayList<Subscription> getMediaList() {
		return media;
	}
	public int getSelectedMediaIndex() {
		return mediaIndex;
	}
	/**
	 * Writes mediaIndex, so setSelectedMediaIndex(1) also makes getMediaIndex return 1.
	 */
	public void setSelectedMediaIndex(int selectedMediaIndex) {
		this.mediaIndex = selectedMediaIndex;
	}

}
