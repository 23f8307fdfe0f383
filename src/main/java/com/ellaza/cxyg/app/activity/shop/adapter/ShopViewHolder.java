/*
 * Base for the item-detail sections. It wraps a root view, takes its context from that view, and
 * prepares one image option set for subclasses to use.
 */
package com.ellaza.cxyg.app.activity.shop.adapter;

import android.content.Context;
import android.view.View;

import com.ellaza.cxyg.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 商品详情各部分的基类，保存 view 与 context
 */
public class ShopViewHolder {
	private View view;
	protected Context mContext;
	protected DisplayImageOptions options;

	/**
	 * The view must be non-null, because its context is read immediately.
	 */
	public ShopViewHolder(View view) {
		this.view = view;
		this.mContext = view.getContext();
		// The same placeholder setup as BeforeAdapter: the head icon is shown for loading, for an
		// empty URL and on failure.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_head).showImageForEmptyUri(R.drawable.icon_head)
				.showImageOnFail(R.drawable.icon_head).cacheInMemory(true).cacheOnDisk(true).build();
	}

	public View getView() {
		return view;
	}
}
