/*
 * Holds a list of news items with the pager page currently shown. getItems and getAdvertisements
 * return the same list, which is null until setAdvertisements is called.
 */
package com.lorsato.club.model;

import java.io.Serializable;
import java.util.ArrayList;

/**This is POJO class containing properties and getter setter methods of a list of News items
 */
public class AdvertisementList implements Serializable{
	
	private ArrayList<Advertisement> advertisements = null;
	/**
	 * The pager page shown, restored when the list is bound again.
	 */
	private int currentPage = 0;
	
	public ArrayList<Advertisement> getAdvertisements() {
		return advertisements;
	}
	public void setAdvertisements(ArrayList<Advertisement> advertisements) {
		this.advertisements = advertisements;
	}
	public int getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	/**
	 * Alias of getAdvertisements that returns the same list object.
	 */
	public ArrayList<Advertisement> getItems() {
		return advertisements;
	}

}
