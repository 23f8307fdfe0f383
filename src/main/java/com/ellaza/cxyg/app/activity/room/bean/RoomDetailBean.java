/*
 * Mutable data holder with fourteen string fields and a getter and setter for each. Nothing here
 * validates, converts or defaults a value, so every field is null until its setter runs.
 */
package com.ellaza.cxyg.app.activity.room.bean;

public class RoomDetailBean {
	/**
	 * Every field, including any that carries a number, is a String. Arithmetic on one needs a
	 * parse that is guarded against null and non-numeric text.
	 */
	private String canyurenshu;
	private String isselect;
	/**
	 * Time values are unparsed strings too; their format is whatever was set, and this class
	 * applies no conversion.
	 */
	private String jiexiao_time;
	private String q_uid;
	private String qishu;
	private String shopid;
	/**
	 * status is plain text with no fixed set of values enforced here, so any check on it is a
	 * string comparison done by the reader.
	 */
	private String status;
	private String thumb;
	private String tishi;
	private String title;
	private String uphoto;
	private String username;
	private String waittime;
	private String zongrenshu;
	public String getCanyurenshu() { return canyurenshu; }
	public void setCanyurenshu(String canyurenshu) { this.canyurenshu = canyurenshu; }
	public String getIsselect() { return isselect; }
	public void setIsselect(String isselect) { this.isselect = isselect; }
	public String getJiexiao_time() { return jiexiao_time; }
	public void setJiexiao_time(String jiexiao_time) { this.jiexiao_time = jiexiao_time; }
	public String getQ_uid() { return q_uid; }
	public void setQ_uid(String q_uid) { this.q_uid = q_uid; }
	public String getQishu() { return qishu; }
	public void setQishu(String qishu) { this.qishu = qishu; }
	public String getShopid() { return shopid; }
	public void setShopid(String shopid) { this.shopid = shopid; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getThumb() { return thumb; }
	public void setThumb(String thumb) { this.thumb = thumb; }
	public String getTishi() { return tishi; }
	public void setTishi(String tishi) { this.tishi = tishi; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getUphoto() { return uphoto; }
	public void setUphoto(String uphoto) { this.uphoto = uphoto; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getWaittime() { return waittime; }
	public void setWaittime(String waittime) { this.waittime = waittime; }
	public String getZongrenshu() { return zongrenshu; }
	public void setZongrenshu(String zongrenshu) { this.zongrenshu = zongrenshu; }
}
