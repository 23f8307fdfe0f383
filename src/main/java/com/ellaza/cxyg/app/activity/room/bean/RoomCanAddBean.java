/*
 * Mutable holder of string fields with getter and setter pairs and no other logic; every field is
 * null until set.
 */
package com.ellaza.cxyg.app.activity.room.bean;

public class RoomCanAddBean {
	private String id;
	/**
	 * Kept as a String rather than a boolean, so whoever reads it must compare text.
	 */
	private String isselect;
	private String thumb;
	private String title;
	private String zongrenshu;
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getIsselect() { return isselect; }
	public void setIsselect(String isselect) { this.isselect = isselect; }
	public String getThumb() { return thumb; }
	public void setThumb(String thumb) { this.thumb = thumb; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getZongrenshu() { return zongrenshu; }
	public void setZongrenshu(String zongrenshu) { this.zongrenshu = zongrenshu; }
}
