/*
 * Holds one search suggestion with an id and a word; only the word can be read back, through
 * getText.
 */
package com.lorsato.club.model;

import java.io.Serializable;

/**This is POJO class containing properties and getter setter methods of a Search Suggestion
 */
public class SearchSuggestion implements Serializable{
	
	private int id = 0;
	private String word = null;
	
	public void setId(int id) {
		this.id = id;
	}
	public void setWord(String word) {
		this.word = word;
	}
	/**
	 * The suggested text is the word.
	 */
	public String getText() {
		return word;
	}

}
