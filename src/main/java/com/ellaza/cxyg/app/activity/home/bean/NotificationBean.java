/*
 * Holds five String values for one notification entry, each with a plain getter and setter. None
 * of them is parsed or checked, so any caller that needs a number must convert the value itself.
 */
package com.ellaza.cxyg.app.activity.home.bean;

public class NotificationBean {
	private String img;
	private String not_read_num;
	private String sum;
	private String title;
	private String type;
	public String getImg() { return img; }
	public void setImg(String img) { this.img = img; }
	public String getNot_read_num() { return not_read_num; }
	public void setNot_read_num(String not_read_num) { this.not_read_num = not_read_num; }
	public String getSum() { return sum; }
	public void setSum(String sum) { this.sum = sum; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
}
