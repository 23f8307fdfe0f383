/*
 * String holder for one past period, with a getter and setter for each field and no logic; every
 * field starts null.
 */
package com.ellaza.cxyg.app.activity.shop.bean;

public class BeforeBean {
	private String id;
	/**
	 * BeforeAdapter treats a null or empty q_uid as a period still being drawn, and then reads
	 * only qishu. Every other field is shown only when q_uid has text.
	 */
	private String q_uid;
	private String gonumber;
	private String img;
	/**
	 * BeforeAdapter shows this value in the row's address text view.
	 */
	private String ip;
	/**
	 * Kept as ready text; BeforeAdapter prints it straight after a label with no parsing.
	 */
	private String q_end_time;
	private String q_user_code;
	private String qishu;
	private String username;
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getQ_uid() { return q_uid; }
	public void setQ_uid(String q_uid) { this.q_uid = q_uid; }
	public String getGonumber() { return gonumber; }
	public void setGonumber(String gonumber) { this.gonumber = gonumber; }
	public String getImg() { return img; }
	public void setImg(String img) { this.img = img; }
	public String getIp() { return ip; }
	public void setIp(String ip) { this.ip = ip; }
	public String getQ_end_time() { return q_end_time; }
	public void setQ_end_time(String q_end_time) { this.q_end_time = q_end_time; }
	public String getQ_user_code() { return q_user_code; }
	public void setQ_user_code(String q_user_code) { this.q_user_code = q_user_code; }
	public String getQishu() { return qishu; }
	public void setQishu(String qishu) { this.qishu = qishu; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
}
