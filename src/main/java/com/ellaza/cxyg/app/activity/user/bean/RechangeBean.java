/*
 * Pairs a pay_class string from the server with a choose flag that RechargeAdapter reads to draw
 * the check mark.
 */
package com.ellaza.cxyg.app.activity.user.bean;

public class RechangeBean {
	private String pay_class;
	/**
	 * Starts as false, so no row is checked until a caller sets this flag.
	 */
	private boolean choose;
	public String getPay_class() { return pay_class; }
	public void setPay_class(String pay_class) { this.pay_class = pay_class; }
	public boolean isChoose() { return choose; }
	public void setChoose(boolean choose) { this.choose = choose; }
}
