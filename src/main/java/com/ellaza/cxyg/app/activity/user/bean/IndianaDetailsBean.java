/*
 * Holds the purchase details of one item. The header and its purchase rows use this same class,
 * and the rows sit in list.
 */
package com.ellaza.cxyg.app.activity.user.bean;

import java.util.List;

/**
 * 夺宝详情: the header (shopname, gonumber) and its purchase rows in list (id, time, gonumber).
 */
public class IndianaDetailsBean {
	private String shopname;
	private String gonumber;
	private String id;
	private String time;
	/**
	 * Its elements are of this same class, so each can hold its own list, though a row uses only
	 * id, time and gonumber.
	 */
	private List<IndianaDetailsBean> list;
	public String getShopname() { return shopname; }
	public void setShopname(String shopname) { this.shopname = shopname; }
	public String getGonumber() { return gonumber; }
	public void setGonumber(String gonumber) { this.gonumber = gonumber; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public List<IndianaDetailsBean> getList() { return list; }
	public void setList(List<IndianaDetailsBean> list) { this.list = list; }
}
