/*
 * Ad entry holding img, title, type and val as strings; each getter returns the field as set, or
 * null before any set.
 */
package com.ellaza.cxyg.app.bean;

public class FocusAdBean {
	private String img;
	private String title;
	private String type;
	private String val;
	public String getImg() { return img; }
	public void setImg(String img) { this.img = img; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getVal() { return val; }
	public void setVal(String val) { this.val = val; }
}
