/*
 * Holds a splash banner's image url and end date, both null until set. getExpiry returns the end
 * date text unparsed, so comparing it with the current time is left to the caller.
 */
package com.lorsato.club.model;

import java.io.Serializable;

/**This is POJO class containing properties and getter setter methods of a Splash Banner
 */
public class Banner implements Serializable{
	
	/**
	 * endDate (yyyy-MM-dd'T'HH:mm:ss) is when the banner expires; imageUrl is both the image to
	 * load and its key in the image cache.
	 */
	private String endDate = null;
	private String imageUrl = null;
	
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getExpiry() {
		return endDate;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getMediaUrl() {
		return imageUrl;
	}
	/**
	 * Returns the same string as getMediaUrl.
	 */
	public String getImageKey() {
		return imageUrl;
	}

}
