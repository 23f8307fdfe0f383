/*
 * Holds a single room_number string; RoomHistoryReordAdapter reads it to build each row's label.
 */
package com.ellaza.cxyg.app.activity.room.bean;

public class RoomHistoryBean {
	private String room_number;
	public String getRoom_number() { return room_number; }
	public void setRoom_number(String room_number) { this.room_number = room_number; }
}
