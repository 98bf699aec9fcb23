/*
 * Holds a member's identity, contact details, address, profile text, counters and flags as mutable
 * Serializable fields. The same object also carries a message: getId, getMediaList and
 * getSelectedPosition read memberId, interests and visits under those names. Callers set fields
 * one by one and read them back, and nothing checks how the fields relate.
 */
package com.lorsato.club.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MemberProfile implements Serializable{
	
	private int memberId = 0;
	private String firstName = null;
	private String lastName = null;
	private String email = null;
	private int age = 0;
	private String phone = null;
	private int rank = 0;
	private String address = null;
	private String city = null;
	private String state = null;
	private String country = null;
	private String photoUrl = null;
	private String bio = null;
	private String website = null;
	private String notes = null;
	private int points = 0;
	private boolean active = false;
	/**
	 * A raw ArrayList, so setInterests accepts a list of any element type; getInterests and
	 * getMediaList return it typed as Subscription. A wrong element only fails with a
	 * ClassCastException when it is read as a Subscription.
	 */
	private ArrayList interests = null;
	/**
	 * visits does double duty: it is the visit count for a member and the selected media page for
	 * a message.
	 */
	private int visits = 0;
	private boolean verified = false;
	public int getMemberId() {
		return memberId;
	}
	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public void setInterests(ArrayList interests) {
		this.interests = interests;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public void setVerified(boolean verified) {
		this.verified = verified;
	}
	public String getLastName() {
		return lastName;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getEmail() {
		return email;
	}
	public void setPoints(int points) {
		this.points = points;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public int getAge() {
		return age;
	}
	public void setVisits(int visits) {
		this.visits = visits;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPhone() {
		return phone;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCountry() {
		return country;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getPhotoUrl() {
		return photoUrl;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getBio() {
		return bio;
	}
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
	public String getWebsite() {
		return website;
	}
	public void setBio(String bio) {
		this.bio = bio;
	}
	public String getNotes() {
		return notes;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public int getPoints() {
		return points;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes made through the result change this
	 * profile.
	 */
	public ArrayList<Subscription> getInterests() {
		return interests;
	}
	public int getVisits() {
		return visits;
	}
	public boolean isVerified() {
		return verified;
	}
	/**
	 * A message keeps its MessageId in memberId, its Media list in interests and the media page
	 * shown in visits.
	 */
	public int getId() {
		return memberId;
	}
	/**
	 * Returns the same list object as getInterests, so adding media through either one shows up in
	 * both.
	 */
	public ArrayList<Subscription> getMediaList() {
		return interests;
	}
	/**
	 * This value is set only through setVisits. A value of 2, for example, is returned here as
	 * page 2.
	 */
	public int getSelectedPosition() {
		return visits;
	}

}
