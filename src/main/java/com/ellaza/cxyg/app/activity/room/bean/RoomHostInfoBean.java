/*
 * Mutable holder of seven string fields, each with a getter and setter and no other logic.
 */
package com.ellaza.cxyg.app.activity.room.bean;

public class RoomHostInfoBean {
	/**
	 * The time is kept as an unformatted string; parsing and display formatting are left to the
	 * reader.
	 */
	private String addroom_time;
	/**
	 * code is just another stored field here; nothing in this class checks it against a result
	 * code or acts on it.
	 */
	private String code;
	private String img;
	private String room_number;
	private String room_title;
	private String uid;
	private String username;
	public String getAddroom_time() { return addroom_time; }
	public void setAddroom_time(String addroom_time) { this.addroom_time = addroom_time; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getImg() { return img; }
	public void setImg(String img) { this.img = img; }
	public String getRoom_number() { return room_number; }
	public void setRoom_number(String room_number) { this.room_number = room_number; }
	public String getRoom_title() { return room_title; }
	public void setRoom_title(String room_title) { this.room_title = room_title; }
	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
}
