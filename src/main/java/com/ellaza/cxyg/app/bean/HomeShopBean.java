/*
 * Item data of ten string fields with one getter and one setter each; values such as canyurenshu
 * or zongrenshu are kept as strings, so any arithmetic on them needs parsing first. Accessor names
 * follow the field names as they stand, e.g. getIs_miaokai and getXg_number.
 */
package com.ellaza.cxyg.app.bean;

public class HomeShopBean {
	private String canyurenshu;
	private String id;
	private String is_miaokai;
	private String minNumber;
	private String thumb;
	private String title;
	private String xg_number;
	private String xiangou;
	private String yunjiage;
	private String zongrenshu;
	public String getCanyurenshu() { return canyurenshu; }
	public void setCanyurenshu(String canyurenshu) { this.canyurenshu = canyurenshu; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getIs_miaokai() { return is_miaokai; }
	public void setIs_miaokai(String is_miaokai) { this.is_miaokai = is_miaokai; }
	public String getMinNumber() { return minNumber; }
	public void setMinNumber(String minNumber) { this.minNumber = minNumber; }
	public String getThumb() { return thumb; }
	public void setThumb(String thumb) { this.thumb = thumb; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getXg_number() { return xg_number; }
	public void setXg_number(String xg_number) { this.xg_number = xg_number; }
	public String getXiangou() { return xiangou; }
	public void setXiangou(String xiangou) { this.xiangou = xiangou; }
	public String getYunjiage() { return yunjiage; }
	public void setYunjiage(String yunjiage) { this.yunjiage = yunjiage; }
	public String getZongrenshu() { return zongrenshu; }
	public void setZongrenshu(String zongrenshu) { this.zongrenshu = zongrenshu; }
}
