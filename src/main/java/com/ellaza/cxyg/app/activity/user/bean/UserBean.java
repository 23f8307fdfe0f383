/*
 * Holds the user's profile values as eleven String fields, each with a getter and setter, named
 * after the JSON keys they are filled from.
 */
package com.ellaza.cxyg.app.activity.user.bean;

public class UserBean {
	/**
	 * A field of the bean itself, kept apart from any code on the response that carries it.
	 */
	private String code;
	private String gread_img;
	private String gread_name;
	private String img;
	/**
	 * Like is_shouchong, this is a String rather than a boolean, so callers compare text.
	 */
	private String is_perfect;
	private String is_shouchong;
	private String money;
	private String score;
	private String sign_in_time_all;
	private String uid;
	private String username;
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getGread_img() { return gread_img; }
	public void setGread_img(String gread_img) { this.gread_img = gread_img; }
	public String getGread_name() { return gread_name; }
	public void setGread_name(String gread_name) { this.gread_name = gread_name; }
	public String getImg() { return img; }
	public void setImg(String img) { this.img = img; }
	public String getIs_perfect() { return is_perfect; }
	public void setIs_perfect(String is_perfect) { this.is_perfect = is_perfect; }
	public String getIs_shouchong() { return is_shouchong; }
	public void setIs_shouchong(String is_shouchong) { this.is_shouchong = is_shouchong; }
	public String getMoney() { return money; }
	public void setMoney(String money) { this.money = money; }
	public String getScore() { return score; }
	public void setScore(String score) { this.score = score; }
	public String getSign_in_time_all() { return sign_in_time_all; }
	public void setSign_in_time_all(String sign_in_time_all) { this.sign_in_time_all = sign_in_time_all; }
	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
}
