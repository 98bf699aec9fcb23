/*
 * Holds a tag word and its id as a serializable bean filled through setters.
 */
package com.lorsato.club.model;

import java.io.Serializable;

/**This is POJO class containing properties and getter setter methods of a Tag word
 */
public class Article implements Serializable{
	
	private int id = 0;
	private String word = null;
	
	public void setId(int id) {
		this.id = id;
	}
	public void setWord(String word) {
		this.word = word;
	}

}
