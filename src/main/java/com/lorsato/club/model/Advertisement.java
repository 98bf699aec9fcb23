/*
 * Models one news item: its text, source, share text, type and position ids, and media list, plus
 * view state kept across rebinding. getWebsite and getAuthor read the source fields.
 * getCurrentIndex and setCurrentPage share mediaIndex with getMediaIndex and setMediaIndex, so
 * every caller sees the same page whichever pair it uses.
 */
package com.lorsato.club.model;

import java.io.Serializable;
import java.util.ArrayList;

/**This is POJO class containing properties and getter setter methods of a News item
 */
public class Advertisement implements Serializable{
	
	private int id = 0;
	private String title = null;
	private String description = null;
	private String shareText = null;
	/**
	 * adTypeId and positionId are stored as given; this class gives them no meaning.
	 */
	private int adTypeId = 0;
	private int positionId = 0;
	private String sourceName = null;
	private String sourceUrl = null;
	/**
	 * Null until set. getMedia returns this same list object, so changes made through it change
	 * the item.
	 */
	private ArrayList<Subscription> media = null;
	/**
	 * The media page last shown, restored when the item is bound again and the one shared; read
	 * is the row's own view state.
	 */
	private int mediaIndex = 0;
	private boolean read = false;
	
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
	public void setShareText(String shareText) {
		this.shareText = shareText;
	}
	public void setAdTypeId(int adTypeId) {
		this.adTypeId = adTypeId;
	}
	public void setPositionId(int positionId) {
		this.positionId = positionId;
	}
	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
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
	public boolean isRead() {
		return read;
	}
	public void setRead(boolean read) {
		this.read = read;
	}
	/**
	 * The news item's source is its author and its link; the share text is added to what is
	 * shared.
	 */
	public String getWebsite() {
		return sourceUrl;
	}
	public String getAuthor() {
		return sourceName;
	}
	public String getShareText() {
		return shareText;
	}
	public int getCurrentIndex() {
		return mediaIndex;
	}
	/**
	 * Writes the same field as setMediaIndex. For example, setCurrentPage(2) makes both
	 * getMediaIndex and getCurrentIndex return 2.
	 */
	public void setCurrentPage(int currentPage) {
		this.mediaIndex = currentPage;
	}

}
