/*
 * Holds a carousel's articles together with its current page and two flags that say whether more
 * articles may still be loaded at either end. Both flags start true, so the first load in either
 * direction is allowed. Once a flag is set false, nothing here sets it back.
 */
package com.lorsato.club.model;

import java.io.Serializable;
import java.util.ArrayList;

/**This is POJO class containing properties and getter setter methods of a Group of Articles
 */
public class ArticleGroup implements Serializable{
	
	private ArrayList<Article2> articles = null;
	/**
	 * The carousel page shown, at which "See all" opens the list. Newer and older articles may be
	 * loaded until a load finds none.
	 */
	private int currentPage = 0;
	/**
	 * The two flags are independent: stopping one direction leaves the other as it was.
	 */
	private boolean canLoadNewer = true;
	private boolean canLoadOlder = true;
	
	public ArrayList<Article2> getArticles() {
		return articles;
	}
	public void setArticles(ArrayList<Article2> articles) {
		this.articles = articles;
	}
	public int getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	public void setCanLoadNewer(boolean canLoadNewer) {
		this.canLoadNewer = canLoadNewer;
	}
	public void setCanLoadOlder(boolean canLoadOlder) {
		this.canLoadOlder = canLoadOlder;
	}
	public boolean canLoadNewer() {
		return canLoadNewer;
	}
	public boolean canLoadOlder() {
		return canLoadOlder;
	}

}
