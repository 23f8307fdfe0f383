/*
 * Wraps one string, goucode, behind a getter and setter, with nothing else.
 */
package com.ellaza.cxyg.app.activity.room.bean;

public class MorePrizeNumber {
	private String goucode;
	public String getGoucode() { return goucode; }
	public void setGoucode(String goucode) { this.goucode = goucode; }
}
