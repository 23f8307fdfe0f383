/*
 * Builds the new-shop recommendation header: one inflated cell per NewBean, each with a square
 * thumbnail, an optional mark and a title. updateData discards the previous cells and rebuilds
 * them from the given list, hiding the whole section when the list is empty. A cell tap reaches
 * the OnNewShopListener as type 1 with the item's index, and the "all" button sends type 2 with
 * position 0; both do nothing while no listener is set.
 */
package com.ellaza.cxyg.app.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.newest.Bean.NewBean;
import com.ellaza.cxyg.app.util.ScreenUtil;
import com.ellaza.cxyg.app.widget.xlistview.XGridView;
import com.ellaza.cxyg.app.widget.xlistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeNewShopViewHolder extends HomeViewHolder {
	private LinearLayout layout_newShop_recommend_item;
	private LinearLayout layout_newShop_recommend_list;
	private TextView btn_newShop_recommend_all;
	/**
	 * Holds the list last passed to updateData; the assignment there keeps the caller's reference.
	 */
	public List<NewBean> mNewData = new ArrayList<NewBean>();
	private OnNewShopListener mListener;

	public HomeNewShopViewHolder(View view) {
		super(view);
		init(view);
	}

	public HomeNewShopViewHolder(View view, XGridView listview) {
		super(view);
		init(view);
		listview.addHeaderView(view);
	}

	public HomeNewShopViewHolder(View view, XListView listview) {
		super(view);
		init(view);
		listview.addHeaderView(view);
	}

	private void init(View view) {
		layout_newShop_recommend_item = (LinearLayout) view
				.findViewById(R.id.layout_newShop_recommend);
		layout_newShop_recommend_list = (LinearLayout) view
				.findViewById(R.id.layout_newShop_recommend_list);
		btn_newShop_recommend_all = (TextView) view
				.findViewById(R.id.btn_newShop_recommend_all);
		btn_newShop_recommend_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onNewShopRecommend(2, 0);
				}
			}
		});
	}

	@Override
	public View getView() {
		return super.getView();
	}

	public void updateData(final List<NewBean> mData) {
		mNewData = mData;
		// Old cells are removed first so that repeated updates do not stack up rows; the arrays
		// below only hold the views made in this pass.
		layout_newShop_recommend_list.removeAllViews();
		final LinearLayout[] layout_newShop_tiem;
		layout_newShop_tiem = new LinearLayout[mNewData.size()];
		final ImageView[] img_mark;

		img_mark = new ImageView[mNewData.size()];
		final ImageView[] img_img;
		img_img = new ImageView[mNewData.size()];
		final TextView[] tv_title;
		tv_title = new TextView[mNewData.size()];
		if (mNewData.size() > 0) {
			layout_newShop_recommend_item.setVisibility(View.VISIBLE);
		} else {
			layout_newShop_recommend_item.setVisibility(View.GONE);
		}
		for (int i = 0; i < mNewData.size(); i++) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.view_home_newshop_recommend_item, null);
			view.setPadding(0, 5, 0, 5);
			// Each cell is a third of the screen width, so about three fit across; a 1080-pixel
			// screen gives 360-pixel cells.
			int wh = ScreenUtil.getScreenWidth(mContext) / 3;
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wh,
					AbsListView.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(lp);
			layout_newShop_recommend_list.addView(view);

			layout_newShop_tiem[i] = (LinearLayout) view
					.findViewById(R.id.layout_newShop);
			img_mark[i] = (ImageView) view
					.findViewById(R.id.home_newShop_item_mark);
			img_img[i] = (ImageView) view
					.findViewById(R.id.home_newShop_item_img);
			tv_title[i] = (TextView) view
					.findViewById(R.id.home_newShop_item_title);

			// The loop variable i changes on each pass and cannot be captured, so the listener
			// stores its own copy through setIndex, which returns the same instance.
			layout_newShop_tiem[i].setOnClickListener(new View.OnClickListener() {
				private int index;

				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onNewShopRecommend(1, index);
					}
				}

				public View.OnClickListener setIndex(int index) {
					this.index = index;
					return this;
				}
			}.setIndex(i));
			// The thumbnail is square, a quarter of the screen width less
			// ScreenUtil.getPixel(mContext, 5), so it fits inside the third-width cell.
			int w = ScreenUtil.getScreenWidth(mContext) * 1 / 4
					- ScreenUtil.getPixel(mContext, 5);
			int h = w;
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(w, h);
			img_img[i].setLayoutParams(lp2);
			String path = mNewData.get(i).getThumb();
			ImageLoader.getInstance().displayImage(path, img_img[i]);
			img_mark[i].setVisibility(View.GONE);

			// A null or "0" xiangou leaves the mark hidden; any other value shows it with
			// icon_mark2.
			if (mNewData.get(i).getXiangou() != null
					&& !mNewData.get(i).getXiangou().equals("0")) {
				img_mark[i].setVisibility(View.VISIBLE);
				img_mark[i].setBackgroundResource(R.drawable.icon_mark2);
			}
			tv_title[i].setText(mNewData.get(i).getTitle());
		}
	}

	public void setOnNewShopListener(OnNewShopListener listener) {
		mListener = listener;
	}

	public interface OnNewShopListener {
		void onNewShopRecommend(int type, int position);
	}
}
