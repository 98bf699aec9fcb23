/*
 * Describes an app version offered by the server for the update dialog. Several names map onto
 * each field: getTitle and setTitle share versionName, and getMessage and setMessage share
 * versionNote. isCompulsory, isForceUpdate, setCompulsory and setMandatory all share compulsory,
 * so a value set through one name is seen through every other.
 */
package com.lorsato.club.model;

import java.io.Serializable;

/**This is POJO class containing properties and getter setter methods of an App Version
 */
public class AppVersion implements Serializable{
	
	private int versionNo = 0;
	/**
	 * The version name is the update dialog's title and the version note its message; a
	 * compulsory version forces the update.
	 */
	private String versionName = null;
	private String versionNote = null;
	private boolean compulsory = false;
	
	public void setVersionNo(int versionNo) {
		this.versionNo = versionNo;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public String getTitle() {
		return versionName;
	}
	public void setTitle(String title) {
		this.versionName = title;
	}
	public void setVersionNote(String versionNote) {
		this.versionNote = versionNote;
	}
	public String getMessage() {
		return versionNote;
	}
	public void setMessage(String message) {
		this.versionNote = message;
	}
	public boolean isCompulsory() {
		return compulsory;
	}
	public void setCompulsory(boolean compulsory) {
		this.compulsory = compulsory;
	}
	public boolean isForceUpdate() {
		return compulsory;
	}
	/**
	 * Another setter for compulsory; setMandatory(true) makes isForceUpdate return true.
	 */
	public void setMandatory(boolean mandatory) {
		this.compulsory = mandatory;
	}

}
