/*
 * Holds a String array named proportion and a single String value, each with a getter and setter.
 */
package com.ellaza.cxyg.app.activity.user.bean;

public class ScoreExchangeBean {
	private String[] proportion;
	private String value;
	public String[] getProportion() { return proportion; }
	public void setProportion(String[] proportion) { this.proportion = proportion; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
}
