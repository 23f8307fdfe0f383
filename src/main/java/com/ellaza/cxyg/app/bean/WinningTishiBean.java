/*
 * Pairs qishu with a title, both kept as strings.
 */
package com.ellaza.cxyg.app.bean;

public class WinningTishiBean {
	private String qishu;
	private String title;
	public String getQishu() { return qishu; }
	public void setQishu(String qishu) { this.qishu = qishu; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
}
