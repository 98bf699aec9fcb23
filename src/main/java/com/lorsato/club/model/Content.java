/*
 * Holds one information page as read from the server: its id, name, owning club id, HTML body and
 * image address. Each field starts at 0 or null until a setter runs.
 */
package com.lorsato.club.model;

import java.io.Serializable;

/**This is POJO class containing properties and getter setter methods of an Information page
 */
public class Content implements Serializable{
	
	private int contentId = 0;
	private String contentName = null;
	private int clubId = 0;
	private String contentHtml = null;
	private String imageUrl = null;
	
	public int getContentId() {
		return contentId;
	}
	public void setContentId(int contentId) {
		this.contentId = contentId;
	}
	public String getContentName() {
		return contentName;
	}
	public void setContentName(String contentName) {
		this.contentName = contentName;
	}
	public void setClubId(int clubId) {
		this.clubId = clubId;
	}
	public void setContentHtml(String contentHtml) {
		this.contentHtml = contentHtml;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	/**
	 * Reads back what setContentHtml stored. The getter and setter names differ, so renaming one
	 * means renaming the other.
	 */
	public String getHtmlContent() {
		return contentHtml;
	}

}
