/*
 * Holds one directory listing as the parser fills it: id, title, description, rating, interest
 * count, the posting member, a thumbnail address and an update time. Every field has only a
 * setter, so the class's own methods give no way to read the values back.
 */
package com.lorsato.club.model;

import java.io.Serializable;

/**This is POJO class containing properties and getter setter methods of a Directory Listing
 */
public class Listing implements Serializable{
	
	private int listingId = 0;
	private String title = null;
	private String description = null;
	/**
	 * Kept as a double, so fractional ratings stay as given.
	 */
	private double rating = 0;
	private int interestCount = 0;
	private int memberId = 0;
	private String memberName = null;
	private String thumbnailUrl = null;
	private String updatedOn = null;
	
	public void setListingId(int listingId) {
		this.listingId = listingId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setRating(double rating) {
		this.rating = rating;
	}
	public void setInterestCount(int interestCount) {
		this.interestCount = interestCount;
	}
	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
	public void setUpdatedOn(String updatedOn) {
		this.updatedOn = updatedOn;
	}

}
