/*
 * Builds a ViewPager carousel from a list of ad beans. updateData copies the list and picks a path
 * by the type fixed at construction: type 1 hands it to ImgRollAdapterToDetal, and other types use
 * RollAdapter, which repeats the list and adds one dot per item. While attached, a type-0 view
 * posts mRoll every 4 seconds to step one page forward. Page changes redraw the dots, and clicks
 * report the data index to the listener.
 */
package com.ellaza.cxyg.app.widget.imgrollview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.bean.FocusAdBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel. Type 0 (home ads) loops and rolls by itself, with dots; type 1 (goods details)
 * shows the first image through ImgRollAdapterToDetal, with the mark icons over it.
 */
public class ImgRollView extends RelativeLayout {
	/**
	 * Milliseconds between automatic steps, and before the first step after attaching.
	 */
	private static final int ROLL_DELAY = 4000;
	private final int mType;
	private final ViewPager mPager;
	private final LinearLayout mDots;
	private List<FocusAdBean> mData = new ArrayList<FocusAdBean>();
	private ImgRollAdapterToDetal mDetal;
	private OnItemClickLisener mListener;

	private final Runnable mRoll = new Runnable() {
		@Override
		public void run() {
			PagerAdapter a = mPager.getAdapter();
			// With no adapter or a single page nothing moves, but the runnable keeps reposting
			// until detach.
			if (a != null && a.getCount() > 1) {
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % a.getCount());
			}
			postDelayed(this, ROLL_DELAY);
		}
	};

	public ImgRollView(Context context) {
		this(context, 0);
	}

	public ImgRollView(Context context, int type) {
		super(context);
		mType = type;
		// Both layouts must hold the viewpager and contanierIndicator ids used just below.
		inflate(context, type == 1 ? R.layout.imgrollview_shopdetails : R.layout.imgrollview, this);
		mPager = (ViewPager) findViewById(R.id.viewpager);
		mDots = (LinearLayout) findViewById(R.id.contanierIndicator);
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	public void updateData(List<FocusAdBean> data) {
		// Copied so later changes to the caller's list don't reach the adapter.
		mData = new ArrayList<FocusAdBean>(data);
		if (mType == 1) {
			mDetal = new ImgRollAdapterToDetal(this, getContext(), mData, 1);
			mPager.setAdapter(mDetal);
			return;
		}
		mPager.setAdapter(new RollAdapter());
		mDots.removeAllViews();
		// Dots are built only for two or more items, so a single image shows none.
		for (int i = 0; mData.size() > 1 && i < mData.size(); i++) {
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(4, 0, 4, 0);
			mDots.addView(dot, lp);
		}
		// start mid-way so the user can page both ways
		mPager.setCurrentItem(mData.size() > 1 ? mData.size() * 500 : 0);
		showDot(mPager.getCurrentItem());
	}

	private void showDot(int position) {
		if (mDots == null) {
			return;
		}
		int n = mDots.getChildCount();
		// Maps a repeated page to its dot, so page 1501 with 3 dots lights dot 1. With no dots the
		// loop body never runs, so the modulo never divides by zero.
		for (int i = 0; i < n; i++) {
			((ImageView) mDots.getChildAt(i)).setImageResource(
					i == position % n ? R.drawable.img_select_icon : R.drawable.img_unselect_icon);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mType == 0) {
			postDelayed(mRoll, ROLL_DELAY);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the runnable here ends its self-reposting loop.
		removeCallbacks(mRoll);
		super.onDetachedFromWindow();
	}

	/** The image shown, for the add-to-cart animation. */
	public Drawable getDrawable() {
		Drawable d = mDetal == null ? null : mDetal.getDarwable();
		if (d == null && mPager.getChildCount() > 0) {
			d = ((ImageView) mPager.getChildAt(0)).getDrawable();
		}
		return d;
	}

	public OnItemClickLisener getOnItemClickLisener() {
		return mListener;
	}

	public void setOnItemClickLisener(OnItemClickLisener l) {
		mListener = l;
	}

	public interface OnItemClickLisener {
		void onItemClick(int position);
	}

	private class RollAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Two or more items give size*1000 pages so paging rarely meets an end; one item gives
			// one page, and none gives zero.
			return mData.size() > 1 ? mData.size() * 1000 : mData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// i is the data index, and the click listener reports it rather than the pager
			// position.
			final int i = position % mData.size();
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(mData.get(i).getImg(), iv);
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onItemClick(i);
					}
				}
			});
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
