/*
 * Groups five String values with one getter and setter each. Nothing is validated, converted or
 * derived, and every field reads as null until its setter runs. WinningRecordBean holds a list of
 * these objects in card_info.
 */
package com.ellaza.cxyg.app.activity.user.bean;

public class InventedBean {
	private String zhanghao;
	private String password;
	private String jz_time;
	private String mobile_url;
	private String zhifubao_url;

	public String getZhifubao_url() {
		return zhifubao_url;
	}

	public void setZhifubao_url(String zhifubao_url) {
		this.zhifubao_url = zhifubao_url;
	}

	public String getMobile_url() {
		return mobile_url;
	}

	public void setMobile_url(String mobile_url) {
		this.mobile_url = mobile_url;
	}

	public String getJz_time() {
		return jz_time;
	}

	public void setJz_time(String jz_time) {
		this.jz_time = jz_time;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getZhanghao() {
		return zhanghao;
	}

	public void setZhanghao(String zhanghao) {
		this.zhanghao = zhanghao;
	}

}
