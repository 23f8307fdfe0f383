/*
 * Holds one recharge record: four strings that RechargeRecordAdapter shows as title, time, amount
 * and status.
 */
package com.ellaza.cxyg.app.activity.user.bean;

public class RechargeRecordBean {
	/**
	 * The bare amount: the adapter adds the currency sign.
	 */
	private String money;
	private String pay_type;
	private String status;
	private String time;
	public String getMoney() { return money; }
	public void setMoney(String money) { this.money = money; }
	public String getPay_type() { return pay_type; }
	public void setPay_type(String pay_type) { this.pay_type = pay_type; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
}
