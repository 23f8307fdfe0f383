/*
 * Base class for the room shop row holders. It keeps the row view, that view's context, the shared
 * listener and the screen width read at construction.
 */
package com.ellaza.cxyg.app.activity.room.adapter;

import android.content.Context;
import android.view.View;

import com.ellaza.cxyg.app.util.ScreenUtil;

public class RoomShopViewHolder {

	private View view;
	protected Context mContext;
	/**
	 * Set only by the two-argument constructor; otherwise it stays 0.
	 */
	protected int position;
	protected RoomShopDetailsAdapter.OnRoomShopDetailsListener mListener;
	protected int w;// 屏幕宽
	
	public RoomShopViewHolder(View view) {
		this.view = view;
		mContext = view.getContext();
		setConstants();
	}
	public RoomShopViewHolder(View view, int position) {
		this.view = view;
		this.position = position;
		mContext = view.getContext();
		setConstants();
	}
	
	/**
	 * 获取view
	 */
	public View getView(){
		return view;
	}
	
	public void setOnRoomShopDetailsListener(RoomShopDetailsAdapter.OnRoomShopDetailsListener mListener){
		this.mListener = mListener;
	}
	
	
	/**
	 * 初始化常量
	 */
	private void setConstants() {
		w = ScreenUtil.getScreenWidth(mContext);// 屏幕宽度
	}
}
