/*
 * Wraps four Strings, yaoqing, hongbao, shouyi and baishi, each with a getter and setter that
 * store and return the value unchanged. A field read before its setter runs yields null.
 */
package com.ellaza.cxyg.app.activity.user.bean;

public class RecruitBean {
	private String yaoqing;
	private String hongbao;
	private String shouyi;
	private String baishi;
	public String getBaishi() {
		return baishi;
	}
	public void setBaishi(String baishi) {
		this.baishi = baishi;
	}
	public String getHongbao() {
		return hongbao;
	}
	public void setHongbao(String hongbao) {
		this.hongbao = hongbao;
	}
	public String getShouyi() {
		return shouyi;
	}
	public void setShouyi(String shouyi) {
		this.shouyi = shouyi;
	}
	public String getYaoqing() {
		return yaoqing;
	}
	public void setYaoqing(String yaoqing) {
		this.yaoqing = yaoqing;
	}
	
}
