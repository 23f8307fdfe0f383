package com.ellaza.cxyg.app.activity.room.bean;

import java.util.List;

public class ShopDetailsBean {
	private String canyurenshu;
	private String format_time;
	private String gonumber;
	private String goucode;
	private String id;
	private String img;
	private String ip;
	private String is_miaokai;
	private String nextqishu;
	private List<String> picarr;
	private String q_user_code;
	private String sale;
	private String sid;
	private String tishi;
	private String title;
	private String title2;
	private String type;
	private String uid;
	private String username;
	private String waittime;
	private String xiangou;
	private String yunjiage;
	private String zjgonumber;
	private String zongrenshu;
	public String getCanyurenshu() { return canyurenshu; }
	public void setCanyurenshu(String canyurenshu) { this.canyurenshu = canyurenshu; }
	public String getFormat_time() { return format_time; }
	public void setFormat_time(String format_time) { this.format_time = format_time; }
	public String getGonumber() { return gonumber; }
	public void setGonumber(String gonumber) { this.gonumber = gonumber; }
	public String getGoucode() { return goucode; }
	public void setGoucode(String goucode) { this.goucode = goucode; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getImg() { return img; }
	public void setImg(String img) { this.img = img; }
	public String getIp() { return ip; }
	public void setIp(String ip) { this.ip = ip; }
	public String getIs_miaokai() { return is_miaokai; }
	public void setIs_miaokai(String is_miaokai) { this.is_miaokai = is_miaokai; }
	public String getNextqishu() { return nextqishu; }
	public void setNextqishu(String nextqishu) { this.nextqishu = nextqishu; }
	public List<String> getPicarr() { return picarr; }
	public void setPicarr(List<String> picarr) { this.picarr = picarr; }
	public String getQ_user_code() { return q_user_code; }
	public void setQ_user_code(String q_user_code) { this.q_user_code = q_user_code; }
	public String getSale() { return sale; }
	public void setSale(String sale) { this.sale = sale; }
	public String getSid() { return sid; }
	public void setSid(String sid) { this.sid = sid; }
	public String getTishi() { return tishi; }
	public void setTishi(String tishi) { this.tishi = tishi; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getTitle2() { return title2; }
	public void setTitle2(String title2) { this.title2 = title2; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getWaittime() { return waittime; }
	public void setWaittime(String waittime) { this.waittime = waittime; }
	public String getXiangou() { return xiangou; }
	public void setXiangou(String xiangou) { this.xiangou = xiangou; }
	public String getYunjiage() { return yunjiage; }
	public void setYunjiage(String yunjiage) { this.yunjiage = yunjiage; }
	public String getZjgonumber() { return zjgonumber; }
	public void setZjgonumber(String zjgonumber) { this.zjgonumber = zjgonumber; }
	public String getZongrenshu() { return zongrenshu; }
	public void setZongrenshu(String zongrenshu) { this.zongrenshu = zongrenshu; }
}
