/*
 * Mutable holder of seven string fields with accessors; ShopDetailsBean keeps a list of these in
 * its people field.
 */
package com.ellaza.cxyg.app.activity.shop.bean;

public class JoinBean {
	private String gonumber;
	/**
	 * ip and ip1 are separate fields with no link between them here; setting one leaves the other
	 * untouched.
	 */
	private String ip;
	private String ip1;
	/**
	 * time is raw text; this class does no parsing and applies no time zone.
	 */
	private String time;
	private String uid;
	private String uphoto;
	private String username;
	public String getGonumber() { return gonumber; }
	public void setGonumber(String gonumber) { this.gonumber = gonumber; }
	public String getIp() { return ip; }
	public void setIp(String ip) { this.ip = ip; }
	public String getIp1() { return ip1; }
	public void setIp1(String ip1) { this.ip1 = ip1; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	public String getUphoto() { return uphoto; }
	public void setUphoto(String uphoto) { this.uphoto = uphoto; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
}
