/*
 * Builds the newest-items header: one inflated cell per NewBean with a square thumbnail, a price
 * mark, a quick-open mark, a title and a bottom line chosen by the item's type. Type "0" shows a
 * countdown run by a CountDownTimer kept in downTimer, type "1" shows the username and type "2"
 * the tishi text. updateData cancels the running timers, removes the old cells and rebuilds them
 * from the new list, so it can be called again and again. A cell tap reaches the
 * OnHomeNewViewListener as type 1 with the index, the "all" button as type 2 with 0, and a
 * finished countdown calls onTimeFinish.
 */
package com.ellaza.cxyg.app.adapter.holder;

import android.os.CountDownTimer;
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

public class HomeNewViewHolder extends HomeViewHolder {
	private LinearLayout layout_newShop;
	private LinearLayout layout_newShop_list;
	private TextView btn_newShop_all;
	public List<NewBean> mNewShopData = new ArrayList<NewBean>();
	private OnHomeNewViewListener mListener;
	/**
	 * One timer per item slot, kept across updateData calls so that earlier countdowns can be
	 * stopped before their views are replaced.
	 */
	private CountDownTimer[] downTimer;

	public HomeNewViewHolder(View view) {
		super(view);
		initView(view);
	}

	public HomeNewViewHolder(View view, XGridView listview) {
		super(view);
		initView(view);
		listview.addHeaderView(view);
	}

	public HomeNewViewHolder(View view, XListView listview) {
		super(view);
		initView(view);
		listview.addHeaderView(view);
	}

	private void initView(View view) {
		layout_newShop = (LinearLayout) view.findViewById(R.id.layout_newShop);
		layout_newShop_list = (LinearLayout) view
				.findViewById(R.id.layout_newShop_list);
		btn_newShop_all = (TextView) view.findViewById(R.id.btn_newShop_all);
		btn_newShop_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onNewShop(2, 0);
				}
			}
		});
	}

	@Override
	public View getView() {
		return super.getView();
	}

	public void updateData(final List<NewBean> mData) {
		// The caller's list reference is kept; removing the old cells next keeps repeated updates
		// from stacking rows.
		mNewShopData = mData;
		layout_newShop_list.removeAllViews();
		final LinearLayout[] layout_newShop_tiem;
		layout_newShop_tiem = new LinearLayout[mNewShopData.size()];
		final ImageView[] img_mark;
		img_mark = new ImageView[mNewShopData.size()];
		final ImageView[] img_markMk;
		img_markMk = new ImageView[mNewShopData.size()];
		final ImageView[] img_img;
		img_img = new ImageView[mNewShopData.size()];
		final TextView[] tv_title;
		tv_title = new TextView[mNewShopData.size()];

		final TextView[] daojishi;
		daojishi = new TextView[mNewShopData.size()];
		final TextView[] tv_txt;
		tv_txt = new TextView[mNewShopData.size()];
		// The timer array is created once with three slots and reused on later updates; the
		// earlier items' timers are cancelled, as their views are gone.
		if (downTimer == null) {
			downTimer = new CountDownTimer[3];
		}
		for (int i = 0; i < downTimer.length; i++) {
			if (downTimer[i] != null) {
				downTimer[i].cancel();
			}
		}

		if (mNewShopData.size() > 0) {
			this.layout_newShop.setVisibility(View.VISIBLE);
		} else {
			layout_newShop.setVisibility(View.GONE);
		}
		for (int i = 0; i < mNewShopData.size(); i++) {
			// A final copy of i for the click listener and the timer callbacks, which cannot
			// capture the changing loop variable.
			final int index = i;
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.view_home_new_shop_item, null);
			view.setPadding(0, 10, 0, 10);
			int wh = ScreenUtil.getScreenWidth(mContext) / 3;
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wh,
					AbsListView.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(lp);
			layout_newShop_list.addView(view);

			layout_newShop_tiem[i] = (LinearLayout) view
					.findViewById(R.id.layout_newShop);
			img_mark[i] = (ImageView) view
					.findViewById(R.id.home_newShop_item_mark);
			img_markMk[i] = (ImageView) view
					.findViewById(R.id.home_newShop_item_miaokai);
			img_img[i] = (ImageView) view
					.findViewById(R.id.home_newShop_item_img);
			tv_title[i] = (TextView) view
					.findViewById(R.id.home_newShop_item_title);
			daojishi[i] = (TextView) view
					.findViewById(R.id.home_newShop_item_daojishi);
			tv_txt[i] = (TextView) view.findViewById(R.id.home_newShop_item_txt);

			layout_newShop_tiem[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onNewShop(1, index);
					}
				}
			});
			// The cell is a third of the screen width and the thumbnail a square of a quarter of
			// it less ScreenUtil.getPixel(mContext, 5); a 1080-pixel screen gives a 360-pixel
			// cell.
			int w = ScreenUtil.getScreenWidth(mContext) * 1 / 4
					- ScreenUtil.getPixel(mContext, 5);
			int h = w;
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(w, h);
			img_img[i].setLayoutParams(lp2);
			String path = mNewShopData.get(i).getThumb();
			ImageLoader.getInstance().displayImage(path, img_img[i]);

			// 判断是否是十元和百元
			if ("10".equals(mData.get(i).getYunjiage())) {
				img_mark[i].setVisibility(View.VISIBLE);
				img_mark[i].setBackgroundResource(R.drawable.icon_list_shiyuan);
			} else if ("100".equals(mData.get(i).getYunjiage())) {
				img_mark[i].setVisibility(View.VISIBLE);
				img_mark[i].setBackgroundResource(R.drawable.icon_list_baiyuan);
			} else {
				// Any other yunjiage, null included, hides the mark; putting the literal first in
				// equals lets a null value through without an exception.
				img_mark[i].setVisibility(View.GONE);
			}

			// 判断是否是秒开商品
			if ("1".equals(mNewShopData.get(i).getIs_miaokai())) {
				img_markMk[i].setVisibility(View.VISIBLE);
				img_markMk[i].setBackgroundResource(R.drawable.icon_list_miaokai);
			} else {
				img_markMk[i].setVisibility(View.GONE);
			}

			tv_title[i].setText(mNewShopData.get(i).getTitle());

			// equals is called on the type itself, so a value is expected here; a type other than
			// 0, 1 or 2 leaves both text views as the layout has them.
			if (mNewShopData.get(i).getType().equals("0")) {
				// 显示倒计时
				tv_txt[i].setVisibility(View.GONE);
				daojishi[i].setVisibility(View.VISIBLE);

				// With no waittime the countdown view stays visible, but no timer is started.
				if (mNewShopData.get(i).getWaittime() != null) {
					// waittime is in seconds, since the timer gets it times 1000; only waits under
					// an hour get a live countdown, and longer ones show a fixed text instead.
					if (Integer.parseInt(mNewShopData.get(i).getWaittime()) < 3600) {
						int waittime = Integer.parseInt(mNewShopData.get(i)
								.getWaittime());
						if (downTimer[i] != null) {
							downTimer[i].cancel();
						}
						// A 10 ms tick lets the last field change every hundredth of a second.
						downTimer[i] = new CountDownTimer(Integer
								.parseInt(mData.get(i).getWaittime()) * 1000,
								10) {
							@Override
							public void onTick(long millisUntilFinished) {
								// Splits the remaining milliseconds into fields and pads each to
								// two digits: 125340 ms gives hour 0, min 2, sec 5 and 34
								// hundredths, shown as 02:05:34.
								int hour = (int) (millisUntilFinished / (1000 * 60 * 60));

								String str_hour;
								if (hour < 10) {
									str_hour = "0" + hour;
								} else {
									str_hour = hour + "";
								}
								int min = (int) ((millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60));

								String str_min;
								if (min < 10) {
									str_min = "0" + min;
								} else {
									str_min = min + "";
								}

								int sec = (int) (((millisUntilFinished % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
								String str_sec;
								if (sec < 10) {
									str_sec = "0" + sec;
								} else {
									str_sec = sec + "";
								}
								int milis = (int) ((((millisUntilFinished % (1000 * 60 * 60)) % (1000 * 60)) % 1000) / 10);

								String str_milis;
								if (milis < 10) {
									str_milis = "0" + milis;
								} else {
									str_milis = milis + "";
								}
								// The hour field is shown only when at least one hour remains.
								if (hour >= 1) {
									daojishi[index].setText(str_hour + ":"
											+ str_min + ":" + str_sec + ":"
											+ str_milis);
								} else {
									daojishi[index].setText(str_min + ":"
											+ str_sec + ":" + str_milis);
								}
							}

							@Override
							public void onFinish() {
								// The listener is read when the countdown ends, so one set after
								// updateData still gets the call.
								if (mListener != null) {
									mListener.onTimeFinish();
								}
							}
						};
						downTimer[i].start();
					} else {
						daojishi[i].setText("时间大于1小时");
					}
				}
			} else if (mNewShopData.get(i).getType().equals("1")) {
				tv_txt[i].setText(mNewShopData.get(i).getUsername());
				tv_txt[i].setVisibility(View.VISIBLE);
				daojishi[i].setVisibility(View.GONE);
			} else if (mNewShopData.get(i).getType().equals("2")) {
				tv_txt[i].setText(mNewShopData.get(i).getTishi());
				tv_txt[i].setVisibility(View.VISIBLE);
				daojishi[i].setVisibility(View.GONE);
			}
		}
	}

	public void setOnHomeNewViewListener(OnHomeNewViewListener listener) {
		mListener = listener;
	}

	public interface OnHomeNewViewListener {
		void onNewShop(int type, int position);

		void onTimeFinish();
	}
}
