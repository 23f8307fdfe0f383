/*
 * String holder for a member's details, marked Serializable so an instance can go wherever Java
 * serialization is accepted, such as an Intent extra; its String fields serialize with it.
 */
package com.ellaza.cxyg.app.activity.room.bean;

import java.io.Serializable;

public class MemberDetailBean implements Serializable {
	private String img;
	private String integral;
	private String money;
	private String name;
	public String getImg() { return img; }
	public void setImg(String img) { this.img = img; }
	public String getIntegral() { return integral; }
	public void setIntegral(String integral) { this.integral = integral; }
	public String getMoney() { return money; }
	public void setMoney(String money) { this.money = money; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
