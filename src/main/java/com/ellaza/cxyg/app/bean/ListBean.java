/*
 * Cart row data that ListAdapter binds; its flags are strings compared with "1", so any other
 * value, null included, counts as off. baowei is the only boolean and drives both its icon and its
 * hint.
 */
package com.ellaza.cxyg.app.bean;

public class ListBean {
	/**
	 * "1" draws the row as chosen; ListAdapter's toggle passes "0" for "1" and "1" for anything
	 * else.
	 */
	private String isDel;
	private String shengyurenshu;
	private String shopid;
	private String xg_number;
	private String xiangou;
	/**
	 * ListAdapter checks this for "10" and "100" to pick the row's icon and show a hint.
	 */
	private String yunjiage;
	private String zongrenshu;
	private boolean baowei;
	private String isBianji;
	/**
	 * Used for the quantity field only when the cart list has no entry at this row's index.
	 */
	private String num;
	private String is_miaokai;
	private String thumb;
	private String title;
	public String getIsDel() { return isDel; }
	public void setIsDel(String isDel) { this.isDel = isDel; }
	public String getShengyurenshu() { return shengyurenshu; }
	public void setShengyurenshu(String shengyurenshu) { this.shengyurenshu = shengyurenshu; }
	public String getShopid() { return shopid; }
	public void setShopid(String shopid) { this.shopid = shopid; }
	public String getXg_number() { return xg_number; }
	public void setXg_number(String xg_number) { this.xg_number = xg_number; }
	public String getXiangou() { return xiangou; }
	public void setXiangou(String xiangou) { this.xiangou = xiangou; }
	public String getYunjiage() { return yunjiage; }
	public void setYunjiage(String yunjiage) { this.yunjiage = yunjiage; }
	public String getZongrenshu() { return zongrenshu; }
	public void setZongrenshu(String zongrenshu) { this.zongrenshu = zongrenshu; }
	public boolean isBaowei() { return baowei; }
	public void setBaowei(boolean baowei) { this.baowei = baowei; }
	public String getIsBianji() { return isBianji; }
	public void setIsBianji(String isBianji) { this.isBianji = isBianji; }
	public String getNum() { return num; }
	public void setNum(String num) { this.num = num; }
	public String getIs_miaokai() { return is_miaokai; }
	public void setIs_miaokai(String is_miaokai) { this.is_miaokai = is_miaokai; }
	public String getThumb() { return thumb; }
	public void setThumb(String thumb) { this.thumb = thumb; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
}
