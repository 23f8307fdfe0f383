/*
 * Feeds a list view with one row per room, each row a single text view that shows a fixed label
 * before the room number; updata swaps the backing list and asks the view to redraw.
 */
package com.ellaza.cxyg.app.activity.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.room.bean.RoomHistoryBean;

import java.util.List;

/**
 * 最近进入过的房间号
 */
public class RoomHistoryReordAdapter extends BaseAdapter {
	private Context mContext;
	private List<RoomHistoryBean> mData;

	public RoomHistoryReordAdapter(Context context, List<RoomHistoryBean> data) {
		this.mContext = context;
		this.mData = data;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view asks for no rows while mData is null.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so the root layout parameters of
			// adapter_room_history_record are not resolved against the list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_room_history_record, null);
		}
		((TextView) convertView.findViewById(R.id.tv_housenumber)).setText("房间号：" + mData.get(position).getRoom_number());
		// A recycled row is reused as is; the text set just above overwrites the previous room
		// number, so no stale value survives.
		return convertView;
	}

	/**
	 * The list may be null (a JSON null from the server); the adapter then shows no rows.
	 */
	public void updata(List<RoomHistoryBean> list) {
		this.mData = list;
		// Without this call the list view keeps drawing the old count and rows.
		notifyDataSetChanged();
	}
}
