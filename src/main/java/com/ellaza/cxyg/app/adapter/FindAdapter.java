/*
 * Binds FindBean items to list rows, each with a square thumbnail loaded through Universal Image
 * Loader, a title and the getErji_title subtitle. getView inflates a new row through createView on
 * every call and does not reuse convertView. createFirstView builds the same content from the
 * view_find_item_first layout. updata swaps in a new list and redraws.
 */
package com.ellaza.cxyg.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.bean.FindBean;
import com.ellaza.cxyg.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FindAdapter extends BaseAdapter {
	private List<FindBean> mData;
	private Context mContext;

	public FindAdapter(Context context, List<FindBean> mData) {
		super();
		this.mContext = context;
		this.mData = mData;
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

		View view = null;
		if (mData != null) {
			// A new row is inflated on every call; when mData is null, null is returned instead.
			view = createView(position);
		}
		return view;
	}
	private View createFirstView(int position) {
		// Same sizing and binding as createView, but it inflates view_find_item_first.
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_find_item_first, null);
		ImageView img = (ImageView) view.findViewById(R.id.find_item_img);
		TextView title = (TextView) view.findViewById(R.id.find_item_title);
		TextView info = (TextView) view.findViewById(R.id.find_item_info);
		// The thumbnail is one fifth of the screen width minus getPixel(mContext, 30), using
		// integer division. For example, with width 1080 and getPixel returning 90, the side is
		// 990/5 = 198 px, and h equals it, so the image is square.
		int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30)) * 1 / 5;
		int h =  w;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		// These margins are raw pixel values and are not converted through getPixel.
		lp.setMargins(25, 10, 10, 15);
		img.setLayoutParams(lp);
		String path = mData.get(position).getThumb();
		ImageLoader.getInstance().displayImage(path,img);
		title.setText(mData.get(position).getTitle());
		info.setText(mData.get(position).getErji_title());
		return view;
	}
	private View createView(int position) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_find_item, null);
		ImageView img = (ImageView) view.findViewById(R.id.find_item_img);
		TextView title = (TextView) view.findViewById(R.id.find_item_title);
		TextView info = (TextView) view.findViewById(R.id.find_item_info);
		int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30)) * 1 / 5;
		int h =  w;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		lp.setMargins(25, 10, 10, 15);
		img.setLayoutParams(lp);
		String path = mData.get(position).getThumb();
		ImageLoader.getInstance().displayImage(path,img);
		title.setText(mData.get(position).getTitle());
		info.setText(mData.get(position).getErji_title());
		return view;
	}
	public void updata(List<FindBean> mData){
		// Stores the caller's list reference, not a copy, so later changes to that list appear on
		// the next redraw.
		this.mData = mData;
		this.notifyDataSetChanged();
	}

}
