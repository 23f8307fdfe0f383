/*
 * Holder of four string fields with paired accessors. It carries room_number like RoomHistoryBean
 * and MyRoomBean, but it shares no supertype with them.
 */
package com.ellaza.cxyg.app.activity.room.bean;

public class RoomHostBean {
	private String goscore;
	private String img;
	private String room_number;
	private String username;
	public String getGoscore() { return goscore; }
	public void setGoscore(String goscore) { this.goscore = goscore; }
	public String getImg() { return img; }
	public void setImg(String img) { this.img = img; }
	public String getRoom_number() { return room_number; }
	public void setRoom_number(String room_number) { this.room_number = room_number; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
}
