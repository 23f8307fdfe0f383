/*
 * Holds four strings, title, content, image url and link url, each with a getter and setter.
 */
package com.ellaza.cxyg.app.activity.user.bean;

public class GeneralizeShareBean {
	private String content;
	private String imgurl;
	private String title;
	private String url;
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getImgurl() { return imgurl; }
	public void setImgurl(String imgurl) { this.imgurl = imgurl; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
}
