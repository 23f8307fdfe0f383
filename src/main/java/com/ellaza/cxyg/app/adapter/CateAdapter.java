/*
 * Binds category rows for a drop-down: each row shows the category image and name, and only the
 * row at selectPosition is drawn highlighted with its check mark visible. Rows reuse a Holder kept
 * in the view's tag, and both setters redraw the list through notifyDataSetChanged.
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
import com.ellaza.cxyg.app.bean.AllShopCateBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 最新揭晓分类下拉列表
 */
public class CateAdapter extends BaseAdapter {
	private Context mContext;
	private List<AllShopCateBean> mData;
	/**
	 * Defaults to 0, so the first row is highlighted until setSelectPosition is called; a position
	 * past the end highlights nothing.
	 */
	private int selectPosition;

	public CateAdapter(Context context, List<AllShopCateBean> data) {
		this.mContext = context;
		this.mData = data;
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
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_all_shop_cate_item, null);
			holder.bg = (LinearLayout) convertView.findViewById(R.id.ll_allShop_sortBackgroud);
			holder.img = (ImageView) convertView.findViewById(R.id.iv_allShop_sortImage);
			holder.title = (TextView) convertView.findViewById(R.id.tv_allShop_sortTitle);
			holder.duigou = (TextView) convertView.findViewById(R.id.tv_allShop_sortDuigou);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		AllShopCateBean bean = mData.get(position);
		ImageLoader.getInstance().displayImage(bean.getThumb(), holder.img);
		holder.title.setText(bean.getName());
		boolean selected = position == selectPosition;
		// Both colours are set on every bind, because a recycled view may come from the previously
		// selected row.
		holder.bg.setBackgroundColor(mContext.getResources().getColor(selected ? R.color.background_navcolor : R.color.background_color));
		holder.title.setTextColor(mContext.getResources().getColor(selected ? R.color.txt_red_color : R.color.txt_darkgray_color));
		// INVISIBLE rather than GONE keeps the check mark's space, so selected and unselected rows
		// line up the same.
		holder.duigou.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	public void setSelectPosition(int position) {
		this.selectPosition = position;
		notifyDataSetChanged();
	}

	public void updata(List<AllShopCateBean> list) {
		// The list is kept by reference, so later changes to it show on the next redraw.
		this.mData = list;
		notifyDataSetChanged();
	}

	private class Holder {
		LinearLayout bg;
		ImageView img;
		TextView title;
		TextView duigou;
	}
}
