package com.lorsato.club.model;

import java.io.Serializable;

/**This is POJO class containing properties and getter setter methods of a Subscription Plan of a Club
 */
public class Subscription implements Serializable{
	
	/**
	 * All numbers default to 0 until set; discount, durationMonths and maxMembers are stored as
	 * given, with no range check.
	 */
	private int planId = 0;
	private int discount = 0;
	private int durationMonths = 0;
	private int maxMembers = 0;
	private String planName = null;
	private String planDescription = null;
	public int getPlanId() {
		return planId;
	}
	public void setPlanId(int planId) {
		this.planId = planId;
	}
	public void setPlanName(String planName) {
		this.planName = planName;
	}
	public int getMaxMembers() {
		return maxMembers;
	}
	public void setDiscount(int discount) {
		this.discount = discount;
	}
	public void setPlanDescription(String planDescription) {
		this.planDescription = planDescription;
	}
	public String getPlanName() {
		return planName;
	}
	public void setDurationMonths(int durationMonths) {
		this.durationMonths = durationMonths;
	}
	public String getPlanDescription() {
		return planDescription;
	}
	public void setMaxMembers(int maxMembers) {
		this.maxMembers = maxMembers;
	}
	/**
	 * A media item keeps its type (1 image, 2 video, 3 audio, 4 YouTube, 5 GIF) in maxMembers, its
	 * Url in planName and its ThumbnailUrl in planDescription; these read them under media names.
	 */
	public int getType() {
		return maxMembers;
	}
	public int getMediaType() {
		return maxMembers;
	}
	public String getUrl() {
		return planName;
	}
	public String getMediaUrl() {
		return planName;
	}
	public String getImageUrl() {
		return planName;
	}
	public String getThumbnailUrl() {
		return planDescription;
	}

}
