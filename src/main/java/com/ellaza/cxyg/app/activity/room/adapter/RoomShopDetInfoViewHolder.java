/*
 * Binds one ShopDetailsBean to the product-detail row of the room shop list. updateData picks
 * which status panel to show from the bean's type string, then fills the title, counts, progress,
 * winner and purchase fields, and then switches the login and purchase panels. The constructor
 * looks up every view once and wires clicks to the shared listener kept in RoomShopViewHolder,
 * which the adapter sets before each display. For the countdown type, a CountDownTimer owned by
 * this holder redraws the remaining time every 10 ms and tells the listener when it ends; cancel
 * and each new updateData stop it.
 */
package com.ellaza.cxyg.app.activity.room.adapter;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.room.bean.ShopDetailsBean;
import com.ellaza.cxyg.app.util.DateTimeUtil;
import com.ellaza.cxyg.app.util.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RoomShopDetInfoViewHolder extends RoomShopViewHolder {

	private TextView shop_det_title;
	private TextView tv_tishi;
	private ProgressBar shop_det_progressbar;
	private TextView shop_det_qinum;			//只包括参与人次
	private TextView shop_det_PesNum;			//总需人数
	private TextView shop_det_lackNum;			//剩余人数
	private ImageView shop_det_prize_img;
	private TextView shop_det_prize_name;
	private TextView shop_det_qinum3;			//事件:XX人次
	private TextView shop_det_prize_address;
	private TextView shop_det_prize_userID;
	private TextView shop_det_prize_pesNum;
	private TextView shop_det_prize_baskTime;
	private TextView shop_det_date;
	private TextView shop_det_date_day;

	private LinearLayout layout_going;			//进行中
	private RelativeLayout layout_baskPrize;
	
	
	private LinearLayout layout_login_Yse_noBuy;//登录，并无购买
	private LinearLayout layout_login_Yse_yesBuy;//登录，并有购买
	private LinearLayout layout_login_No;
	
	private RelativeLayout layout_count;
	private LinearLayout layout_tishi;
	private TextView shop_det_qinum2;


	/**
	 * Replaced by each updateData call; before the first update it is an empty bean.
	 */
	public ShopDetailsBean shopData = new ShopDetailsBean();
	/**
	 * Read by updateData: the start-date line is shown only when this is non-empty.
	 */
	private String canyuTime = "";
	private TextView buyNum;
	private TextView prizeNum;
	private TextView countNum;
	private TextView countDetail;
	private LinearLayout layout_open_count;
	private LinearLayout layout_Img_Txt_det;
	/**
	 * Null until the first countdown-type update; kept so later updates and cancel can stop it.
	 */
	private CountDownTimer downtimer;
	private LinearLayout layout_before;
	private LinearLayout layout_bask;
	private TextView countTime;
	private TextView JisuanDetail;
	private TextView moreNumber;
	private TextView tv_tixing;

	public RoomShopDetInfoViewHolder(View view) {
		super(view);
		shop_det_title = (TextView) view.findViewById(R.id.shop_det_title);
		tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
		
		shop_det_progressbar = (ProgressBar) view
				.findViewById(R.id.shop_det_progressbar);
		shop_det_qinum = (TextView) view.findViewById(R.id.shop_det_qinum);
		shop_det_PesNum = (TextView) view.findViewById(R.id.shop_det_PesNum);
		shop_det_lackNum = (TextView) view.findViewById(R.id.shop_det_lackNum);
		shop_det_prize_img = (ImageView) view
				.findViewById(R.id.shop_det_prize_img);
		shop_det_prize_name = (TextView) view
				.findViewById(R.id.shop_det_prize_name);
		shop_det_qinum3 = (TextView) view
				.findViewById(R.id.shop_det_qinum3);
		shop_det_prize_address = (TextView) view
				.findViewById(R.id.shop_det_prize_address);
		shop_det_prize_userID = (TextView) view
				.findViewById(R.id.shop_det_prize_userID);
		shop_det_prize_pesNum = (TextView) view
				.findViewById(R.id.shop_det_prize_pesNum);
		shop_det_prize_baskTime = (TextView) view
				.findViewById(R.id.shop_det_prize_baskTime);
		shop_det_date = (TextView) view.findViewById(R.id.shop_det_date);
		shop_det_date_day = (TextView) view.findViewById(R.id.shop_det_date_day);
		layout_going = (LinearLayout) view.findViewById(R.id.layout_going);
		layout_baskPrize = (RelativeLayout) view.findViewById(R.id.layout_baskPrize);
		layout_login_Yse_noBuy = (LinearLayout) view.findViewById(R.id.layout_login_Yse_noBuy);
		layout_login_Yse_yesBuy = (LinearLayout) view.findViewById(R.id.layout_login_Yse_yesBuy);
		layout_login_No = (LinearLayout) view.findViewById(R.id.layout_login_No);
		layout_count = (RelativeLayout) view.findViewById(R.id.layout_count);
		
		layout_tishi = (LinearLayout) view.findViewById(R.id.layout_tishi);
		
		
		shop_det_qinum2 = (TextView) view.findViewById(R.id.shop_det_qinum2);
		layout_open_count = (LinearLayout) view.findViewById(R.id.layout_open_count);
		buyNum = (TextView) view.findViewById(R.id.shop_det_yesBuy_buyNum);
		prizeNum = (TextView) view.findViewById(R.id.shop_det_yesBuy_prizeNum);
		countNum = (TextView) view.findViewById(R.id.shop_det_countNum);
		countDetail = (TextView) view.findViewById(R.id.shop_det_open_countDet);
		layout_Img_Txt_det = (LinearLayout) view.findViewById(R.id.layout_Img_Txt_det);
		
		layout_before = (LinearLayout) view.findViewById(R.id.layout_before);
		layout_before.setVisibility(View.GONE);//往期获奖，隐藏
		
		layout_bask = (LinearLayout) view.findViewById(R.id.layout_bask);
		// Hidden like layout_before; nothing in this class makes it visible again.
		layout_bask.setVisibility(View.GONE);
		
		countTime = (TextView) view.findViewById(R.id.shop_det_countTime);
		JisuanDetail = (TextView) view.findViewById(R.id.shop_det_countDet);
		
		moreNumber = (TextView) view.findViewById(R.id.tv_more_number);
		tv_tixing = (TextView) view.findViewById(R.id.tv_tixing);
		// Each click handler reads mListener when the click happens, not at construction, so a
		// listener the adapter sets later still gets the event. With no listener, the click does
		// nothing.
		layout_baskPrize.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onToPersonCenter();
				}
			}
		});
		
		moreNumber.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onMoreNumber();
				}
				
			}
		});
		
		// onInfo gets a fixed code per target: 1 here, 4 for the logged-out panel and 5 for both
		// calculation-detail texts.
		layout_Img_Txt_det.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onInfo(1);
				}
			}
		});
		layout_login_No.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onInfo(4);
				}
			}
		});
		
		JisuanDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onInfo(5);
				}
			}
		});
		
		// Same code 5 as JisuanDetail, so both detail links lead to the same listener action.
		countDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onInfo(5);
				}
			}
		});
	}

	/**
	 * Only delegates to the base class's stored view.
	 */
	public View getView() {
		return super.getView();
	}

	/**
	 * Stops the countdown, for a screen that is going away.
	 */
	public void cancel() {
		if (downtimer != null) {
			downtimer.cancel();
		}
	}

	/**
	 * Must run on the main thread, since it changes views and creates a CountDownTimer, whose
	 * callbacks run on the Looper of the creating thread.
	 */
	@SuppressWarnings("static-access")
	public void updateData(ShopDetailsBean mData) {
		this.shopData = mData;
		// Without this cancel, a second call would leave the old timer ticking into countTime and
		// firing onTimeroComplete a second time.
		if (downtimer != null) {
			downtimer.cancel();
		}
		// A null type skips every status, title and count field below and leaves them as the
		// previous call set them; only the login panels further down still change.
		if (shopData.getType() != null) {
			// Each of the four type strings selects one set of panels. A type that matches none
			// leaves the panels as they were, but the fields after this chain are still filled.
			if (shopData.getType().equals("进行中")) {
				layout_tishi.setVisibility(View.GONE);
				layout_going.setVisibility(View.VISIBLE);
				layout_count.setVisibility(View.GONE);
				layout_baskPrize.setVisibility(View.GONE);
				layout_open_count.setVisibility(View.GONE);
			} else if (shopData.getType().equals("倒计时")) {
				layout_tishi.setVisibility(View.GONE);
				layout_going.setVisibility(View.GONE);
				layout_count.setVisibility(View.VISIBLE);
				layout_baskPrize.setVisibility(View.GONE);
				layout_open_count.setVisibility(View.GONE);
				// 倒计时
				long waittime = Long.parseLong(shopData.getWaittime());
				// Ticks every 10 ms so the two-digit hundredths field below keeps changing.
				downtimer = new CountDownTimer(waittime * 1000, 10) {
					@Override
					public void onTick(long millisUntilFinished) {
						String str_hour = "";
						String str_min = "";
						String str_sec = "";
						String str_milis = "";

						int hour = 0;
						int min = 0;
						int sec = 0;
						int mil = 0;

						// Example with 3,723,450 ms left: hour = 1, min = 123,450 / 60,000 = 2,
						// sec = 3,450 / 1,000 = 3, hundredths = 450 / 10 = 45, shown as
						// 01:02:03:45.
						hour = (int) (millisUntilFinished / (1000 * 60 * 60));
						if (hour < 10) {
							str_hour = "0" + hour;
						} else {
							str_hour = hour + "";
						}

						min = (int) ((millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60));
						if (min < 10) {
							str_min = "0" + min;
						} else {
							str_min = min + "";
						}

						sec = (int) ((millisUntilFinished % (1000 * 60)) / 1000);
						if (sec < 10) {
							str_sec = "0" + sec;
						} else {
							str_sec = sec + "";
						}

						// Hundredths of a second, from 0 to 99, padded to two digits like the
						// other fields.
						mil = (int) ((millisUntilFinished % (1000 * 60)) % 1000 / 10);
						if (mil < 10) {
							str_milis = "0" + mil;
						} else {
							str_milis = mil + "";
						}
						// Below one hour the hour field is dropped, so 65,430 ms left shows as
						// 01:05:43.
						if (hour >= 1) {
							countTime.setText(str_hour + ":" + str_min + ":"
									+ str_sec + ":" + str_milis);
						} else {
							countTime.setText(str_min + ":" + str_sec + ":"
									+ str_milis);
						}
					}

					@Override
					public void onFinish() {
						// Fires once when the time runs out, unless cancel or a newer updateData
						// stopped the timer first.
						if (mListener != null) {
							mListener.onTimeroComplete();
						}
					}
				};
				downtimer.start();
			} else if (shopData.getType().equals("已揭晓")) {

				layout_going.setVisibility(View.GONE);
				layout_count.setVisibility(View.GONE);
				layout_tishi.setVisibility(View.GONE);
				layout_baskPrize.setVisibility(View.VISIBLE);
				layout_open_count.setVisibility(View.VISIBLE);

			} else if (shopData.getType().equals("故障中")) {
				layout_going.setVisibility(View.GONE);
				layout_count.setVisibility(View.GONE);
				layout_tishi.setVisibility(View.VISIBLE);
				tv_tishi.setText(shopData.getTishi());
				layout_baskPrize.setVisibility(View.GONE);
				layout_open_count.setVisibility(View.GONE);
				
			}
			// The title is drawn in the default colour and title2 in red. For title "abc" and
			// title2 "de", the span covers indices 3 to 5. A null title or title2 fails on its
			// length() call.
			String title = shopData.getTitle();
			String content = title + shopData.getTitle2();

			SpannableStringBuilder style = new SpannableStringBuilder(content);
			ForegroundColorSpan redSpan = new ForegroundColorSpan(
					Color.parseColor("#FF0000"));
			int begin = title.length();
			int end = begin + shopData.getTitle2().length();
			style.setSpan(redSpan, begin, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			shop_det_title.setText(style);
			shop_det_PesNum.setText("总需" + shopData.getZongrenshu() + "人次");
			// Remaining places are the total minus those joined, e.g. 120 - 30 = 90. Both counts
			// must be integer strings or parseInt throws.
			shop_det_lackNum
					.setText((Integer.parseInt(shopData.getZongrenshu())
							- Integer.parseInt(shopData.getCanyurenshu())) + "");
			// Percent filled, by integer division: 30 of 120 gives 3000 / 120 = 25. A total of 0
			// throws ArithmeticException.
			shop_det_progressbar.setProgress(Integer.parseInt(shopData
					.getCanyurenshu())
					* 100
					/ Integer.parseInt(shopData.getZongrenshu()));
			ImageLoader.getInstance().displayImage(shopData.getImg(),
					shop_det_prize_img);
			shop_det_prize_name.setText(shopData.getUsername());
			// An empty ip hides the address line instead of showing empty parentheses.
			if (shopData.getIp().equals("")) {
				shop_det_prize_address.setVisibility(View.GONE);
			} else {
				shop_det_prize_address.setVisibility(View.VISIBLE);
				shop_det_prize_address.setText("(" + shopData.getIp() + ")");
			}
			shop_det_prize_userID.setText(shopData.getUid());
			shop_det_prize_pesNum.setText(shopData.getZjgonumber());
			shop_det_prize_baskTime.setText(shopData.getFormat_time());
			countNum.setText(shopData.getQ_user_code());
			// The start-date line appears only for a non-empty canyuTime. The value is parsed as a
			// double, formatted by TextUtil.fomat and turned into text by
			// DateTimeUtil.getUnixLongDate.
			if (!canyuTime.equals("")) {
				shop_det_date.setVisibility(View.VISIBLE);
				String time = DateTimeUtil
						.getUnixLongDate(TextUtil
								.fomat(Double.parseDouble(canyuTime)));
				shop_det_date.setText("(自" + time + "开始)");
			} else {
				shop_det_date.setVisibility(View.GONE);
			}
			buyNum.setText(shopData.getGonumber());
			prizeNum.setText("夺宝号码：" + shopData.getGoucode());
		}
		
		// When logged out, only layout_login_No shows. When logged in, whether gonumber is empty
		// chooses between the bought and not-bought panels.
		if(MyApp.uid!=null){//登录状态下
			layout_login_No.setVisibility(View.GONE);
			// A null gonumber leaves both purchase panels as they were.
			if(shopData.getGonumber()!=null){
				
				if(!shopData.getGonumber().equals("")){//已购买
					layout_login_Yse_yesBuy.setVisibility(View.VISIBLE);
					layout_login_Yse_noBuy.setVisibility(View.GONE);
				}else{//未购买
					layout_login_Yse_yesBuy.setVisibility(View.GONE);
					layout_login_Yse_noBuy.setVisibility(View.VISIBLE);
					// findViewById returns null when the id is not in the inflated layout, and
					// this check keeps that case from throwing.
					if(tv_tixing!=null) tv_tixing.setText("选我保证你火啦！");
				}
				
			}
		}else{
			layout_login_No.setVisibility(View.VISIBLE);
			layout_login_Yse_yesBuy.setVisibility(View.GONE);
			layout_login_Yse_noBuy.setVisibility(View.GONE);
		}
	}


}
