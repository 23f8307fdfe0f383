/*
 * Holds nine String values for one discount item, each with a plain getter and setter. Nothing is
 * parsed or checked, so a value that was never set reads back as null.
 */
package com.ellaza.cxyg.app.activity.home.special.bean;

/**
 * Gson, which this code uses elsewhere to read beans, fills fields by name. If this class is read
 * that way, renaming a field changes which key it receives.
 */
public class SpecialDisCountBean {
	private String content;
	private String content1;
	private String is_vip;
	private String money;
	private String thumb;
	private String title;
	private String title1;
	private String type;
	private String xq_url;
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getContent1() { return content1; }
	public void setContent1(String content1) { this.content1 = content1; }
	public String getIs_vip() { return is_vip; }
	public void setIs_vip(String is_vip) { this.is_vip = is_vip; }
	public String getMoney() { return money; }
	public void setMoney(String money) { this.money = money; }
	public String getThumb() { return thumb; }
	public void setThumb(String thumb) { this.thumb = thumb; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getTitle1() { return title1; }
	public void setTitle1(String title1) { this.title1 = title1; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getXq_url() { return xq_url; }
	public void setXq_url(String xq_url) { this.xq_url = xq_url; }
}
