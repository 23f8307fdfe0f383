package com.ellaza.cxyg.app.activity.user.bean;

public class MyExchaneBean {
	private String time;
	private String type;
	private String money;
	private String status;
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getMoney() { return money; }
	public void setMoney(String money) { this.money = money; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
}
