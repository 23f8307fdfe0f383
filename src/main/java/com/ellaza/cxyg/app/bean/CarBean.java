/*
 * Cart entry of three strings; ListAdapter takes num from the entry at its row's index to fill the
 * quantity field.
 */
package com.ellaza.cxyg.app.bean;

public class CarBean {
	private String id;
	private String num;
	private String state;
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getNum() { return num; }
	public void setNum(String num) { this.num = num; }
	public String getState() { return state; }
	public void setState(String state) { this.state = state; }
}
