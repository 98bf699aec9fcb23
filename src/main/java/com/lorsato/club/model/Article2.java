/*
 * Models one article with its group, author, category, counters, moderation status, posting date,
 * contact phone and media list, plus view state kept across rebinding. Many getters are aliases:
 * getType and getCategory read categoryId, getArticleId reads id, getPhone reads mobileNo, and
 * getDate reads postedOn. getMediaList reads media, and getMediaPosition, getSelectedPosition and
 * setMediaPosition share mediaIndex with getMediaIndex and setMediaIndex.
 */
package com.lorsato.club.model;

import java.io.Serializable;
import java.util.ArrayList;

/**This is POJO class containing properties and getter setter methods of an Article
 */
public class Article2 implements Serializable{
	
	private int id = 0;
	private String title = null;
	private String description = null;
	private String groupName = null;
	private int groupId = 0;
	private String userName = null;
	private int categoryId = 0;
	/**
	 * The counters start at 0 and change only through their setters; nothing here increments them.
	 */
	private int viewCount = 0;
	private int likeCount = 0;
	private int commentCount = 0;
	/**
	 * 0 draft, 1 pending, 2 approved, 3 rejected, 4 blocked.
	 */
	private int status = 0;
	/**
	 * The posting date is kept as the text given, and both getPostedOn and getDate return it
	 * unparsed.
	 */
	private String postedOn = null;
	/**
	 * mobileNo has no getter of its own; getPhone returns it.
	 */
	private String mobileNo = null;
	/**
	 * Null until set. getMedia and getMediaList both return this same list object.
	 */
	private ArrayList<Subscription> media = null;
	/**
	 * The media page last shown, restored when the article is bound again and the one an edit
	 * starts from; expanded is the row's own view state.
	 */
	private int mediaIndex = 0;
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
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public int getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	public int getViewCount() {
		return viewCount;
	}
	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}
	public int getLikeCount() {
		return likeCount;
	}
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public int getStatus() {
		return status;
	}
	/**
	 * Accepts any int; nothing here checks that the value lies between 0 and 4.
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	public String getPostedOn() {
		return postedOn;
	}
	public void setPostedOn(String postedOn) {
		this.postedOn = postedOn;
	}
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
	public ArrayList<Subscription> getMedia() {
		return media;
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
	public boolean isExpanded() {
		return expanded;
	}
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	/**
	 * The article's CategoryId is its type (2 achievement, 3 obituary, 15 live event, others
	 * general), its Id the article id, its MobileNo the phone to call and its PostedOn its date.
	 */
	public int getType() {
		return categoryId;
	}
	/**
	 * Returns the same value as getType, so a category of 15 means a live event through either
	 * getter.
	 */
	public int getCategory() {
		return categoryId;
	}
	public int getArticleId() {
		return id;
	}
	public String getPhone() {
		return mobileNo;
	}
	public String getDate() {
		return postedOn;
	}
	public ArrayList<Subscription> getMediaList() {
		return media;
	}
	public int getMediaPosition() {
		return mediaIndex;
	}
	/**
	 * Writes mediaIndex, so setMediaPosition(3) makes getMediaIndex, getMediaPosition and
	 * getSelectedPosition all return 3.
	 */
	public void setMediaPosition(int mediaPosition) {
		this.mediaIndex = mediaPosition;
	}
	public int getSelectedPosition() {
		return mediaIndex;
	}

}
