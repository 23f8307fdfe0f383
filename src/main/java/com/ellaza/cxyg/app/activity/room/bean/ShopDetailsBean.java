package com.ellaza.cxyg.app.activity.room.bean;

/**
 * A room item's details: the same fields as a shop item's, under the name the room screens import.
 */
public class ShopDetailsBean extends com.ellaza.cxyg.app.activity.shop.bean.ShopDetailsBean {
}
