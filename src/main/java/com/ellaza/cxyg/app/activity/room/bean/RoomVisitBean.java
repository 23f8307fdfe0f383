/*
 * Holds one visit's string fields, which can be filled one at a time through setters or all at
 * once through the five-argument constructor.
 */
package com.ellaza.cxyg.app.activity.room.bean;

public class RoomVisitBean {
	private String uid;
	private String img;
	private String username;
	private String time;
	private String goscore;
	/**
	 * Leaves every field null, so an empty instance can be created and then filled through
	 * setters.
	 */
	public RoomVisitBean() {}
	/**
	 * Arguments go in the order uid, img, username, time, goscore. All five are Strings, so
	 * swapping two of them still compiles.
	 */
	public RoomVisitBean(String uid, String img, String username, String time, String goscore) {
		this.uid = uid;
		this.img = img;
		this.username = username;
		this.time = time;
		this.goscore = goscore;
	}
	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	public String getImg() { return img; }
	public void setImg(String img) { this.img = img; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public String getGoscore() { return goscore; }
	public void setGoscore(String goscore) { this.goscore = goscore; }
}
