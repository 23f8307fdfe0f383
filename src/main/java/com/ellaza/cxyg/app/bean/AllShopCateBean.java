/*
 * Category entry of four strings; CateAdapter shows name as the row title and loads thumb as the
 * row image, and each field is null until set.
 */
package com.ellaza.cxyg.app.bean;

public class AllShopCateBean {
	private String cateid;
	private String name;
	private String type;
	private String thumb;
	public String getCateid() { return cateid; }
	public void setCateid(String cateid) { this.cateid = cateid; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getThumb() { return thumb; }
	public void setThumb(String thumb) { this.thumb = thumb; }
}
