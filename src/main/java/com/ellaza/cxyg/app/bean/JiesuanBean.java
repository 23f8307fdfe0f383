/*
 * Pairs a shop id with a number, both kept as strings.
 */
package com.ellaza.cxyg.app.bean;

public class JiesuanBean {
	private String number;
	private String shopid;
	public String getNumber() { return number; }
	public void setNumber(String number) { this.number = number; }
	public String getShopid() { return shopid; }
	public void setShopid(String shopid) { this.shopid = shopid; }
}
