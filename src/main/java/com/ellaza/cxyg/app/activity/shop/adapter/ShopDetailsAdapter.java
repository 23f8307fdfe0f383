/*
 * Lists the join records of a product, one row per JoinBean, reusing row views through a Holder
 * kept as the view tag. Each getView fills the avatar, name, optional IP line, purchase count and
 * a formatted time, and reports row taps to an OnShopDetPersonListener by position. updata swaps
 * in a new list and redraws.
 */
package com.ellaza.cxyg.app.activity.shop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.shop.bean.JoinBean;
import com.ellaza.cxyg.app.util.DateTimeUtil;
import com.ellaza.cxyg.app.util.TextUtil;
import com.ellaza.cxyg.app.widget.circleimageview.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 夺宝详情参与记录适配器
 */
public class ShopDetailsAdapter extends BaseAdapter {


	private Context mContext;
	private List<JoinBean> mData;

	private DisplayImageOptions options;
	private Map<Integer, ShopViewHolder> mHolder = new HashMap<Integer, ShopViewHolder>();

	private int sp_type = 0;
	
	/**
	 * Both constructors build the same avatar options: the default head icon while loading, for an
	 * empty URI and on failure, with memory and disk caching.
	 */
	public ShopDetailsAdapter(Context con, List<JoinBean> list) {
		mContext = con;
		mData = list;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_head).showImageForEmptyUri(R.drawable.icon_head)
				.showImageOnFail(R.drawable.icon_head).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new SimpleBitmapDisplayer()).build();
	}

	public ShopDetailsAdapter(Context con, List<JoinBean> list, int type) {
		this.sp_type = type;
		mContext = con;
		mData = list;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_head).showImageForEmptyUri(R.drawable.icon_head)
				.showImageOnFail(R.drawable.icon_head).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new SimpleBitmapDisplayer()).build();
	}

	@Override
	public int getCount() {
		// mData must be non-null, since the count is read from it directly.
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
			Holder mHolder = null;
			// A row is inflated and its views looked up only when no recycled view is given;
			// otherwise the Holder stored in the tag is reused.
			if (convertView == null) {
				mHolder = new Holder();
				LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.adapter_shop_details_person_item, null);
				mHolder.img_head = (RoundImageView) convertView.findViewById(R.id.shop_det_person_head_img);
				mHolder.name = (TextView) convertView.findViewById(R.id.shop_det_person_name);
				mHolder.personIp = (TextView) convertView.findViewById(R.id.shop_det_person_pesIp);
				mHolder.personNum = (TextView) convertView.findViewById(R.id.shop_det_person_pesNum);
				mHolder.personTime = (TextView) convertView.findViewById(R.id.shop_det_person_pesTime);
				convertView.setTag(mHolder);

			} else {
				mHolder = (Holder) convertView.getTag();
			}
			// The listener is replaced on every bind because it captures position; without this a
			// recycled row would report the position it was first bound to.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onPerson(position);
					}
				}
			});
			String path = mData.get(position).getUphoto();
			ImageLoader.getInstance().displayImage(path, mHolder.img_head, options);
			
			mHolder.name.setText(mData.get(position).getUsername());
			// Visibility is set in both branches so a recycled row that hid the IP line shows it
			// again; the text is ip followed by " IP:" and ip1.
			if ("".equals(mData.get(position).getIp())) {
				mHolder.personIp.setVisibility(View.GONE);
			}else{
				mHolder.personIp.setText(mData.get(position).getIp() + " IP:" + mData.get(position).getIp1());
				mHolder.personIp.setVisibility(View.VISIBLE);
			}
			mHolder.personNum.setText(mData.get(position).getGonumber());
			String time = mData.get(position).getTime();
			// time must have at least three characters; its last three are appended after a dot to
			// the date text built from the whole string parsed as a double, so a time ending in
			// 123 shows the date text followed by ".123".
			String pointNum = time.substring(time.length() - 3, time.length());
			mHolder.personTime.setText(DateTimeUtil.getUnixLongDate(TextUtil.fomat(Double.valueOf(Double.parseDouble(mData.get(position)
					.getTime())))) + "." + pointNum);

		
		return convertView;
	}

	private class Holder {
		RoundImageView img_head;
		TextView name, personNum, personIp, personTime;
	}

	/**
	 * Replaces the list reference and asks the list to redraw, so every later count and row comes
	 * from the new list.
	 */
	public void updata(List<JoinBean> mlist) {
		this.mData = mlist;
		notifyDataSetChanged();
	}

	private OnShopDetPersonListener mListener;

	public void setOnShopDetPersonListener(OnShopDetPersonListener listener) {
		this.mListener = listener;
	}

	public interface OnShopDetPersonListener {
		void onPerson(int position);
	}

}
