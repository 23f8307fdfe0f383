/*
 * Plain holder for one shared post as the list shows it: author, time, title, prize, text, photo
 * URLs, and praise and comment counts. Values from the server are kept as strings. parise is the
 * only boolean, and BaskListAdapter reads it to decide whether to play the praise animation on the
 * post's row.
 */
package com.ellaza.cxyg.app.activity.bask.bean;

import java.util.List;

public class BaskListBean {
	private String sd_id;
	/**
	 * Photo URLs; the adapter shows at most the first three and treats null as none.
	 */
	private List<String> sd_photolist;
	/**
	 * "0" means the user has not praised this post yet; the adapter picks the praise icon from it.
	 */
	private String sd_type;
	private String shopid;
	/**
	 * The praise count as text, shown as-is by the adapter.
	 */
	private String zan_number;
	private boolean parise;
	private String img;
	/**
	 * The comment count as text, shown as-is by the adapter.
	 */
	private String ping_number;
	private String qishu;
	private String sd_content;
	private String sd_time;
	private String sd_title;
	private String title;
	private String username;
	public String getSd_id() { return sd_id; }
	public void setSd_id(String sd_id) { this.sd_id = sd_id; }
	public List<String> getSd_photolist() { return sd_photolist; }
	public void setSd_photolist(List<String> sd_photolist) { this.sd_photolist = sd_photolist; }
	public String getSd_type() { return sd_type; }
	public void setSd_type(String sd_type) { this.sd_type = sd_type; }
	public String getShopid() { return shopid; }
	public void setShopid(String shopid) { this.shopid = shopid; }
	public String getZan_number() { return zan_number; }
	public void setZan_number(String zan_number) { this.zan_number = zan_number; }
	public boolean isParise() { return parise; }
	public void setParise(boolean parise) { this.parise = parise; }
	public String getImg() { return img; }
	public void setImg(String img) { this.img = img; }
	public String getPing_number() { return ping_number; }
	public void setPing_number(String ping_number) { this.ping_number = ping_number; }
	public String getQishu() { return qishu; }
	public void setQishu(String qishu) { this.qishu = qishu; }
	public String getSd_content() { return sd_content; }
	public void setSd_content(String sd_content) { this.sd_content = sd_content; }
	public String getSd_time() { return sd_time; }
	public void setSd_time(String sd_time) { this.sd_time = sd_time; }
	public String getSd_title() { return sd_title; }
	public void setSd_title(String sd_title) { this.sd_title = sd_title; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
}
