/*
 * Base holder that keeps the wrapped view, takes its Context from it, and caches the screen width
 * in w and the screen height in sh once at construction so subclasses can size their views.
 */
package com.ellaza.cxyg.app.adapter.holder;

import android.content.Context;
import android.view.View;

import com.ellaza.cxyg.app.util.ScreenUtil;

public class HomeViewHolder {
	private View view;
	protected Context mContext;
	/**
	 * Set only by the two-argument constructor; with the other one it stays 0.
	 */
	protected int position;
	protected int w;
	protected int sh;

	public HomeViewHolder(View view) {
		this.view = view;
		this.mContext = view.getContext();

		setConstants();
	}

	public HomeViewHolder(View view, int position) {
		this.view = view;
		this.position = position;
		this.mContext = view.getContext();
		setConstants();
	}

	public View getView() {
		return view;
	}

	private void setConstants() {
		w = ScreenUtil.getScreenWidth(mContext);
		sh = ScreenUtil.getScreenHeight(mContext);
	}
}
