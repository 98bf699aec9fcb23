/*
 * Carries one event of the feed as the parser fills it: its text, group and club, contact details,
 * place and coordinates, permission flags, attached media, files and tags, plus two pieces of view
 * state. Most fields have a same-named getter and setter. Several are read only through
 * differently named accessors near the end, such as getPhone for phoneNo or getHideStatus for
 * status. selectedMediaPosition and expanded live in the object itself, so they last only as long
 * as the same instance is reused.
 */
package com.lorsato.club.model;

import java.io.Serializable;
import java.util.ArrayList;

/**This is POJO class containing properties and getter setter methods of an Event of the feed
 */
public class EventItem implements Serializable{
	
	private int id = 0;
	private String title = null;
	private String description = null;
	private String groupName = null;
	private int groupId = 0;
	private String authorName = null;
	private int clubId = 0;
	private String clubName = null;
	private int eventTypeId = 0;
	/**
	 * Dates and times are kept as given (yyyy-MM-dd'T'HH:mm:ss); the start and end times carry
	 * the date as well.
	 */
	private String startDate = null;
	/**
	 * endDate and endTime use the same format as the start fields; nothing here checks that the
	 * end falls after the start.
	 */
	private String endDate = null;
	private String startTime = null;
	private String endTime = null;
	private String phoneNo = null;
	private String emailId = null;
	private String url = null;
	private String location = null;
	private String shareText = null;
	/**
	 * Coordinates start at -1, which readers take as "no location", until the event gives them.
	 */
	private double latitude = -1;
	/**
	 * Test for -1, not 0, before placing a marker, since 0 is a real coordinate and the unset
	 * default here is -1.
	 */
	private double longitude = -1;
	/**
	 * Permission flags default to false, so an event whose reply omits them allows nothing; of the
	 * four, only allowRemainder has a reader here, isReminderAllowed.
	 */
	private boolean allowGoing = false;
	private boolean allowRemainder = false;
	private boolean allowPosting = false;
	private boolean allowEdit = false;
	/**
	 * 0 shown, 1 hidden by its author.
	 */
	private int status = 0;
	/**
	 * The three lists stay null until a setter runs, so getMediaList and getCustomFields can
	 * return null and callers must check before iterating.
	 */
	private ArrayList<Subscription> media = null;
	private ArrayList<CustomField> resources = null;
	private ArrayList<Article> tags = null;
	/**
	 * The media page last shown, restored when the event is bound again and the one an edit
	 * starts from; expanded is the row's own view state.
	 */
	private int selectedMediaPosition = 0;
	private boolean expanded = false;
	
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
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public int getGroupId() {
		return groupId;
	}
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	public String getAuthorName() {
		return authorName;
	}
	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}
	public void setClubId(int clubId) {
		this.clubId = clubId;
	}
	public void setClubName(String clubName) {
		this.clubName = clubName;
	}
	public void setEventTypeId(int eventTypeId) {
		this.eventTypeId = eventTypeId;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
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
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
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
	public void setAllowGoing(boolean allowGoing) {
		this.allowGoing = allowGoing;
	}
	public void setAllowRemainder(boolean allowRemainder) {
		this.allowRemainder = allowRemainder;
	}
	public void setAllowPosting(boolean allowPosting) {
		this.allowPosting = allowPosting;
	}
	public void setAllowEdit(boolean allowEdit) {
		this.allowEdit = allowEdit;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getMediaList.
	 */
	public void setMedia(ArrayList<Subscription> media) {
		this.media = media;
	}
	public void setResources(ArrayList<CustomField> resources) {
		this.resources = resources;
	}
	public void setTags(ArrayList<Article> tags) {
		this.tags = tags;
	}
	public int getSelectedMediaPosition() {
		return selectedMediaPosition;
	}
	public void setSelectedMediaPosition(int selectedMediaPosition) {
		// Nothing here checks this against the media list's size; getSelectedPosition returns the
		// same value.
		this.selectedMediaPosition = selectedMediaPosition;
	}
	public boolean isExpanded() {
		return expanded;
	}
	/**
	 * Starts false for every freshly built event.
	 */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	/**
	 * The event's Id, PhoneNo, EmailId, Url, ShareText, Media, Resource, AllowRemainder and
	 * Status as the event rows, the editor and the reminders read them.
	 */
	public int getEventId() {
		return id;
	}
	public String getPhone() {
		return phoneNo;
	}
	public String getEmail() {
		return emailId;
	}
	public String getWebsite() {
		return url;
	}
	public String getAdditionalInfo() {
		return shareText;
	}
	public ArrayList<Subscription> getMediaList() {
		return media;
	}
	public ArrayList<CustomField> getCustomFields() {
		return resources;
	}
	public boolean isReminderAllowed() {
		return allowRemainder;
	}
	public int getHideStatus() {
		return status;
	}
	public int getSelectedPosition() {
		return selectedMediaPosition;
	}
	/**
	 * The date and time the event starts, as the calendar rows show it.
	 */
	public String getEventDate() {
		// Returns startTime, not startDate, so the caller receives the full yyyy-MM-dd'T'HH:mm:ss
		// stamp and must cut out the part it needs.
		return startTime;
	}
	/**
	 * What a live event carries to its button and to the article written about it: its title.
	 */
	public String getData() {
		return title;
	}

}
