/*
 * Binds a list of past periods to list rows. Each row shows one of two sub-layouts: a pending
 * block with just the period number when no winner id is set, or a full block with the winner's
 * avatar, name, ip, id, lucky code and gonumber. A Holder stored as the row's tag caches the child
 * views, so recycled rows skip findViewById. Avatars load through the shared ImageLoader with a
 * single options object built in the constructor.
 */
package com.ellaza.cxyg.app.activity.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.shop.bean.BeforeBean;
import com.ellaza.cxyg.app.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 往期揭晓列表
 */
public class BeforeAdapter extends BaseAdapter {
	private Context mContext;
	private List<BeforeBean> mData;
	/**
	 * Built once per adapter. The head icon is shown while loading, for an empty URL and on
	 * failure, and images are cached both in memory and on disk.
	 */
	private DisplayImageOptions options;

	public BeforeAdapter(Context context, List<BeforeBean> data) {
		this.mContext = context;
		this.mData = data;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_head).showImageForEmptyUri(R.drawable.icon_head)
				.showImageOnFail(R.drawable.icon_head).cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		// The list passed to the constructor must not be null, because the size is read directly.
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
		Holder holder;
		// A new row inflates its layout and caches its children in a Holder set as the tag; a
		// recycled row gets the Holder back with getTag, so the tag must always be a Holder.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_before_item, null);
			holder.layout_no = (LinearLayout) convertView.findViewById(R.id.layout_open_No);
			holder.times_no = (TextView) convertView.findViewById(R.id.before_item_times_no);
			holder.layout_yes = (LinearLayout) convertView.findViewById(R.id.layout_open_Yes);
			holder.times_yes = (TextView) convertView.findViewById(R.id.before_item_times_yes);
			holder.date = (TextView) convertView.findViewById(R.id.before_item_date);
			holder.head = (ImageView) convertView.findViewById(R.id.before_item_head_img);
			holder.name = (TextView) convertView.findViewById(R.id.before_item_name);
			holder.address = (TextView) convertView.findViewById(R.id.before_item_address);
			holder.uid = (TextView) convertView.findViewById(R.id.before_item_uid);
			holder.luckNum = (TextView) convertView.findViewById(R.id.before_item_luckNum);
			holder.pesNum = (TextView) convertView.findViewById(R.id.before_item_pesNum);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		BeforeBean bean = mData.get(position);
		// No winner yet: the issue is still being drawn.
		if (TextUtil.isEmpty(bean.getQ_uid())) {
			// Both visibilities are set on every bind because a recycled row may come from the
			// other state; skipping either call could leave both blocks visible or neither.
			holder.layout_no.setVisibility(View.VISIBLE);
			holder.layout_yes.setVisibility(View.GONE);
			// In the pending state only times_no is written. The hidden full block keeps whatever
			// a recycled row held, and it stays GONE.
			holder.times_no.setText("第" + bean.getQishu() + "期");
		} else {
			// Every field of the full block is rewritten below, so a recycled row cannot show the
			// previous winner's data.
			holder.layout_no.setVisibility(View.GONE);
			holder.layout_yes.setVisibility(View.VISIBLE);
			holder.times_yes.setText("第" + bean.getQishu() + "期");
			holder.date.setText("揭晓时间：" + bean.getQ_end_time());
			// With the constructor's options, a null or empty image URL shows the head icon
			// instead of leaving a recycled row's old picture.
			ImageLoader.getInstance().displayImage(bean.getImg(), holder.head, options);
			holder.name.setText(bean.getUsername());
			holder.address.setText(bean.getIp());
			holder.uid.setText("用户ID：" + bean.getQ_uid());
			holder.luckNum.setText(bean.getQ_user_code());
			holder.pesNum.setText(bean.getGonumber());
		}
		return convertView;
	}

	/**
	 * Inner class holding direct references to one row's child views, created once for each
	 * inflated row.
	 */
	private class Holder {
		LinearLayout layout_no, layout_yes;
		TextView times_no, times_yes, date, name, address, uid, luckNum, pesNum;
		ImageView head;
	}
}
