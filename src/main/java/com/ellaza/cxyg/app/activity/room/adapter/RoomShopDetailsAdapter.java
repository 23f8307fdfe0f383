/*
 * Feeds a list with three fixed rows: row 0 an image carousel, row 1 the product detail and row 2
 * the participant list. getView builds each row once and caches its holder by position in mHolder.
 * The cached holder's own view is always returned and convertView is ignored, so each row keeps
 * its widgets and state across redraws. updateFocusAds, update, updata and cancel reach a row only
 * through that cache, so they do nothing until getView has built that row.
 */
package com.ellaza.cxyg.app.activity.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.room.bean.ShopDetailsBean;
import com.ellaza.cxyg.app.activity.shop.bean.JoinBean;
import com.ellaza.cxyg.app.bean.FocusAdBean;
import com.ellaza.cxyg.app.widget.imgrollview.ImgRollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomShopDetailsAdapter extends BaseAdapter{
	
	/**
	 * getCount returns this plus one, so the list always has 3 rows whatever mData holds.
	 */
	private int DEFCOUNT = 2;
	private Context mContext;
	private List<JoinBean> mData;
	private int imgRollViewHeight;
	
	/**
	 * Keys 0, 1 and 2 map to the carousel, product and participant holders; the casts in the
	 * update methods depend on this mapping.
	 */
	private Map<Integer, RoomShopViewHolder> mHolder = 
			new HashMap<Integer, RoomShopViewHolder>();
	private OnRoomShopDetailsListener mListener;
	
	public RoomShopDetailsAdapter(Context context, List<JoinBean> mData) {
		mContext = context;
		this.mData = mData;
	}
	
	public RoomShopDetailsAdapter(Context context, List<JoinBean> mData, int prizeType) {
		mContext = context;
		this.mData = mData;
		
	}

	@Override
	public int getCount() {
		return DEFCOUNT + 1;
	}

	@Override
	public Object getItem(int position) {
		// There are no item objects: rows are identified only by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoomShopViewHolder holder = null;
		if(position == 0){
			//轮播图
			if(!mHolder.containsKey(position)){
				// The carousel is built in code rather than inflated; its holder sets its height.
				convertView = new ImgRollView(mContext, 1);
				holder = new RoomShopFocusadViewHolder(convertView);
				mHolder.put(position, holder);
			}else{
				holder = mHolder.get(position);
			}
		}else if(position == 1){
			//产品信息
			if(!mHolder.containsKey(position)){
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.view_room_shop_details_prize, null);
				holder = new RoomShopDetInfoViewHolder(convertView);
				mHolder.put(position, holder);
			}else{
				holder = mHolder.get(position);
			}
		}else {
			//揭晓用户
			if(!mHolder.containsKey(position)){
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.view_shop_details_person, null);
				holder = new RoomShopPersonViewHolder(convertView,mData);
				mHolder.put(position, holder);
			}else{
				holder = mHolder.get(position);
			}
		}
		
	
		// Runs on every getView, so a listener set or cleared after a row was built still reaches
		// that row.
		if(null!=mListener){
			holder.setOnRoomShopDetailsListener(mListener);
		}else{
			holder.setOnRoomShopDetailsListener(null);
		}
		
		convertView = holder.getView();
		return convertView;
	}
	
	public interface OnRoomShopDetailsListener{
		void onAd(int position);
		void onInfo(int position);
		void onPerson(int position);
		void onToPersonCenter();
		void onTimeroComplete();
		void onMoreNumber();
	}
	
	public void updateFocusAds(List<FocusAdBean> mData){
		if(mHolder.containsKey(0)){
			RoomShopFocusadViewHolder holder = 
					(RoomShopFocusadViewHolder) mHolder.get(0);
			holder.updateData(mData);
		}
	}
	/**
	 * If the bean has the countdown type, the product row restarts its countdown.
	 */
	public void update(ShopDetailsBean shopData,String canyuTime){
		if(mHolder.containsKey(1)){
			RoomShopDetInfoViewHolder holder = 
					(RoomShopDetInfoViewHolder) mHolder.get(1);
			holder.updateData(shopData);
		}
	}
	/**
	 * Stops the product row's countdown; the screen calls it when it is destroyed.
	 */
	public void cancel(){
		if(mHolder.containsKey(1)){
			((RoomShopDetInfoViewHolder) mHolder.get(1)).cancel();
		}
	}
	public void updata(List<JoinBean> mlist,String count){
		if(mHolder.containsKey(2)){
			RoomShopPersonViewHolder holder = 
					(RoomShopPersonViewHolder) mHolder.get(2);
			holder.updateData(mlist);
		}
	}
	
	/**
	 * Refreshes the cached height from row 0 once it exists. Before that it returns 0, or the last
	 * value read.
	 */
	public int getImgRollViewHeight(){
		if(mHolder.containsKey(0)){
			RoomShopFocusadViewHolder holder = 
					(RoomShopFocusadViewHolder) mHolder.get(0);
			imgRollViewHeight = holder.getViewHeight();
		}
		return imgRollViewHeight;
	}

	public void setOnRoomShopDetailsListener(OnRoomShopDetailsListener listener){
		mListener = listener;
	}
}
