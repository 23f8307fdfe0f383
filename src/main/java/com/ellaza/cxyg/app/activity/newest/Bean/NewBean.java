/*
 * Holds eighteen String values for one item of the newest list, each with a plain getter and
 * setter, with no conversion or checks.
 */
package com.ellaza.cxyg.app.activity.newest.Bean;

/**
 * Because every value is a String, callers compare and parse the values themselves. A field that
 * was never set stays null, so calling equals on a getter's result throws NullPointerException,
 * while writing "1".equals(value) does not.
 */
public class NewBean {
	/**
	 * Gson, used elsewhere in this code for beans, maps JSON keys to fields by name. If this class
	 * is read that way, a missing key leaves its field null and a renamed field stops receiving
	 * its key.
	 */
	private String canyurenshu;
	private String format_time;
	private String gonumber;
	private String id;
	private String img;
	private String is_miaokai;
	private String jiexiao_time;
	private String q_user_code;
	private String qishu;
	private String thumb;
	private String tishi;
	private String title;
	private String type;
	private String uid;
	private String username;
	private String waittime;
	private String xiangou;
	private String yunjiage;
	public String getCanyurenshu() { return canyurenshu; }
	public void setCanyurenshu(String canyurenshu) { this.canyurenshu = canyurenshu; }
	public String getFormat_time() { return format_time; }
	public void setFormat_time(String format_time) { this.format_time = format_time; }
	public String getGonumber() { return gonumber; }
	public void setGonumber(String gonumber) { this.gonumber = gonumber; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getImg() { return img; }
	public void setImg(String img) { this.img = img; }
	public String getIs_miaokai() { return is_miaokai; }
	public void setIs_miaokai(String is_miaokai) { this.is_miaokai = is_miaokai; }
	public String getJiexiao_time() { return jiexiao_time; }
	public void setJiexiao_time(String jiexiao_time) { this.jiexiao_time = jiexiao_time; }
	public String getQ_user_code() { return q_user_code; }
	public void setQ_user_code(String q_user_code) { this.q_user_code = q_user_code; }
	public String getQishu() { return qishu; }
	public void setQishu(String qishu) { this.qishu = qishu; }
	public String getThumb() { return thumb; }
	public void setThumb(String thumb) { this.thumb = thumb; }
	public String getTishi() { return tishi; }
	public void setTishi(String tishi) { this.tishi = tishi; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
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
}
