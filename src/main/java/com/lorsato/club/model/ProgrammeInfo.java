/*
 * Holds one programme or facility: its title, description, age range, fee, instructor, schedule,
 * seat counts, room, duration, sessions and display order, all in mutable Serializable fields.
 * Callers fill it through the setters and read it back through the getters, and no method checks
 * one field against another.
 */
package com.lorsato.club.model;

import java.io.Serializable;
import java.util.ArrayList;

/**This is POJO class containing properties and getter setter methods of a Programme/Facility
 */
public class ProgrammeInfo implements Serializable{

	private int programmeId = 0;
	private String title = null;
	private String description = null;
	/**
	 * ageMin and ageMax are set on their own, so nothing ensures that ageMin is less than or equal
	 * to ageMax. Both are 0 until set.
	 */
	private int ageMin = 0;
	private int ageMax = 0;
	/**
	 * fee is a whole int with no unit given here and no check for negative values.
	 */
	private int fee = 0;
	
	private String instructor = null;
	
	private String schedule = null;
	
	/**
	 * seats and seatsBooked are independent, and nothing stops seatsBooked from going above seats.
	 * With seats 20 and seatsBooked 25, both values are kept as given.
	 */
	private int seats = 0;
	
	private int seatsBooked = 0;
	
	private String room = null;
	
	private int durationMinutes = 0;
	
	/**
	 * A raw list whose element type is not fixed here. The setter stores the caller's list, and
	 * getSessions hands back that same reference.
	 */
	private ArrayList sessions = null;
	
	private int level = 0;
	
	private int maxWaitlist = 0;

	/**
	 * displayOrder is stored as given; any sorting by it happens outside this class.
	 */
	private int displayOrder = 0;
	
	public int getProgrammeId() {
		return programmeId;
	}

	public void setSessions(ArrayList sessions) {
		this.sessions = sessions;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setProgrammeId(int programmeId) {
		this.programmeId = programmeId;
	}

	public String getTitle() {
		return title;
	}

	public void setAgeMin(int ageMin) {
		this.ageMin = ageMin;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setAgeMax(int ageMax) {
		this.ageMax = ageMax;
	}

	public void setInstructor(String instructor) {
		this.instructor = instructor;
	}

	public int getAgeMin() {
		return ageMin;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public int getAgeMax() {
		return ageMax;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public void setSeats(int seats) {
		this.seats = seats;
	}

	public int getFee() {
		return fee;
	}

	public void setSeatsBooked(int seatsBooked) {
		this.seatsBooked = seatsBooked;
	}

	public String getInstructor() {
		return instructor;
	}

	public void setDurationMinutes(int durationMinutes) {
		this.durationMinutes = durationMinutes;
	}

	public String getSchedule() {
		return schedule;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getSeats() {
		return seats;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public int getSeatsBooked() {
		return seatsBooked;
	}

	public String getRoom() {
		return room;
	}

	public int getDurationMinutes() {
		return durationMinutes;
	}

	public ArrayList getSessions() {
		return sessions;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}
	
}
