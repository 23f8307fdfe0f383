/*
 * Keeps four independent Strings: integral, proportion, continuous and status. The accessors only
 * store and return them, so no conversion or range check happens here, and unset fields read as
 * null.
 */
package com.ellaza.cxyg.app.activity.user.bean;

public class MyScoreBean {
	private String integral;
	private String proportion;
	private String continuous;
	private String status;
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public String getProportion() {
		return proportion;
	}
	public void setProportion(String proportion) {
		this.proportion = proportion;
	}
	public String getContinuous() {
		return continuous;
	}
	public void setContinuous(String continuous) {
		this.continuous = continuous;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
}
