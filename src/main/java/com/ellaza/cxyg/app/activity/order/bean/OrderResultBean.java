/*
 * Plain holder of five string fields for one order result, with a getter and setter for each and
 * no other logic.
 */
package com.ellaza.cxyg.app.activity.order.bean;

public class OrderResultBean {
	/**
	 * Every field starts null and is never defaulted, so a value that is never set reads back as
	 * null rather than an empty string.
	 */
	private String gonumber;
	private String goucode;
	private String record_id;
	private String shopname;
	private String shopqishu;
	public String getGonumber() { return gonumber; }
	public void setGonumber(String gonumber) { this.gonumber = gonumber; }
	public String getGoucode() { return goucode; }
	public void setGoucode(String goucode) { this.goucode = goucode; }
	public String getRecord_id() { return record_id; }
	public void setRecord_id(String record_id) { this.record_id = record_id; }
	public String getShopname() { return shopname; }
	public void setShopname(String shopname) { this.shopname = shopname; }
	public String getShopqishu() { return shopqishu; }
	public void setShopqishu(String shopqishu) { this.shopqishu = shopqishu; }
}
