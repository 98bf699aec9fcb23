/*
 * Describes the ad shown on the splash screen: its text, type, position and club ids, contact
 * details, place and coordinates, end date and media. Contact fields and the end date are read
 * back only through renamed getters such as getPhone and getExpiry. Media is reachable under three
 * names that all share one list.
 */
package com.lorsato.club.model;

import java.io.Serializable;
import java.util.ArrayList;

/**This is POJO class containing properties and getter setter methods of a Splash Ad
 */
public class SplashAd implements Serializable{
	
	private int id = 0;
	private String title = null;
	private String description = null;
	private int adTypeId = 0;
	private int positionId = 0;
	private int clubId = 0;
	private String phoneNo = null;
	private String emailId = null;
	private String url = null;
	private String shareText = null;
	/**
	 * Coordinates start at -1, which readers take as "no location", until the ad gives them.
	 */
	private double latitude = -1;
	/**
	 * Check both coordinates against -1, not 0, before showing a map, since 0 is a valid
	 * coordinate.
	 */
	private double longitude = -1;
	private String location = null;
	private String endDate = null;
	/**
	 * Stays null until setMedia or setSubscriptions runs, so getMediaList and getSubscriptions can
	 * return null.
	 */
	private ArrayList<Subscription> media = null;
	
	public int getId() {
		return id;
	}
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
	public void setAdTypeId(int adTypeId) {
		this.adTypeId = adTypeId;
	}
	public void setPositionId(int positionId) {
		this.positionId = positionId;
	}
	public void setClubId(int clubId) {
		this.clubId = clubId;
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
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public void setMedia(ArrayList<Subscription> media) {
		this.media = media;
	}
	/**
	 * The ad's PhoneNo, EmailId, Url, ShareText, EndDate and Media as the splash screen reads them.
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
	 * The subtitle shown is the share text, not the description.
	 */
	public String getSubtitle() {
		return shareText;
	}
	/**
	 * Returned as the raw string given; nothing here parses it or compares it with the current
	 * time.
	 */
	public String getExpiry() {
		return endDate;
	}
	public ArrayList<Subscription> getMediaList() {
		return media;
	}
	public ArrayList<Subscription> getSubscriptions() {
		return media;
	}
	/**
	 * Replaces the same list setMedia stores; calling both keeps only the later list.
	 */
	public void setSubscriptions(ArrayList<Subscription> subscriptions) {
		this.media = subscriptions;
	}

}
