/*
 * Holds one category record as four Strings (cateid, name, thumb and type), each with a plain
 * getter and setter and no checks.
 */
package com.ellaza.cxyg.app.activity.home.bean;

public class ClassifyBean {
	private String cateid;
	private String name;
	private String thumb;
	private String type;
	public String getCateid() { return cateid; }
	public void setCateid(String cateid) { this.cateid = cateid; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getThumb() { return thumb; }
	public void setThumb(String thumb) { this.thumb = thumb; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
}
