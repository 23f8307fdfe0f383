/*
 * Holds one entry of the address manager, filled from server JSON whose keys match the field
 * names. The same class carries all three entry kinds, and AddressManagerAdapter picks the kind
 * from which fields are set.
 */
package com.ellaza.cxyg.app.activity.user.bean;

public class AddressManagerBean {
	private String game_name;
	private String id;
	/**
	 * A non-empty value, with sheng empty, makes the adapter show this entry as a phone/QQ
	 * account.
	 */
	private String qq;
	/**
	 * A non-empty value marks a shipping address; the adapter shows it joined with shi, xian and
	 * jiedao in that order.
	 */
	private String sheng;
	private String game_nickname;
	private String game_number;
	private String game_zone;
	private String jiedao;
	private String mobile;
	/**
	 * The adapter shows the default marker only for the exact string "1".
	 */
	private String moren;
	private String remark;
	private String shi;
	private String shouhuoren;
	private String xian;
	public String getGame_name() { return game_name; }
	public void setGame_name(String game_name) { this.game_name = game_name; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getQq() { return qq; }
	public void setQq(String qq) { this.qq = qq; }
	public String getSheng() { return sheng; }
	public void setSheng(String sheng) { this.sheng = sheng; }
	public String getGame_nickname() { return game_nickname; }
	public void setGame_nickname(String game_nickname) { this.game_nickname = game_nickname; }
	public String getGame_number() { return game_number; }
	public void setGame_number(String game_number) { this.game_number = game_number; }
	public String getGame_zone() { return game_zone; }
	public void setGame_zone(String game_zone) { this.game_zone = game_zone; }
	public String getJiedao() { return jiedao; }
	public void setJiedao(String jiedao) { this.jiedao = jiedao; }
	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public String getMoren() { return moren; }
	public void setMoren(String moren) { this.moren = moren; }
	public String getRemark() { return remark; }
	public void setRemark(String remark) { this.remark = remark; }
	public String getShi() { return shi; }
	public void setShi(String shi) { this.shi = shi; }
	public String getShouhuoren() { return shouhuoren; }
	public void setShouhuoren(String shouhuoren) { this.shouhuoren = shouhuoren; }
	public String getXian() { return xian; }
	public void setXian(String xian) { this.xian = xian; }
}
