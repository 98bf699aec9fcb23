package com.lorsato.club.model;

import java.io.Serializable;

/**This is POJO class containing properties and getter setter methods of a Time Slot in a Programme
 */
public class TimeSlot implements Serializable{
	
	/**
	 * Start and end are whole minutes held as ints; the setters store any value, so nothing here
	 * keeps endMinute at or after startMinute.
	 */
	private int slotId = 0;
	private String slotName = null;
	private int startMinute = 0;
	private int endMinute = 0;
	public int getSlotId() {
		return slotId;
	}
	public void setSlotId(int slotId) {
		this.slotId = slotId;
	}
	public void setSlotName(String slotName) {
		this.slotName = slotName;
	}
	public String getSlotName() {
		return slotName;
	}
	public void setStartMinute(int startMinute) {
		this.startMinute = startMinute;
	}
	public int getStartMinute() {
		return startMinute;
	}
	public void setEndMinute(int endMinute) {
		this.endMinute = endMinute;
	}
	public int getEndMinute() {
		return endMinute;
	}

}
