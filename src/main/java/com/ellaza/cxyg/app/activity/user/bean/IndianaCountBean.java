/*
 * Holds three String values, all, jinxing and jiexiao, each read and written only through its own
 * getter and setter, and each null until its setter runs.
 */
package com.ellaza.cxyg.app.activity.user.bean;

public class IndianaCountBean {
	private String all;
	private String jinxing;
	private String jiexiao;
	public String getAll() {
		return all;
	}
	public void setAll(String all) {
		this.all = all;
	}
	public String getJinxing() {
		return jinxing;
	}
	public void setJinxing(String jinxing) {
		this.jinxing = jinxing;
	}
	public String getJiexiao() {
		return jiexiao;
	}
	public void setJiexiao(String jiexiao) {
		this.jiexiao = jiexiao;
	}
	
}
