/*
 * Fills a goods list from the classify_list_item2 layout. Each row shows a thumbnail, a title, a
 * progress bar, total and remaining counts, a corner mark and a second badge. Recycled rows are
 * reached through a Holder in the view tag and fully rebound on each getView. A tap on the add
 * area sends the image drawable, the position and the window coordinates to the
 * OnClassifyListListener2 set through setOnClassifyListListener2.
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

public class ClassifyListAdapter2 extends BaseAdapter {
	private Context mContext;
	private List<HomeShopBean> mData;
	private OnClassifyListListener2 mListener;

	public ClassifyListAdapter2(Context context, List<HomeShopBean> datas) {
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
		// Image layout params are built only on inflation; a recycled row keeps the ones it
		// already has.
		if (convertView == null) {
			holder = new Holder();
			convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.classify_list_item2, null);
			holder.mTitle = (TextView) convertView.findViewById(R.id.classify_list_item_title);
			holder.mSum = (TextView) convertView.findViewById(R.id.classify_list_item_sum);
			holder.mLack = (TextView) convertView.findViewById(R.id.classify_list_item_lack);
			holder.mImg = (ImageView) convertView.findViewById(R.id.classify_list_item_img);
			holder.mMark = (ImageView) convertView.findViewById(R.id.classify_list_item_img_mark);
			holder.mNum = (ProgressBar) convertView.findViewById(R.id.classify_list_item_progressbar);
			holder.mAdd = (LinearLayout) convertView.findViewById(R.id.classify_list_item_addlist);
			holder.classify_item_miaokai = (ImageView) convertView.findViewById(R.id.classify_item_miaokai);

			// Smaller square than the 1/5 rows. If getScreenWidth returns 1080 and getPixel
			// returns 90, w = 1170 * 9 / 50 = 10530 / 50 = 210, with integer division dropping the
			// .6.
			int w = (ScreenUtil.getScreenWidth(mContext) + ScreenUtil.getPixel(mContext, 30)) * 9 / 50;
			int h = w;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
			lp.setMargins(5, 10, 5, 10);
			holder.mImg.setLayoutParams(lp);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		String path = mData.get(position).getThumb();
		ImageLoader.getInstance().displayImage(path, holder.mImg);

		// When yunjiage is null the mark is hidden, so a recycled row drops the previous item's
		// mark.
		if (mData.get(position).getYunjiage() != null) {
			// Only "10" gets its own mark here. Any other non-null yunjiage, "100" included, goes
			// to the xiangou check, which needs a non-null xiangou.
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
		// Integer percentage: 37 of 120 gives 3700 / 120 = 30. The counts must be numeric strings
		// and the total nonzero, or parseInt or the division throws.
		holder.mNum.setProgress((Integer.parseInt(mData.get(position).getCanyurenshu()) * 100) / Integer.parseInt(mData.get(position).getZongrenshu()));
		holder.mSum.setText("总需" + mData.get(position).getZongrenshu());
		holder.mLack.setText(((Integer.parseInt(mData.get(position).getZongrenshu())) - Integer.parseInt(mData.get(position).getCanyurenshu())) + "");
		// Rebinding replaces the listener, so the captured position and holder belong to the item
		// now shown. The null check runs at click time, so taps are ignored until a listener is
		// registered.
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
		// A null is_miaokai counts as not "1" and hides the badge.
		if ("1".equals(mData.get(position).getIs_miaokai())) {
			holder.classify_item_miaokai.setVisibility(View.VISIBLE);
		} else {
			holder.classify_item_miaokai.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * The adapter keeps this list reference, so later edits by the caller show on the next notify.
	 */
	public void updata(List<HomeShopBean> list) {
		this.mData = list;
		notifyDataSetChanged();
	}

	public void setOnClassifyListListener2(OnClassifyListListener2 listener) {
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

	public interface OnClassifyListListener2 {
		public void onAddList(Drawable drawable, int pos, int[] startLocation);
	}
}
