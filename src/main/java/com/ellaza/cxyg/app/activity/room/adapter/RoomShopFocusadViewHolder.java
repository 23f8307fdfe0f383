/*
 * Holds the carousel row. It sizes the ImgRollView to full width and to a height of 10/19 of the
 * screen width, passes ad lists to it, and forwards the position of a tapped ad to the listener's
 * onAd.
 */
package com.ellaza.cxyg.app.activity.room.adapter;

import android.view.View;
import android.widget.AbsListView;

import com.ellaza.cxyg.app.bean.FocusAdBean;
import com.ellaza.cxyg.app.util.ScreenUtil;
import com.ellaza.cxyg.app.widget.imgrollview.ImgRollView;

import java.util.List;

public class RoomShopFocusadViewHolder extends RoomShopViewHolder 
	implements ImgRollView.OnItemClickLisener{

	public ImgRollView view;
	public int viewHeight;
	
	public RoomShopFocusadViewHolder(View view) {
		super(view);
		this.view = (ImgRollView) view;
		// A 1080 px wide screen gives 10800 / 19 = 568 px, by integer division.
		viewHeight = ScreenUtil.getScreenWidth(mContext) * 10 /19;
		AbsListView.LayoutParams lp= new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, viewHeight);
		view.setLayoutParams(lp);
		
	}
	
	@Override
	public View getView() {
		// Registers itself as the click listener each time the adapter fetches the view.
		view.setOnItemClickLisener(this);
		return super.getView();
	}
	
	public void updateData(List<FocusAdBean> mData){
		view.updateData(mData);
	}

	@Override
	public void onItemClick(int position) {
		if(null != mListener){
			mListener.onAd(position);
		}
	}
	
	public int getViewHeight() {
		return viewHeight;
	}

	/**
	 * Changes only the stored value, not the view's layout params.
	 */
	public void setViewHeight(int viewHeight) {
		this.viewHeight = viewHeight;
	}
	
	
}
