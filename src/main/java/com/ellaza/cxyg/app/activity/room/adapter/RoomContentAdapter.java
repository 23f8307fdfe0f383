/*
 * Binds RoomDetailBean items in one of two modes fixed at construction: type "1" lists goods with
 * a fill bar, a countdown or a notice depending on status, plus an optional selection marker; any
 * other type lists revealed results with the winner's avatar, name, count and reveal time. getView
 * looks up only the views its mode needs and caches them in a Holder in the row's tag. Countdown
 * rows own a CountDownTimer kept in the Holder, cancelled when the row is recycled, and call
 * onRefresh when it ends. updata(List) resets the reference time the countdowns are measured from.
 */
package com.ellaza.cxyg.app.activity.room.adapter;

import android.content.Context;
import android.os.CountDownTimer;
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
import com.ellaza.cxyg.app.activity.room.bean.RoomDetailBean;
import com.ellaza.cxyg.app.util.DateTimeUtil;
import com.ellaza.cxyg.app.util.ScreenUtil;
import com.ellaza.cxyg.app.widget.circleimageview.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商品列表/最新揭晓数据适配器
 */
public class RoomContentAdapter extends BaseAdapter {
	private Context mContext;
	private List<RoomDetailBean> mData;
	private boolean isshow;
	/**
	 * Selects the mode: "1" means the goods list and anything else means revealed results. Only
	 * the constructor sets it, so every cached Holder matches the current mode.
	 */
	private String type = "1";

	public RoomContentAdapter(Context context, List<RoomDetailBean> data,
			String whattype) {
		mContext = context;
		mData = data;
		type = whattype;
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
	 * 根据传进来的type判断显示揭晓结果还是商品列表
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder(); // 创建存放数据的类
			// 导入布局并赋值给view
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.room_detail_list_item, null);
			holder.ll_going = (LinearLayout) convertView
					.findViewById(R.id.ll_going);
			holder.ll_yijiexiao = (LinearLayout) convertView
					.findViewById(R.id.ll_yijiexiao);
			holder.ll_img_head = (LinearLayout) convertView
					.findViewById(R.id.ll_img_head);
			// Only this mode's views are looked up; the other branch's Holder fields stay null,
			// which works because type does not change after construction.
			if ("1".equals(type)) {
				holder.ll_yijiexiao.setVisibility(View.GONE);
				holder.mTitle = (TextView) convertView
						.findViewById(R.id.classify_list_item_title);
				holder.mSum = (TextView) convertView
						.findViewById(R.id.classify_list_item_sum);
				holder.mLack = (TextView) convertView
						.findViewById(R.id.classify_list_item_lack);
				holder.list_item_choose = (TextView) convertView
						.findViewById(R.id.list_item_choose);
				holder.mImg = (ImageView) convertView
						.findViewById(R.id.classify_list_item_img);
				holder.mNum = (ProgressBar) convertView
						.findViewById(R.id.classify_list_item_progressbar);
				holder.layout_choose = (LinearLayout) convertView
						.findViewById(R.id.layout_choose);
				holder.rr_jingxing = (RelativeLayout) convertView
						.findViewById(R.id.rr_jingxing);
				holder.rr_daojishi = (RelativeLayout) convertView
						.findViewById(R.id.rr_daojishi);
				holder.tv_new_title = (TextView) convertView
						.findViewById(R.id.tv_new_title);
				holder.tv_new_jinxingzhong_value = (TextView) convertView
						.findViewById(R.id.tv_new_jinxingzhong_value);

				holder.tv_daojishi_tishi = (TextView) convertView
						.findViewById(R.id.tv_daojishi_tishi);

				holder.tv_new_daojishi = (TextView) convertView
						.findViewById(R.id.tv_new_daojishi);
				// Uses the same square sizing as the other mode: one fifth of the screen width
				// plus ScreenUtil.getPixel(mContext, 30).
				int width = (ScreenUtil.getScreenWidth(mContext) + ScreenUtil
						.getPixel(mContext, 30)) * 1 / 5;
				int height = width;
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
				lp.setMargins(10, 5, 5, 10);
				holder.mImg.setLayoutParams(lp);
			} else {
				holder.ll_going.setVisibility(View.GONE);
				holder.iv_new_yijiexiao_image = (ImageView) convertView
						.findViewById(R.id.iv_new_yijiexiao_image);
				holder.tv_new_yijiexiao_title = (TextView) convertView
						.findViewById(R.id.tv_new_yijiexiao_title);
				holder.tv_new_yijiexiao_value = (TextView) convertView
						.findViewById(R.id.tv_new_yijiexiao_value);
				holder.tv_new_getter_name = (TextView) convertView
						.findViewById(R.id.tv_new_getter_name);
				holder.tv_new_canyucishu = (TextView) convertView
						.findViewById(R.id.tv_new_canyucishu);
				holder.tv_new_yijiexiao_time = (TextView) convertView
						.findViewById(R.id.tv_new_yijiexiao_time);
				holder.riv_new_head = (RoundImageView) convertView
						.findViewById(R.id.riv_new_head);
				int width = (ScreenUtil.getScreenWidth(mContext) + ScreenUtil
						.getPixel(mContext, 30)) * 1 / 5;
				int height = width;
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
				lp.setMargins(10, 5, 5, 10);
				holder.iv_new_yijiexiao_image.setLayoutParams(lp);
			}
			convertView.setTag(holder); // 在Viewk中放入Holder做缓存
		} else {
			holder = (Holder) convertView.getTag();
			// A recycled row may still own a running countdown from its previous item. Cancelling
			// it stops that timer from writing into the reused TextView and from firing onRefresh
			// for the old item.
			if (holder.downtimer != null) {
				holder.downtimer.cancel();
			}
		}

		String path = mData.get(position).getThumb();
		if ("1".equals(type)) {
			ImageLoader.getInstance().displayImage(path, holder.mImg);
			// 商品状态 0:进行中，1:倒计时揭晓，4:显示提示
			if ("0".equals(mData.get(position).getStatus())) {
				holder.rr_jingxing.setVisibility(View.VISIBLE);
				holder.rr_daojishi.setVisibility(View.GONE);
				holder.mTitle.setText(mData.get(position).getTitle());
				// The fill percent uses integer division: 37 joined of 120 needed gives 37 * 100 /
				// 120 = 30. Both strings must parse as integers, otherwise parseInt throws
				// NumberFormatException.
				holder.mNum
						.setProgress(Integer.parseInt(mData.get(position)
								.getCanyurenshu())
								* 100
								/ Integer.parseInt(mData.get(position)
										.getZongrenshu()));
				holder.mSum.setText("总需"
						+ mData.get(position).getZongrenshu());
				// The remaining count is total minus joined, e.g. 120 - 37 = 83. It is joined to
				// an empty string so setText receives text rather than an int resource id.
				holder.mLack.setText(Integer.parseInt(mData
						.get(position).getZongrenshu())
						- Integer.parseInt(mData.get(position)
								.getCanyurenshu()) + "");
			} else if ("1".equals(mData.get(position).getStatus())) {
				holder.rr_jingxing.setVisibility(View.GONE);
				holder.rr_daojishi.setVisibility(View.VISIBLE);
				holder.tv_new_title
						.setText(mData.get(position).getTitle());
				// Clears notice text that a recycled status-4 row may have left, since both
				// statuses share the countdown layout.
				holder.tv_daojishi_tishi.setText("");
				holder.tv_new_jinxingzhong_value.setText("总需"
						+ mData.get(position).getZongrenshu());
				// The duration treats waittime as the seconds left when oldtime was recorded and
				// subtracts the time elapsed since then. For example, waittime "60" with oldtime
				// 5000 ms ago gives 60000 - 5000 = 55000 ms. The timer ticks every 10 ms.
				holder.downtimer = new CountDownTimer(
						Long.parseLong(mData.get(position).getWaittime())
								* 1000 - System.currentTimeMillis()
								+ oldtime, 10) {

					@Override
					public void onTick(long millisUntilFinished) {
						String str_hour;
						String str_min;
						String str_sec;
						// Splits the remaining milliseconds into two-digit fields; 3723456 ms
						// gives hour 1, min 2, sec 3 and hundredths 45 (456 / 10).
						int hour = (int) (millisUntilFinished / (1000 * 60 * 60));
						if (hour < 10) {
							str_hour = "0" + hour;
						} else {
							str_hour = hour + "";
						}
						int min = (int) ((millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60));
						if (min < 10) {
							str_min = "0" + min;
						} else {
							str_min = min + "";
						}
						int sec = (int) (millisUntilFinished % (1000 * 60) / 1000);
						if (sec < 10) {
							str_sec = "0" + sec;
						} else {
							str_sec = sec + "";
						}
						int milis = (int) (millisUntilFinished % (1000 * 60) % 1000 / 10);
						String str_milis;
						if (milis < 10) {
							str_milis = "0" + milis;
						} else {
							str_milis = milis + "";
						}
						// Hours appear only when at least one remains, so 3723456 ms reads
						// 01:02:03:45 and 123456 ms reads 02:03:45.
						if (hour >= 1) {
							holder.tv_new_daojishi.setText(str_hour + ":"
									+ str_min + ":" + str_sec + ":"
									+ str_milis);
						} else {
							holder.tv_new_daojishi.setText(str_min + ":"
									+ str_sec + ":" + str_milis);
						}
					}

					@Override
					public void onFinish() {
						// Tells the listener, if one is set, that this row's countdown has ended.
						if (mListener != null) {
							mListener.onRefresh();
						}
					}
				};
				holder.downtimer.start();
			} else if ("4".equals(mData.get(position).getStatus())) {
				holder.rr_jingxing.setVisibility(View.GONE);
				holder.rr_daojishi.setVisibility(View.VISIBLE);
				// Clears countdown text left by a recycled status-1 row; that row's timer was
				// already cancelled above.
				holder.tv_new_daojishi.setText("");
				holder.tv_new_title.setText("(第"
						+ mData.get(position).getQishu() + "期)"
						+ mData.get(position).getTitle());
				holder.tv_daojishi_tishi.setText(mData.get(position)
						.getTishi());
				holder.tv_new_jinxingzhong_value.setText("总需"
						+ mData.get(position).getZongrenshu());
			}
			// The selection marker works as in the add list: only isselect "2" shows the chosen
			// drawable.
			if (isshow) {
				holder.layout_choose.setVisibility(View.VISIBLE);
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
			holder.layout_choose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onselect(position);
					}

				}
			});
		} else {
			// 最新揭晓
			ImageLoader.getInstance().displayImage(path,
					holder.iv_new_yijiexiao_image);
			ImageLoader.getInstance().displayImage(
					mData.get(position).getUphoto(), holder.riv_new_head);
			holder.tv_new_yijiexiao_title.setText(mData.get(position)
					.getTitle());
			// The price text reuses zongrenshu, the same field shown as the total needed in goods
			// mode.
			holder.tv_new_yijiexiao_value.setText("价    值：¥"
					+ mData.get(position).getZongrenshu());
			holder.tv_new_getter_name.setText(mData.get(position)
					.getUsername());
			holder.tv_new_canyucishu.setText(mData.get(position)
					.getCanyurenshu());
			holder.tv_new_yijiexiao_time.setText("揭晓时间："
					+ DateTimeUtil.getUnixLongDate(mData.get(position)
							.getJiexiao_time()));
		}
		// Bound in both modes, because ll_img_head is looked up whatever the type; it reports the
		// current position to onClickLogo.
		holder.ll_img_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickLogo(position);
				}
			}
		});

		return convertView;
	}

	/**
	 * The reference time for countdown durations. It is set when the adapter is created and reset
	 * only by updata(List), not by updata(List, boolean).
	 */
	private long oldtime = System.currentTimeMillis();

	/**
	 * Changes selection visibility without resetting oldtime, so countdowns rebuilt on this redraw
	 * still measure from the earlier reference time.
	 */
	public void updata(List<RoomDetailBean> data, boolean show) {
		this.mData = data;
		isshow = show;
		notifyDataSetChanged();
	}

	/**
	 * Resets oldtime, so each countdown built on the next redraw starts from its full waittime in
	 * seconds.
	 */
	public void updata(List<RoomDetailBean> data) {
		this.mData = data;
		oldtime = System.currentTimeMillis();
		notifyDataSetChanged();
	}

	public interface OnRoomChooseListListener {
		public void onselect(int position);

		public void onClickLogo(int position);

		public void onRefresh();
	}

	/**
	 * Null until set; every callback checks for null first, so taps and finished countdowns are
	 * ignored without a listener.
	 */
	private OnRoomChooseListListener mListener;

	public void setOnRoomChooseListListener(OnRoomChooseListListener listener) {
		this.mListener = listener;
	}

	/**
	 * 存放参数的辅助类
	 */
	private class Holder {
		private TextView mTitle;// 标题
		private TextView mSum;// 总需
		private TextView mLack;// 剩余
		private TextView list_item_choose;// 选择
		private ImageView mImg;// 商品图片
		private RoundImageView riv_new_head;// 中奖者头像
		private ProgressBar mNum;// 进度条
		LinearLayout layout_choose;
		// 进行中
		private RelativeLayout rr_jingxing;
		private RelativeLayout rr_daojishi;
		private TextView tv_new_title;
		private TextView tv_new_jinxingzhong_value;
		private TextView tv_daojishi_tishi;
		private TextView tv_new_daojishi;

		/**
		 * Set only for status-1 rows in goods mode; it is kept so a later bind of this view can
		 * cancel it.
		 */
		CountDownTimer downtimer;

		LinearLayout ll_going;
		// 最新揭晓
		LinearLayout ll_yijiexiao;
		private ImageView iv_new_yijiexiao_image;// 商品图像
		private TextView tv_new_yijiexiao_title;// 商品名称
		private TextView tv_new_yijiexiao_value;// 商品价值
		private TextView tv_new_getter_name;// 中奖者名称
		private TextView tv_new_canyucishu;// 参与人数
		private TextView tv_new_yijiexiao_time;// 揭晓时间
		LinearLayout ll_img_head;
	}
}
