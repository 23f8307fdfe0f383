/*
 * Fills search results with rows that show a thumbnail, a title, a progress bar, total and
 * remaining counts, and a TextView mark. getView reuses rows through a Holder stored in the view
 * tag and rebinds all fields on each call. A tap on the add area reports the drawable, the
 * position and the window coordinates to the OnSearchResultListListener.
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

public class SearchResultListAdapter extends BaseAdapter {
	private Context mContext;
	private List<HomeShopBean> mData;
	private OnSearchResultListListener mListener;

	public SearchResultListAdapter(Context context, List<HomeShopBean> datas) {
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
		if (convertView == null) {
			holder = new Holder();
			convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.search_list_item, null);
			holder.mTitle = (TextView) convertView.findViewById(R.id.search_list_item_title);
			holder.mSum = (TextView) convertView.findViewById(R.id.search_list_item_sum);
			holder.mLack = (TextView) convertView.findViewById(R.id.search_list_item_lack);
			holder.mImg = (ImageView) convertView.findViewById(R.id.search_list_item_img);
			holder.mNum = (ProgressBar) convertView.findViewById(R.id.search_list_item_progressbar);
			holder.mAdd = (LinearLayout) convertView.findViewById(R.id.search_list_item_addlist);
			holder.mMark = (TextView) convertView.findViewById(R.id.search_list_item_mark);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Unlike the other list adapters, this sizing runs on every bind and builds new params
		// each time. If getScreenWidth returns 1080 and getPixel returns 90, w = 1170 * 1 / 5 =
		// 234 pixels, and margins are raw pixels.
		int w = (ScreenUtil.getScreenWidth(mContext) + ScreenUtil.getPixel(mContext, 30)) * 1 / 5;
		int h = w;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
		lp.setMargins(0, 5, 5, 10);
		holder.mImg.setLayoutParams(lp);

		String path = mData.get(position).getThumb();
		ImageLoader.getInstance().displayImage(path, holder.mImg);

		// A null yunjiage hides the mark that this recycled row may have shown before.
		if (mData.get(position).getYunjiage() != null) {
			// Only "10" has its own background. Any other non-null yunjiage goes to the xiangou
			// check, which needs a non-null xiangou.
			if (mData.get(position).getYunjiage().equals("10")) {
				holder.mMark.setVisibility(View.VISIBLE);
				holder.mMark.setBackgroundResource(R.drawable.icon_mark);
			} else {
				if (!mData.get(position).getXiangou().equals("0")) {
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
		// Integer percentage: 37 of 120 gives 3700 / 120 = 30. Non-numeric counts make parseInt
		// throw, and a zero total makes the division throw.
		holder.mNum.setProgress((Integer.parseInt(mData.get(position).getCanyurenshu()) * 100) / Integer.parseInt(mData.get(position).getZongrenshu()));
		holder.mSum.setText("总需" + mData.get(position).getZongrenshu());
		holder.mLack.setText(((Integer.parseInt(mData.get(position).getZongrenshu())) - Integer.parseInt(mData.get(position).getCanyurenshu())) + "");
		// Each bind installs a new listener capturing this position and holder, which replaces the
		// listener from the row's earlier item. mListener is checked when clicked, not when bound.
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
		return convertView;
	}

	/**
	 * Stores the caller's list reference and notifies; a null list would make getCount throw.
	 */
	public void updata(List<HomeShopBean> list) {
		this.mData = list;
		notifyDataSetChanged();
	}

	public void setOnSearchResultListListener(OnSearchResultListListener listener) {
		this.mListener = listener;
	}

	private class Holder {
		TextView mTitle;
		TextView mSum;
		TextView mLack;
		ImageView mImg;
		TextView mMark;
		ProgressBar mNum;
		LinearLayout mAdd;
	}

	public interface OnSearchResultListListener {
		public void onAddList(Drawable drawable, int pos, int[] startLocation);
	}
}
