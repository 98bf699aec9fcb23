/*
 * Carries what a login returns: the token, its validity period as start and expiry strings, a
 * numeric user status and the user name. Each field starts null or 0 and has a plain getter and
 * setter. Nothing here parses the dates or checks the expiry.
 */
package com.lorsato.club.model;

import java.io.Serializable;

/**This is POJO class containing properties and getter setter methods of the result of a Login
 */
public class LoginResult implements Serializable{
	
	private String token = null;
	private String startDate = null;
	private String expiryDate = null;
	private int userStatus = 0;
	private String userName = null;
	
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getExpiryDate() {
		return expiryDate;
	}
	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}
	public int getUserStatus() {
		return userStatus;
	}
	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}

}
