/*
 * Plain data holder for an order: top-level string fields plus two lists of nested holder objects.
 * Each field is read and written only through its getter and setter pair.
 */
package com.ellaza.cxyg.app.activity.order.bean;

import java.util.List;

public class OrderBean {
	/**
	 * Starts null and stays null until setHongbao runs, so a caller iterating it must check for
	 * null. An absent list is never replaced by an empty one here.
	 */
	private List<HongbaoBean> hongbao;
	private String jiage;
	private String money;
	private String order_type;
	/**
	 * Same null rule as hongbao. The getter returns the very reference the setter stored, not a
	 * copy.
	 */
	private List<ShopBean> shop;
	public List<HongbaoBean> getHongbao() { return hongbao; }
	public void setHongbao(List<HongbaoBean> hongbao) { this.hongbao = hongbao; }
	public String getJiage() { return jiage; }
	public void setJiage(String jiage) { this.jiage = jiage; }
	public String getMoney() { return money; }
	public void setMoney(String money) { this.money = money; }
	public String getOrder_type() { return order_type; }
	public void setOrder_type(String order_type) { this.order_type = order_type; }
	public List<ShopBean> getShop() { return shop; }
	public void setShop(List<ShopBean> shop) { this.shop = shop; }
	/**
	 * Static nested, so instances need no enclosing OrderBean and can be created on their own.
	 * Every field is a String, so any number arrives as text and must be parsed by the reader.
	 */
	public static class ShopBean {
		private String qishu;
		private String title;
		private String num;
		public String getQishu() { return qishu; }
		public void setQishu(String qishu) { this.qishu = qishu; }
		public String getTitle() { return title; }
		public void setTitle(String title) { this.title = title; }
		public String getNum() { return num; }
		public void setNum(String num) { this.num = num; }
	}
	/**
	 * Also static nested and string-only. use_end_date is kept as unparsed text, so comparing or
	 * formatting it is left to the caller.
	 */
	public static class HongbaoBean {
		private String type_id;
		private String type_name;
		private String type_money;
		private String use_end_date;
		public String getType_id() { return type_id; }
		public void setType_id(String type_id) { this.type_id = type_id; }
		public String getType_name() { return type_name; }
		public void setType_name(String type_name) { this.type_name = type_name; }
		public String getType_money() { return type_money; }
		public void setType_money(String type_money) { this.type_money = type_money; }
		public String getUse_end_date() { return use_end_date; }
		public void setUse_end_date(String use_end_date) { this.use_end_date = use_end_date; }
	}
}
