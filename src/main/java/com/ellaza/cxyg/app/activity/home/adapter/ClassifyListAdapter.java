/*
 * Fills a goods list with rows that show a thumbnail, a title, a participation progress bar, total
 * and remaining counts, a corner mark and a second badge. getView reuses recycled rows through a
 * Holder kept in the view tag and rebinds every field on each call. Every branch sets visibility,
 * so nothing carries over from the row's earlier item. A tap on the add area reports the image
 * drawable, the position and the image's window coordinates to the registered
 * OnClassifyListListener.
 */
package com.ellaza.cxyg.app.activity.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.bean.HomeShopBean;
import com.ellaza.cxyg.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ClassifyListAdapter extends BaseAdapter {
	private Context mContext;
	private List<HomeShopBean> mData;
	private OnClassifyListListener mListener;

	public ClassifyListAdapter(Context context, List<HomeShopBean> datas) {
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
		final Holder holder;
		// Image size and margins are set only when a row is first inflated, because recycled rows
		// keep the layout params they already carry.
		if (convertView == null) {
			holder = new Holder();
			convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.classify_list_item, null);
			holder.mTitle = (TextView) convertView.findViewById(R.id.classify_list_item_title);
			holder.mSum = (TextView) convertView.findViewById(R.id.classify_list_item_sum);
			holder.mLack = (TextView) convertView.findViewById(R.id.classify_list_item_lack);
			holder.mImg = (ImageView) convertView.findViewById(R.id.classify_list_item_img);
			holder.mMark = (ImageView) convertView.findViewById(R.id.classify_list_item_img_mark);
			holder.mNum = (ProgressBar) convertView.findViewById(R.id.classify_list_item_progressbar);
			holder.mAdd = (LinearLayout) convertView.findViewById(R.id.classify_list_item_addlist);
			holder.classify_item_miaokai = (ImageView) convertView.findViewById(R.id.classify_item_miaokai);

			// Square side scaled from screen width. If getScreenWidth returns 1080 and getPixel
			// returns 90, w = 1170 * 1 / 5 = 234 pixels.
			int w = (ScreenUtil.getScreenWidth(mContext) + ScreenUtil.getPixel(mContext, 30)) * 1 / 5;
			int h = w;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
			lp.setMargins(0, 5, 5, 10);
			holder.mImg.setLayoutParams(lp);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		String path = mData.get(position).getThumb();
		ImageLoader.getInstance().displayImage(path, holder.mImg);

		// A null yunjiage hides the mark, so a recycled row drops the previous item's mark.
		if (mData.get(position).getYunjiage() != null) {
			// If yunjiage is "10" the mark is icon_mark, and if it is "100" the mark is
			// icon_list_baiyuan. Any other value falls through to the xiangou check, so xiangou
			// must be non-null there.
			if (mData.get(position).getYunjiage().equals("10")) {
				holder.mMark.setVisibility(View.VISIBLE);
				holder.mMark.setBackgroundResource(R.drawable.icon_mark);
			} else if (mData.get(position).getYunjiage().equals("100")) {
				holder.mMark.setVisibility(View.VISIBLE);
				holder.mMark.setBackgroundResource(R.drawable.icon_list_baiyuan);
			} else {
				if (!mData.get(position).getXiangou().equals("0")) {
					// 除开10元专区 对限购设定图片
					holder.mMark.setVisibility(View.VISIBLE);
					holder.mMark.setBackgroundResource(R.drawable.icon_mark2);
				} else {
					holder.mMark.setVisibility(View.GONE);
				}
			}
		} else {
			holder.mMark.setVisibility(View.GONE);
		}
		holder.mTitle.setText(mData.get(position).getTitle());
		// Percentage in integer math: 37 joined of 120 gives 3700 / 120 = 30. Both counts must
		// parse as integers and the total must be nonzero, or parseInt or the division throws.
		holder.mNum.setProgress((Integer.parseInt(mData.get(position).getCanyurenshu()) * 100) / Integer.parseInt(mData.get(position).getZongrenshu()));
		holder.mSum.setText("总需" + mData.get(position).getZongrenshu());
		// Remaining count is total minus joined, for example 120 - 37 = 83.
		holder.mLack.setText(((Integer.parseInt(mData.get(position).getZongrenshu())) - Integer.parseInt(mData.get(position).getCanyurenshu())) + "");
		// A new listener is attached on every bind and replaces the one from the row's earlier
		// item, so the captured position matches the current data. mListener is read at click
		// time, so a listener set after binding still gets taps.
		holder.mAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					int[] start_location = new int[2];//一个整型数组，用来存储图片在窗口中的X、Y坐标
					holder.mImg.getLocationInWindow(start_location);//获取图片在窗口中的X、Y坐标（这也是动画开始的坐标）

					Drawable drawable = holder.mImg.getDrawable();

					mListener.onAddList(drawable, position, start_location);
				}
			}
		});
		// "1".equals accepts a null is_miaokai, which hides the badge.
		if ("1".equals(mData.get(position).getIs_miaokai())) {
			holder.classify_item_miaokai.setVisibility(View.VISIBLE);
		} else {
			holder.classify_item_miaokai.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Stores the passed list reference and notifies; the list must be non-null because getCount
	 * reads it directly.
	 */
	public void updata(List<HomeShopBean> list) {
		this.mData = list;
		notifyDataSetChanged();
	}

	public void setOnClassifyListListener(OnClassifyListListener listener) {
		this.mListener = listener;
	}

	private class Holder {
		TextView mTitle;
		TextView mSum;
		TextView mLack;
		ImageView mImg;
		ImageView mMark;
		ProgressBar mNum;
		LinearLayout mAdd;
		ImageView classify_item_miaokai;
	}

	public interface OnClassifyListListener {
		public void onAddList(Drawable drawable, int pos, int[] startLocation);
	}
}
