/*
 * Wraps a list of club cards (BannerData) with the pager page currently shown. setItems stores the
 * list that getAds returns, and both are null until set.
 */
package com.lorsato.club.model;

import java.io.Serializable;
import java.util.ArrayList;

/**This is POJO class containing properties and getter setter methods of a list of Club cards
 */
public class AdData2 implements Serializable{
	
	private ArrayList<BannerData> items = null;
	/**
	 * The pager page shown, restored when the list is bound again.
	 */
	private int currentPage = 0;
	
	public void setItems(ArrayList<BannerData> items) {
		this.items = items;
	}
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	public ArrayList<BannerData> getAds() {
		return items;
	}
	public int getCurrentPage() {
		return currentPage;
	}

}
