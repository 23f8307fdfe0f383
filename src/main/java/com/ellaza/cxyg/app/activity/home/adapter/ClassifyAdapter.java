/*
 * Binds a list of ClassifyBean items to rows that each show a thumbnail, loaded through
 * ImageLoader, and a name. getView passes every call to createView, which inflates a new row each
 * time instead of reusing convertView. updata swaps the backing list and asks the attached view to
 * redraw.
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
import com.ellaza.cxyg.app.activity.home.bean.ClassifyBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ClassifyAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The constructor replaces this empty list with the caller's list reference.
	 */
	private List<ClassifyBean> mData = new ArrayList<ClassifyBean>();

	public ClassifyAdapter(Context context, List<ClassifyBean> datas) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		return mData != null ? createView(position) : null;
	}

	/**
	 * Keeps the passed list itself rather than a copy, then notifies so the view calls getCount
	 * and getView again.
	 */
	public void updata(List<ClassifyBean> list) {
		this.mData = list;
		notifyDataSetChanged();
	}

	private View createView(final int position) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_classify_item, null);
		ImageView img = (ImageView) view.findViewById(R.id.classify_item_img);
		TextView title = (TextView) view.findViewById(R.id.classify_item_title);
		ImageLoader.getInstance().displayImage(mData.get(position).getThumb(), img);
		title.setText(mData.get(position).getName());
		return view;
	}
}
