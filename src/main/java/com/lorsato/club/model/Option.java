package com.lorsato.club.model;

import java.io.Serializable;

/**This is POJO class containing properties and getter setter methods of an Option
 */
public class Option implements Serializable{
	
	private int optionId = 0;
	private String optionName = null;
	/**
	 * sortOrder defaults to 0, so options never given an order share that value.
	 */
	private int sortOrder = 0;	
	
	public String getOptionName() {
		return optionName;
	}

	public void setOptionId(int optionId) {
		this.optionId = optionId;
	}

	public void setOptionName(String optionName) {
		this.optionName = optionName;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

}
