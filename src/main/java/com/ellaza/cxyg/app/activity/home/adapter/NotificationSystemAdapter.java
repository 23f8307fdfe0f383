/*
 * Adapts a list of notification messages to rows showing a title, a time and a detail, where each
 * row can be swiped open to reveal a delete menu. Clicks on a row and on its menu are reported
 * through OnNotificationSystemListener with the row's position. Rows are recycled through a Holder
 * kept in each view's tag.
 */
package com.ellaza.cxyg.app.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.home.bean.NotificationSystemBean;
import com.ellaza.cxyg.app.widget.plugin.SwipeLayout;

import java.util.List;

/**
 * 某类通知的消息列表，行可侧滑出删除按钮
 */
public class NotificationSystemAdapter extends BaseAdapter {
	private Context mContext;
	private List<NotificationSystemBean> mData;
	private OnNotificationSystemListener mListener;

	public NotificationSystemAdapter(Context context, List<NotificationSystemBean> data) {
		this.mContext = context;
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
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
		final Holder holder;
		// Click listeners are attached once, when a row is inflated. They read holder.position at
		// click time, and getView rewrites it on every bind, so a recycled row reports its current
		// position.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_notification_system, null);
			holder.swipe = (SwipeLayout) convertView.findViewById(R.id.swipe);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.detail = (TextView) convertView.findViewById(R.id.tv_detail);
			convertView.findViewById(R.id.item).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks are ignored until a listener has been set.
					if (mListener != null) {
						mListener.ondetail(holder.position);
					}
				}
			});
			convertView.findViewById(R.id.swipemenu).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The swipe is closed before the listener runs, and the same SwipeLayout is
					// passed along with the position.
					holder.swipe.close();
					if (mListener != null) {
						mListener.ondelete(holder.position, holder.swipe);
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.position = position;
		NotificationSystemBean bean = mData.get(position);
		holder.title.setText(bean.getTitle());
		holder.time.setText(bean.getTime());
		holder.detail.setText(bean.getContent());
		return convertView;
	}

	/**
	 * A null list is ignored. Otherwise the adapter keeps the caller's list itself, so later
	 * changes to that list appear after notifyDataSetChanged.
	 */
	public void updata(List<NotificationSystemBean> list) {
		if (list != null) {
			this.mData = list;
			notifyDataSetChanged();
		}
	}

	public void setOnNotificationSystemListener(OnNotificationSystemListener listener) {
		this.mListener = listener;
	}

	public interface OnNotificationSystemListener {
		void ondelete(int position, SwipeLayout swip);

		void ondetail(int position);
	}

	private class Holder {
		int position;
		SwipeLayout swipe;
		TextView title, time, detail;
	}
}
