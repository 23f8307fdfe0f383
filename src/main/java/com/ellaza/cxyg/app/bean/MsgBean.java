/*
 * Message item with id, qishu, title and username, all strings with plain accessors and null until
 * set.
 */
package com.ellaza.cxyg.app.bean;

public class MsgBean {
	private String id;
	private String qishu;
	private String title;
	private String username;
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getQishu() { return qishu; }
	public void setQishu(String qishu) { this.qishu = qishu; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
}
