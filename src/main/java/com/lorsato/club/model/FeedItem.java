/*
 * Wraps one entry of a feed: an id used for paging, a posting date, the server's feed type with
 * the row view type derived from it, an untyped payload and three display strings. setFeedType
 * keeps feedType and type in step through VIEW_TYPES. setType and setLayoutType overwrite type
 * alone, so whichever runs last decides the row. The many id, date and payload accessors are
 * aliases over the same three fields.
 */
package com.lorsato.club.model;

import java.io.Serializable;

/**This is POJO class containing properties and getter setter methods of an entry of a Feed
 */
public class FeedItem implements Serializable{
	
	/**
	 * List view type of each server FeedType (the index), numbered as the feed adapters number
	 * their rows by content: 1 event, 2 post, 3 notification post, 4 club, 5 club list, 6 ad
	 * targeting, 7 summary, 8 news, 9 news list, 10 article, 11 article group; 0 for a kind no row
	 * shows (12 listing and unknown types).
	 */
	private static final int[] VIEW_TYPES = {0, 7, 2, 3, 8, 9, 1, 6, 4, 5, 10, 11, 0};

	/**
	 * feedId is the entry's id in the feed (or the id of the item it wraps), used as the paging
	 * anchor.
	 */
	private int feedId = 0;
	private String postedOn = null;
	/**
	 * feedType is the server's FeedType; type is the view type the lists test.
	 */
	private int feedType = 0;
	private int type = 0;
	/**
	 * The entry's payload: one model, as the parser made it from FeedItem.
	 */
	private Object feedItem = null;
	private String title = null;
	private String subtitle = null;
	private String description = null;
	
	public int getFeedId() {
		return feedId;
	}
	public void setFeedId(int feedId) {
		this.feedId = feedId;
	}
	public int getId() {
		return feedId;
	}
	public void setId(int id) {
		this.feedId = id;
	}
	public void setItemId(int itemId) {
		// Id, feed id and item id are one field, so setting any of them replaces the paging
		// anchor.
		this.feedId = itemId;
	}
	public String getPostedOn() {
		return postedOn;
	}
	public void setPostedOn(String postedOn) {
		this.postedOn = postedOn;
	}
	public String getDate() {
		return postedOn;
	}
	public void setDate(String date) {
		this.postedOn = date;
	}
	public int getFeedType() {
		return feedType;
	}
	public void setFeedType(int feedType) {
		this.feedType = feedType;
		// Negative types, and types of 13 or above, map to 0 instead of throwing; e.g. feedType 4
		// gives VIEW_TYPES[4] = 8, a news row, and feedType 20 gives 0.
		this.type = (feedType >= 0 && feedType < VIEW_TYPES.length) ? VIEW_TYPES[feedType] : 0;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setLayoutType(int layoutType) {
		this.type = layoutType;
	}
	/**
	 * The lists also test the view type, e.g. 1 to 3 for the event, post and notification rows.
	 */
	public int getViewType() {
		return type;
	}
	public Object getFeedItem() {
		return feedItem;
	}
	public void setFeedItem(Object feedItem) {
		this.feedItem = feedItem;
	}
	public Object getContent() {
		return feedItem;
	}
	public void setContent(Object content) {
		this.feedItem = content;
	}
	public Object getData() {
		return feedItem;
	}
	public void setData(Object data) {
		this.feedItem = data;
	}
	/**
	 * Every payload accessor, setAd included, shares feedItem, so readers must cast the Object to
	 * the model that matches the view type.
	 */
	public void setAd(Object ad) {
		this.feedItem = ad;
	}
	public Object getItem() {
		return feedItem;
	}
	public Object getAdData() {
		return feedItem;
	}
	public Object getArticle() {
		return feedItem;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

}
