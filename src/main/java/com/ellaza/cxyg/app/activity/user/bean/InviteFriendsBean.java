/*
 * Holds six strings for the invite-friends screen, with a getter and setter for each. Every value
 * is kept as a String, so a caller must parse any number it needs.
 */
package com.ellaza.cxyg.app.activity.user.bean;

public class InviteFriendsBean {
	private String all_shouyi;
	private String friend_all;
	/**
	 * Three numbered fields, friend_num1 to friend_num3, each with its own accessor pair.
	 */
	private String friend_num1;
	private String friend_num2;
	private String friend_num3;
	private String img;
	public String getAll_shouyi() { return all_shouyi; }
	public void setAll_shouyi(String all_shouyi) { this.all_shouyi = all_shouyi; }
	public String getFriend_all() { return friend_all; }
	public void setFriend_all(String friend_all) { this.friend_all = friend_all; }
	public String getFriend_num1() { return friend_num1; }
	public void setFriend_num1(String friend_num1) { this.friend_num1 = friend_num1; }
	public String getFriend_num2() { return friend_num2; }
	public void setFriend_num2(String friend_num2) { this.friend_num2 = friend_num2; }
	public String getFriend_num3() { return friend_num3; }
	public void setFriend_num3(String friend_num3) { this.friend_num3 = friend_num3; }
	public String getImg() { return img; }
	public void setImg(String img) { this.img = img; }
}
