/*
 * A serializable holder of one image URL, so a list of them fits in an intent extra.
 */
package com.ellaza.cxyg.app.widget.scrollimgiew;

import java.io.Serializable;

public class ShopImageBean implements Serializable {
	private String img;
	public String getImg() { return img; }
	public void setImg(String img) { this.img = img; }
}
