/*
 * Holds a title String and a content String with plain accessors and no validation.
 */
package com.ellaza.cxyg.app.activity.home.bean;

public class QuestionBean {
	private String content;
	private String title;
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
}
