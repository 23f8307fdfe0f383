/*
 * Holds the participant row. It puts the JoinBean list into a ShopDetailsPersonAdapter on the
 * AutoListView found in the row, and forwards that adapter's onPerson taps to the shared listener.
 * updateData hands a new list to the same adapter.
 */
package com.ellaza.cxyg.app.activity.room.adapter;

import android.view.View;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.shop.adapter.ShopDetailsPersonAdapter;
import com.ellaza.cxyg.app.activity.shop.bean.JoinBean;
import com.ellaza.cxyg.app.widget.autolistview.AutoListView;

import java.util.ArrayList;
import java.util.List;

public class RoomShopPersonViewHolder extends RoomShopViewHolder {

	private ShopDetailsPersonAdapter mAdapter;
	private AutoListView listView;
	private List<JoinBean> mData = new ArrayList<JoinBean>();
	public RoomShopPersonViewHolder(View view,List<JoinBean> mData) {
		super(view);
		this.mData = mData;
		mAdapter =new ShopDetailsPersonAdapter(mContext , mData);
	
		listView = (AutoListView) view.findViewById(R.id.xlistview);
		listView.setAdapter(mAdapter);
		
		mAdapter.setOnShopDetPersonListener(new ShopDetailsPersonAdapter.OnShopDetPersonListener() {
			
			@Override
			public void onPerson(int position) {
				// mListener is read on each tap, so the adapter may set it after construction.
				if(null!=mListener){
					mListener.onPerson(position);
				}
				
			}
		});
	}

	public View getView() {
		return super.getView();
	}

	public void updateData(List<JoinBean> mlist) {
		this.mData = mlist;
		mAdapter.updata(mData);
		
	}



	
}
