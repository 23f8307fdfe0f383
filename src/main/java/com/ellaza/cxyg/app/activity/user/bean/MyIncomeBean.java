package com.ellaza.cxyg.app.activity.user.bean;

/** A row of the income records (title, time, money) or of the exchange records (time, type, money, status). */
public class MyIncomeBean {
	private String title;
	private String time;
	/**
	 * Which fields hold values depends on the row kind, so any getter may return null.
	 */
	private String type;
	private String money;
	private String status;

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getMoney() { return money; }
	public void setMoney(String money) { this.money = money; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
}
