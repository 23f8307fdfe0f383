/*
 * Holds configuration values as plain strings, each with a getter and setter that store and return
 * the value unchanged. Nothing parses, validates or defaults them, so every getter returns null
 * until its setter runs.
 */
package com.ellaza.cxyg.app.bean;

public class KeyPushBean {

	/**
	 * Flag-like and amount-like fields such as is_qq, is_push and hongbao_money are also kept as
	 * strings, so callers must do their own comparison or number parsing and handle null.
	 */
	private String hongbao_money;
	private String isuniconid;
	private String newlottery;
	private String announcement;
	/**
	 * 是否开启QQ客服
	 */
	private String is_qq;
	private String is_push;
	/**
	 * QQ群
	 */
	private String qq_groupkey;
	private String bd_pushkey;
	private String chongzhitishi_down;
	private String chongzhitishi_up;
	private String helpline;
	
	public String getHongbao_money() {
		return hongbao_money;
	}

	public void setHongbao_money(String hongbao_money) {
		this.hongbao_money = hongbao_money;
	}

	// 获取公告
	public String getAnnouncement() {
		return announcement;
	}

	// 设置公告
	public void setAnnouncement(String announcement) {
		this.announcement = announcement;
	}

	public String getNewlottery() {
		return newlottery;
	}

	public void setNewlottery(String newlottery) {
		this.newlottery = newlottery;
	}

	public String getIsuniconid() {
		return isuniconid;
	}

	public void setIsuniconid(String isuniconid) {
		this.isuniconid = isuniconid;
	}

	public String getIs_qq() {
		return is_qq;
	}

	public void setIs_qq(String is_qq) {
		this.is_qq = is_qq;
	}

	public String getIs_push() {
		return is_push;
	}

	public void setIs_push(String is_push) {
		this.is_push = is_push;
	}

	public String getQq_groupkey() {
		return qq_groupkey;
	}

	public void setQq_groupkey(String qq_groupkey) {
		this.qq_groupkey = qq_groupkey;
	}

	public String getBd_pushkey() {
		return bd_pushkey;
	}

	public void setBd_pushkey(String bd_pushkey) {
		this.bd_pushkey = bd_pushkey;
	}

	public String getChongzhitishi_down() {
		return chongzhitishi_down;
	}

	public void setChongzhitishi_down(String chongzhitishi_down) {
		this.chongzhitishi_down = chongzhitishi_down;
	}

	public String getChongzhitishi_up() {
		return chongzhitishi_up;
	}

	public void setChongzhitishi_up(String chongzhitishi_up) {
		this.chongzhitishi_up = chongzhitishi_up;
	}

	public String getHelpline() {
		return helpline;
	}

	/**
	 * Like every setter here, this replaces the earlier value with no check, so the last call
	 * wins, even when the new value is null or empty.
	 */
	public void setHelpline(String helpline) {
		this.helpline = helpline;
	}

}
