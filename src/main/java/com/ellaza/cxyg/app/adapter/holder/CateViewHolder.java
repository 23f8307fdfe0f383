/*
 * Shows a category grid as a header of a ListView or XGridView, or on its own. The given view must
 * be a NoScrollGridView; init styles it and attaches a HomeDtCateAdapter over an internal list,
 * and each updateData call refills that list and picks the column count. A cell tap goes to the
 * OnCateListener, if set, as type 0 with the cell's position.
 */
package com.ellaza.cxyg.app.adapter.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ellaza.cxyg.app.adapter.HomeDtCateAdapter;
import com.ellaza.cxyg.app.bean.CateBean;
import com.ellaza.cxyg.app.widget.noscrollgridview.NoScrollGridView;
import com.ellaza.cxyg.app.widget.xlistview.XGridView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class CateViewHolder extends HomeViewHolder {
	public NoScrollGridView gridView;

	public HomeDtCateAdapter dtCateAdapter;
	/**
	 * Handed to the adapter once in init; updateData refills this same instance instead of
	 * replacing the reference.
	 */
	private List<CateBean> dtCateData = new ArrayList<CateBean>();

	private OnCateListener mListener;

	public CateViewHolder(View view) {
		super(view);
		gridView = (NoScrollGridView) view;
		init();
	}

	public CateViewHolder(View view, ListView listview) {
		super(view);
		gridView = (NoScrollGridView) view;
		init();
		listview.addHeaderView(gridView);
	}

	public CateViewHolder(View view, XGridView xgridView) {
		super(view);
		gridView = (NoScrollGridView) view;
		init();
		xgridView.addHeaderView(view);
	}

	/**
	 * Runs after the base constructor, so mContext has already been taken from the view when the
	 * adapter is built.
	 */
	private void init() {
		gridView.setNumColumns(4);
		gridView.setCacheColorHint(android.R.color.transparent);
		gridView.setBackgroundColor(Color.parseColor("#F1F1F1"));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (null != mListener) {
					mListener.onCate(0, position);
				}
			}
		});

		dtCateAdapter = new HomeDtCateAdapter(mContext, dtCateData);
		gridView.setAdapter(dtCateAdapter);
	}

	@Override
	public View getView() {
		return super.getView();
	}

	@SuppressWarnings("deprecation")
	public void updateData(List<CateBean> mData) {
		// Five columns for exactly 5 items or more than 8, otherwise four: 5 items fill one row, 6
		// to 8 make two rows of four, 10 make two rows of five.
		if (mData.size() == 5 || mData.size() > 8) {
			gridView.setNumColumns(5);
		} else {
			gridView.setNumColumns(4);
		}
		dtCateData.clear();
		dtCateData.addAll(mData);
		dtCateAdapter.notifyDataSetChanged();
	}

	/**
	 * Overrides the column count until the next updateData call picks one again.
	 */
	public void setConlumns(int num) {
		gridView.setNumColumns(num);
	}

	public void setOnCateListener(OnCateListener listener) {
		mListener = listener;
	}

	public interface OnCateListener {
		void onCate(int type, int position);
	}
}
