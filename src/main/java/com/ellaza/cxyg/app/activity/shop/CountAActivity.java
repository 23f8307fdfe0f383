/*
 * Reuses CountActivity with its own layout and an empty showB, so value B, the period and the draw
 * link are never filled.
 */
package com.ellaza.cxyg.app.activity.shop;

import com.ellaza.cxyg.app.R;

import org.json.JSONObject;

/**
 * 秒开商品的计算详情：不等彩票开奖，没有数值B
 */
public class CountAActivity extends CountActivity {

	@Override
	protected int layoutId() {
		return R.layout.activity_count_a;
	}

	@Override
	protected void showB(JSONObject data) {
	}
}
