/*
 * Category with id, thumbnail, title and type, all kept as strings behind plain getters and
 * setters; nothing here checks or converts them.
 */
package com.ellaza.cxyg.app.bean;

public class CateBean {
	private String cateid;
	private String thumb;
	private String title;
	private String type;
	public String getCateid() { return cateid; }
	public void setCateid(String cateid) { this.cateid = cateid; }
	public String getThumb() { return thumb; }
	public void setThumb(String thumb) { this.thumb = thumb; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
}
