/*
 * Carries one parsed web API reply: a success flag, a message, a data value of any type and a
 * phone number. Callers check isSuccess, then cast getData (or its alias getItems) to the type
 * they expect; getExtra returns the phone number.
 */
package com.lorsato.club.model;

import java.io.Serializable;

/**This is POJO class containing properties and getter setter methods of a reply of the web API
 */
public class ApiResponse implements Serializable{
	
	/**
	 * success stays false unless the reply's status is "ok"; data holds what the parser read
	 * from the reply's data (a model, a list of models, a number or a string).
	 */
	private boolean success = false;
	private String message = null;
	/**
	 * Typed as Object, so callers must check or cast it. GcmRegistrar, for example, compares it
	 * with the string "1".
	 */
	private Object data = null;
	private String phoneNo = null;
	
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public Object getData() {
		return data;
	}
	public void setData(Object data) {
		this.data = data;
	}
	/**
	 * A feed reply's list of items is its data.
	 */
	public Object getItems() {
		// Reads the same field as getData.
		return data;
	}
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
	/**
	 * The phone number a permission reply names is its extra.
	 */
	public String getExtra() {
		return phoneNo;
	}

}
