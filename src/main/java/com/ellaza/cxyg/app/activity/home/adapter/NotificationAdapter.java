/*
 * Shows message categories as rows with an icon, a title, a total message count, and an unread
 * count paired with a marker view. Rows are recycled through a Holder in the view tag. updata
 * swaps the list only when it is non-null.
 */
package com.ellaza.cxyg.app.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.home.bean.NotificationBean;
import com.ellaza.cxyg.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NotificationAdapter extends BaseAdapter {
	private Context mContext;
	private List<NotificationBean> mData;

	public NotificationAdapter(Context context, List<NotificationBean> datas) {
		this.mContext = context;
		this.mData = datas;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adapter_notification, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.sum = (TextView) convertView.findViewById(R.id.tv_sum);
			holder.no_read_num = (TextView) convertView.findViewById(R.id.tv_no_read_num);
			holder.mImg = (ImageView) convertView.findViewById(R.id.img);
			holder.view_no_read = convertView.findViewById(R.id.view_no_read);

			// Icon side scaled from screen width. If getScreenWidth returns 1080 and getPixel
			// returns 90, w = 1170 * 1 / 6 = 195 pixels.
			int w = (ScreenUtil.getScreenWidth(mContext) + ScreenUtil.getPixel(mContext, 30)) * 1 / 6;
			int h = w;
			// Changes only width and height on the params the image got from the inflated layout,
			// so the margins and rules they already hold stay in place.
			android.view.ViewGroup.LayoutParams lp = holder.mImg.getLayoutParams();
			lp.width = w;
			lp.height = h;
			holder.mImg.setLayoutParams(lp);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(mData.get(position).getImg(), holder.mImg);
		holder.title.setText(mData.get(position).getTitle());
		holder.sum.setText("共" + mData.get(position).getSum() + "条消息");
		// Only the exact string "0" hides the unread text and its marker. Both change together, so
		// a recycled row never keeps a badge from its earlier item.
		if (!"0".equals(mData.get(position).getNot_read_num())) {
			holder.no_read_num.setText(mData.get(position).getNot_read_num() + "条未读");
			holder.no_read_num.setVisibility(View.VISIBLE);
			holder.view_no_read.setVisibility(View.VISIBLE);
		} else {
			holder.no_read_num.setVisibility(View.GONE);
			holder.view_no_read.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class Holder {
		ImageView mImg;
		TextView title;
		TextView sum;
		TextView no_read_num;
		View view_no_read;
	}

	/**
	 * A null list is skipped with no notify, so the adapter keeps showing its current data.
	 */
	public void updata(List<NotificationBean> list) {
		if (list != null) {
			this.mData = list;
			notifyDataSetChanged();
		}
	}

}
