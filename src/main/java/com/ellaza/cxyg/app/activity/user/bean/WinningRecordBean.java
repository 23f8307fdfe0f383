/*
 * Holds one record of forty-three fields: forty-two Strings plus card_info, a list of InventedBean
 * entries. Each field has a single getter and setter that only return or assign it, so there is no
 * shared state or required call order, and fields left unset read as null. Being Serializable,
 * instances can pass through Java object streams.
 */
package com.ellaza.cxyg.app.activity.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, the runtime derives one from the class structure. Adding,
 * removing or renaming a field or a non-private method changes it, and streams written before that
 * change fail to deserialize with InvalidClassException.
 */
public class WinningRecordBean implements Serializable {

    private String kami_switch;
    /**
     * The field name starts with a capital I, while its accessors are getIs_miaokai and
     * setIs_miaokai, so bean introspection reports the property as is_miaokai. A mapper working
     * from field names sees Is_miaokai instead, unlike the lowercase is_miaokai field in the
     * record beans.
     */
    private String Is_miaokai;
    private String hft_url;
    private String huanyue;
    /**
     * card_info is the only field that is not a String. It holds InventedBean items, so each entry
     * carries the five Strings defined there.
     */
    private List<InventedBean> card_info;
    private String zhifubao_url;
    private String mobile_url;
    private String dhbb_type;
    private String money;
    private String trad;
    private String room_number;
    private String ad_remark;
    private String format_time;
    private String qq;
    private String game_name;
    private String game_number;
    private String game_zone;
    private String game_nickname;
    private String remark;
    private String status;
    /**
     * yunjiage, xiangou, zongrenshu, shopid, shopname, gonumber, room_number, format_time and time
     * share names with fields in IndianaRecordBean. This class has shopqishu and no qishu, so
     * copying by name misses that pair.
     */
    private String yunjiage;
    private String xiangou;
    private String count;
    private String sdwc_time;
    private String company;
    private String company_code;
    private String dizhi_time;
    private String paifa_time;
    private String wancheng_time;
    private String shouhuoren;
    private String mobile;
    private String dizhi;
    /**
     * id is a String, so comparing it with another id must use equals rather than ==, which tests
     * object identity.
     */
    private String id;
    private String isget;
    private String qianshou;
    private String zongrenshu;
    private String shopid;
    private String shopqishu;
    private String shopname;
    private String gonumber;
    private String huode;
    private String time;
    private String uphoto;

    /**
     * Each getter returns its field directly, with no default substituted for null.
     */
    public String getKami_switch() {
        return kami_switch;
    }

    public void setKami_switch(String kami_switch) {
        this.kami_switch = kami_switch;
    }

    public String getIs_miaokai() {
        return Is_miaokai;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, which lets the
     * assignment omit this. Renaming the parameter to Is_miaokai would shadow the field and make
     * the line assign the parameter to itself.
     */
    public void setIs_miaokai(String is_miaokai) {
        Is_miaokai = is_miaokai;
    }

    public String getHft_url() {
        return hft_url;
    }

    public void setHft_url(String hft_url) {
        this.hft_url = hft_url;
    }

    public String getHuanyue() {
        return huanyue;
    }

    public void setHuanyue(String huanyue) {
        this.huanyue = huanyue;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * object. It is null until setCard_info runs, so callers must check before iterating.
     */
    public List<InventedBean> getCard_info() {
        return card_info;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list are
     * visible through getCard_info. Null is accepted.
     */
    public void setCard_info(List<InventedBean> card_info) {
        this.card_info = card_info;
    }

    public String getZhifubao_url() {
        return zhifubao_url;
    }

    public void setZhifubao_url(String zhifubao_url) {
        this.zhifubao_url = zhifubao_url;
    }

    public String getMobile_url() {
        return mobile_url;
    }

    public void setMobile_url(String mobile_url) {
        this.mobile_url = mobile_url;
    }

    public String getDhbb_type() {
        return dhbb_type;
    }

    public void setDhbb_type(String dhbb_type) {
        this.dhbb_type = dhbb_type;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTrad() {
        return trad;
    }

    public void setTrad(String trad) {
        this.trad = trad;
    }

    public String getRoom_number() {
        return room_number;
    }

    public void setRoom_number(String room_number) {
        this.room_number = room_number;
    }

    public String getAd_remark() {
        return ad_remark;
    }

    public void setAd_remark(String ad_remark) {
        this.ad_remark = ad_remark;
    }

    public String getFormat_time() {
        return format_time;
    }

    public void setFormat_time(String format_time) {
        this.format_time = format_time;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_number() {
        return game_number;
    }

    public void setGame_number(String game_number) {
        this.game_number = game_number;
    }

    public String getGame_zone() {
        return game_zone;
    }

    public void setGame_zone(String game_zone) {
        this.game_zone = game_zone;
    }

    public String getGame_nickname() {
        return game_nickname;
    }

    public void setGame_nickname(String game_nickname) {
        this.game_nickname = game_nickname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getYunjiage() {
        return yunjiage;
    }

    public void setYunjiage(String yunjiage) {
        this.yunjiage = yunjiage;
    }

    public String getXiangou() {
        return xiangou;
    }

    public void setXiangou(String xiangou) {
        this.xiangou = xiangou;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getSdwc_time() {
        return sdwc_time;
    }

    public void setSdwc_time(String sdwc_time) {
        this.sdwc_time = sdwc_time;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompany_code() {
        return company_code;
    }

    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }

    public String getDizhi_time() {
        return dizhi_time;
    }

    public void setDizhi_time(String dizhi_time) {
        this.dizhi_time = dizhi_time;
    }

    public String getPaifa_time() {
        return paifa_time;
    }

    /**
     * The parameter is named piafa_time, but the assignment targets this.paifa_time, so the value
     * lands in paifa_time and the bean property stays paifa_time, as the accessor names give it.
     */
    public void setPaifa_time(String piafa_time) {
        this.paifa_time = piafa_time;
    }

    public String getWancheng_time() {
        return wancheng_time;
    }

    public void setWancheng_time(String wancheng_time) {
        this.wancheng_time = wancheng_time;
    }

    public String getShouhuoren() {
        return shouhuoren;
    }

    public void setShouhuoren(String shouhuoren) {
        this.shouhuoren = shouhuoren;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDizhi() {
        return dizhi;
    }

    public void setDizhi(String dizhi) {
        this.dizhi = dizhi;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsget() {
        return isget;
    }

    public void setIsget(String isget) {
        this.isget = isget;
    }

    public String getQianshou() {
        return qianshou;
    }

    public void setQianshou(String qianshou) {
        this.qianshou = qianshou;
    }

    public String getZongrenshu() {
        return zongrenshu;
    }

    public void setZongrenshu(String zongrenshu) {
        this.zongrenshu = zongrenshu;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public String getShopqishu() {
        return shopqishu;
    }

    public void setShopqishu(String shopqishu) {
        this.shopqishu = shopqishu;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getGonumber() {
        return gonumber;
    }

    public void setGonumber(String gonumber) {
        this.gonumber = gonumber;
    }

    public String getHuode() {
        return huode;
    }

    public void setHuode(String huode) {
        this.huode = huode;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUphoto() {
        return uphoto;
    }

    public void setUphoto(String uphoto) {
        this.uphoto = uphoto;
    }
}
