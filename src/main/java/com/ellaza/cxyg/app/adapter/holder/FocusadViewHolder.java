/*
 * Wraps an ImgRollView as a banner that fills the width and is two fifths of the screen width
 * tall, optionally added as a header of a ListView or XGridView. Banner taps arrive through
 * onItemClick and are forwarded to the OnADListener when one is set; updateData passes the ad list
 * straight to the banner.
 */
package com.ellaza.cxyg.app.adapter.holder;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ellaza.cxyg.app.bean.FocusAdBean;
import com.ellaza.cxyg.app.widget.imgrollview.ImgRollView;
import com.ellaza.cxyg.app.widget.xlistview.XGridView;

import java.util.List;

public class FocusadViewHolder extends HomeViewHolder implements
		ImgRollView.OnItemClickLisener {
	public ImgRollView view;
	public int viewHeight;

	private OnADListener mListener;

	public FocusadViewHolder(View view) {
		super(view);
		init(view);
	}

	public FocusadViewHolder(View view, ListView listview) {
		super(view);
		init(view);
		listview.addHeaderView(this.view);
	}

	public FocusadViewHolder(View view, XGridView gridView) {
		super(view);
		init(view);
		gridView.addHeaderView(this.view);
	}

	private void init(View view) {
		this.view = (ImgRollView) view;

		// w is the screen width cached by the base constructor, so a 1080-pixel-wide screen gives
		// a 432-pixel-tall banner.
		int h = (w * 2 / 5);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, h);
		view.setLayoutParams(lp);
		this.view.setOnItemClickLisener(this);
	}

	@Override
	public View getView() {
		view.setOnItemClickLisener(this);
		return super.getView();
	}

	public void updateData(List<FocusAdBean> mData) {
		view.updateData(mData);
	}

	@Override
	public void onItemClick(int position) {
		if (mListener != null) {
			mListener.onAd(position);
		}
	}

	public void setOnADListener(OnADListener listener) {
		mListener = listener;
	}

	public interface OnADListener {
		void onAd(int position);
	}
}
