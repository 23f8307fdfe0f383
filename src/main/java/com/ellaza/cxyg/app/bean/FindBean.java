/*
 * Entry with a title, a second title in erji_title, a thumbnail, a type and a url, all plain
 * strings with no checks; any field not set stays null.
 */
package com.ellaza.cxyg.app.bean;

public class FindBean {
	private String erji_title;
	private String thumb;
	private String title;
	private String type;
	private String url;
	public String getErji_title() { return erji_title; }
	public void setErji_title(String erji_title) { this.erji_title = erji_title; }
	public String getThumb() { return thumb; }
	public void setThumb(String thumb) { this.thumb = thumb; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
}
