/*
 * Holds one notification message as four Strings. NotificationSystemAdapter puts title, time and
 * content into each row, and it does not read mid.
 */
package com.ellaza.cxyg.app.activity.home.bean;

public class NotificationSystemBean {
	private String content;
	private String mid;
	private String time;
	private String title;
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getMid() { return mid; }
	public void setMid(String mid) { this.mid = mid; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
}
