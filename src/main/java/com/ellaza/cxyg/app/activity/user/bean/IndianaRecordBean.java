/*
 * Holds one record as twenty-four String fields, each reached only through its own getter and
 * setter. No method touches more than one field, so there is no shared state and no call order
 * beyond setting a value before reading it. Being Serializable, an instance can be written to and
 * restored from Java object streams.
 */
package com.ellaza.cxyg.app.activity.user.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or renaming a field or a non-private method changes it, and objects serialized before
 * that change then fail to deserialize with InvalidClassException.
 */
public class IndianaRecordBean implements Serializable {
    /**
     * Every field starts as null and stays so until its setter is called, so any getter here can
     * return null and callers must check before using the value.
     */
    private String format_time;
    private String is_miaokai;
    private String newshopid;
    private String room_number;
    private String number;
    private String yunjiage;
    private String q_uid;
    /**
     * uid is in this class but not in UserIndianaRecordBean, which has q_end_time, a field absent
     * here. All other field names are shared, so code copying between the two types must handle
     * those two fields separately.
     */
    private String uid;
    private String type;
    private String shopid;
    private String qishu;
    private String shopname;
    private String zongrenshu;
    private String canyurenshu;
    private String gonumber;
    private String username;
    /**
     * The accessors getGetterJoinNum and setGetterJoinNum make java.beans introspection report
     * this property as getterJoinNum, the same as the field name.
     */
    private String getterJoinNum;
    private String thumb;
    private String q_user_code;
    private String time;
    private String jiexiao_time;
    private String state;
    private String xiangou;
    private String img;

    /**
     * Accessor names keep the field's underscore, so bean introspection decapitalizes Format_time
     * to format_time, matching the field. The same holds for each underscored field here, so
     * accessor-based and field-based mappers agree on names.
     */
    public String getFormat_time() {
        return format_time;
    }

    /**
     * Setters store the argument as given, with no trimming, parsing or null check, so empty
     * strings and null are kept and later returned unchanged.
     */
    public void setFormat_time(String format_time) {
        this.format_time = format_time;
    }

    public String getIs_miaokai() {
        return is_miaokai;
    }

    public void setIs_miaokai(String is_miaokai) {
        this.is_miaokai = is_miaokai;
    }

    public String getNewshopid() {
        return newshopid;
    }

    public void setNewshopid(String newshopid) {
        this.newshopid = newshopid;
    }

    public String getRoom_number() {
        return room_number;
    }

    public void setRoom_number(String room_number) {
        this.room_number = room_number;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getYunjiage() {
        return yunjiage;
    }

    public void setYunjiage(String yunjiage) {
        this.yunjiage = yunjiage;
    }

    public String getQ_uid() {
        return q_uid;
    }

    public void setQ_uid(String q_uid) {
        this.q_uid = q_uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public String getQishu() {
        return qishu;
    }

    public void setQishu(String qishu) {
        this.qishu = qishu;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getZongrenshu() {
        return zongrenshu;
    }

    public void setZongrenshu(String zongrenshu) {
        this.zongrenshu = zongrenshu;
    }

    public String getCanyurenshu() {
        return canyurenshu;
    }

    public void setCanyurenshu(String canyurenshu) {
        this.canyurenshu = canyurenshu;
    }

    public String getGonumber() {
        return gonumber;
    }

    public void setGonumber(String gonumber) {
        this.gonumber = gonumber;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getGetterJoinNum() {
        return getterJoinNum;
    }

    public void setGetterJoinNum(String getterJoinNum) {
        this.getterJoinNum = getterJoinNum;
    }

    public String getQ_user_code() {
        return q_user_code;
    }

    public void setQ_user_code(String q_user_code) {
        this.q_user_code = q_user_code;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getJiexiao_time() {
        return jiexiao_time;
    }

    public void setJiexiao_time(String jiexiao_time) {
        this.jiexiao_time = jiexiao_time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getXiangou() {
        return xiangou;
    }

    public void setXiangou(String xiangou) {
        this.xiangou = xiangou;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
