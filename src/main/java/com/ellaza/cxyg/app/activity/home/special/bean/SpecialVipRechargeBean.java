/*
 * Pairs a money String with a list of RechangeBean pay options. getPaylist returns the stored list
 * itself, or null if it was never set.
 */
package com.ellaza.cxyg.app.activity.home.special.bean;

import com.ellaza.cxyg.app.activity.user.bean.RechangeBean;
import java.util.List;

public class SpecialVipRechargeBean {
	private String money;
	private List<RechangeBean> paylist;
	public String getMoney() { return money; }
	public void setMoney(String money) { this.money = money; }
	public List<RechangeBean> getPaylist() { return paylist; }
	public void setPaylist(List<RechangeBean> paylist) { this.paylist = paylist; }
}
