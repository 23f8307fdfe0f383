/*
 * Binds a list of RoomCanAddBean items to rows showing a thumbnail, title, a full progress bar and
 * the total needed, plus an optional selection marker. Callers swap the data and toggle the marker
 * through updata, which triggers a redraw. Taps reach the OnRoomAddBeanListListener set on the
 * adapter. Each row view is inflated once and reuses a Holder kept in its tag.
 */
package com.ellaza.cxyg.app.activity.room.adapter;

import android.content.Context;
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
import com.ellaza.cxyg.app.activity.room.bean.RoomCanAddBean;
import com.ellaza.cxyg.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 可添加商品列表适配器
 */
public class RoomAddAdapter extends BaseAdapter {
	private Context mContext;
	private List<RoomCanAddBean> mData;
	/**
	 * When true, getView shows each row's choose area and picks its drawable from the item's
	 * isselect value; only updata sets it.
	 */
	private boolean isshow;

	public RoomAddAdapter(Context context, List<RoomCanAddBean> data) {
		mContext = context;
		mData = data;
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

	/**
	 * Reassigned at the start of every getView call, so it only refers to the row currently being
	 * bound.
	 */
	private Holder holder;

	/**
	 * 根据容器的滚动下标设置视图
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder(); // 创建存放数据的类
			// 导入布局并赋值给view
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.room_addbean_list_item, null);
			holder.layout_item = (LinearLayout) convertView
					.findViewById(R.id.layout_item);
			// 获取相应组件
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.classify_list_item_title);
			holder.mSum = (TextView) convertView
					.findViewById(R.id.classify_list_item_sum);
			holder.list_item_choose = (TextView) convertView
					.findViewById(R.id.list_item_choose);
			holder.mImg = (ImageView) convertView
					.findViewById(R.id.classify_list_item_img);
			holder.mNum = (ProgressBar) convertView
					.findViewById(R.id.classify_list_item_progressbar);
			holder.layout_choose = (LinearLayout) convertView
					.findViewById(R.id.layout_choose);
			// The square image side is one fifth of the screen width plus
			// ScreenUtil.getPixel(mContext, 30); for example, 1080 and 90 give 1170 / 5 = 234.
			int width = (ScreenUtil.getScreenWidth(mContext) + ScreenUtil
					.getPixel(mContext, 30)) * 1 / 5;
			int height = width;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
			lp.setMargins(10, 5, 5, 10);
			holder.mImg.setLayoutParams(lp);
			convertView.setTag(holder); // 在Viewk中放入Holder做缓存
		} else {
			holder = (Holder) convertView.getTag();
		}
		if (isshow) {
			holder.layout_choose.setVisibility(View.VISIBLE);
			// Only the string "2" shows the chosen drawable; null or any other value shows the
			// unchosen one.
			if (!"2".equals(mData.get(position).getIsselect())) {
				holder.list_item_choose
						.setBackgroundResource(R.drawable.recharge_no_choose);
			} else {
				holder.list_item_choose
						.setBackgroundResource(R.drawable.recharge_choose);
			}
		} else {
			holder.layout_choose.setVisibility(View.GONE);
		}
		String path = mData.get(position).getThumb();
		ImageLoader.getInstance().displayImage(path, holder.mImg);
		holder.mTitle.setText(mData.get(position).getTitle());
		// 初始化进度条显示
		// The progress bar is always drawn full here; the item data is not used.
		holder.mNum.setProgress(100);
		holder.mSum.setText("总需" + mData.get(position).getZongrenshu());
		// Click listeners are set again on every bind, so a recycled row reports the position it
		// now shows, not the one it was created for.
		holder.layout_choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onselect(position);
				}
			}
		});
		holder.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onBeanDetail(position);
				}
			}
		});
		return convertView;
	}

	/**
	 * Keeps the passed list reference itself, so later changes to that list appear on the next
	 * redraw.
	 */
	public void updata(List<RoomCanAddBean> data, boolean show) {
		this.mData = data;
		isshow = show;
		notifyDataSetChanged();
	}

	public interface OnRoomAddBeanListListener {
		public void onselect(int position);

		public void onBeanDetail(int position);

	}

	/**
	 * Null until set; taps are ignored while it is null.
	 */
	private OnRoomAddBeanListListener mListener;

	public void setOnRoomChooseListListener(
			OnRoomAddBeanListListener listener) {
		this.mListener = listener;
	}

	// 存放参数的辅助类
	private class Holder {
		private LinearLayout layout_item;
		private TextView mTitle;// 标题
		private TextView mSum;// 总需
		private TextView list_item_choose;// 选择
		private ImageView mImg;// 商品图片
		private ProgressBar mNum;// 进度条
		LinearLayout layout_choose;

	}
}
