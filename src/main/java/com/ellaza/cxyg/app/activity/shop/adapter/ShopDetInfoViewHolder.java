/*
 * Fills the header of a product detail screen from a ShopDetailsBean and forwards taps on its
 * views to an OnShopListener. The constructors look up every child view once through initView and,
 * for the grid and list variants, attach the view as that widget's header. Each updateData call
 * stores the bean, cancels any running countdown, shows the panels that match the bean's status
 * string and writes the shared fields. It then picks one of three login panels from MyApp.uid and
 * the bean's purchase numbers. The listener may be set before or after updateData, since every
 * handler checks it for null at tap time.
 */
package com.ellaza.cxyg.app.activity.shop.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.shop.bean.ShopDetailsBean;
import com.ellaza.cxyg.app.util.DateTimeUtil;
import com.ellaza.cxyg.app.util.TextUtil;
import com.ellaza.cxyg.app.widget.circleimageview.RoundImageView;
import com.ellaza.cxyg.app.widget.xlistview.XGridView;
import com.ellaza.cxyg.app.widget.xlistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 商品详细信息头部
 */
public class ShopDetInfoViewHolder extends ShopViewHolder {

	private TextView shop_det_going, shop_det_count, shop_det_bask, shop_det_title, tv_tishi, shop_det_date;
	private TextView onMoreNumber, buyNum, prizeNum, JisuanDetail, countDetail;

	private ProgressBar shop_det_progressbar;

	private TextView shop_det_PesNum;
	private TextView shop_det_lackNum;
	private TextView shop_det_NeedNum;
	private TextView shop_det_share_img;

	private RoundImageView shop_det_prize_img;
	private TextView shop_det_prize_name;
	private TextView shop_det_prize_address;
	private TextView shop_det_prize_userID;
	private TextView shop_det_prize_pesNum;
	private TextView shop_det_prize_baskTime;
	private TextView countNum;

	private RelativeLayout layout_baskPrize;
	private LinearLayout layout_going;
	private LinearLayout layout_count;
	private LinearLayout layout_open_count;
	private LinearLayout layout_login_No;
	private LinearLayout layout_login_Yse_noBuy;
	private LinearLayout layout_login_Yse_yesBuy;
	private LinearLayout layout_Img_Txt_det;
	private LinearLayout layout_before;
	private LinearLayout layout_bask;
	private LinearLayout layout_tishi;
	// 倒计时
	private TextView mTV;

	// top
	private LinearLayout layout_top1, layout_top2, layout_top3;
	private TextView top_type1, top_type2, top_type3;
	private RoundImageView top_head_img1, top_head_img2, top_head_img3;
	private TextView top_name1, top_name2, top_name3;
	private TextView top_info1;
	private TextView top_rule;

	/**
	 * Countdown for the "倒计时" status; it is created only in updateData and cancelled at the start
	 * of every updateData call and by cancelTimer, so at most one timer started here writes to mTV
	 * at a time.
	 */
	private CountDownTimer downtimer;

	// data
	public ShopDetailsBean shopData = new ShopDetailsBean();
	/**
	 * Read by updateData as a numeric time string; while it is empty the start-date line is
	 * hidden.
	 */
	private String canyuTime = "";

	/**
	 * Registers the view as a header of the given grid only after all child views have been looked
	 * up.
	 */
	public ShopDetInfoViewHolder(View view, XGridView listView) {
		super(view);
		initView(view);
		listView.addHeaderView(view);
	}
	/**
	 * Same as the grid variant, but the view becomes a header of the given list.
	 */
	public ShopDetInfoViewHolder(View view, XListView listView) {
		super(view);
		initView(view);
		listView.addHeaderView(view);
	}
	/**
	 * Looks up the child views only; placing the view is left to the caller.
	 */
	public ShopDetInfoViewHolder(View view) {
		super(view);
		initView(view);
	}

	// init View
	private void initView(View view) {
		// All lookups run once here and are kept in fields, so updateData only sets text and
		// visibility; if the layout lacks one of these ids, findViewById returns null and the
		// later calls on that field throw.
		shop_det_going = (TextView) view.findViewById(R.id.shop_det_going);// 进行中
		shop_det_count = (TextView) view.findViewById(R.id.shop_det_count);// 倒计时
		shop_det_bask = (TextView) view.findViewById(R.id.shop_det_bask);// 已揭晓
		shop_det_title = (TextView) view.findViewById(R.id.shop_det_title);// 标题
		tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);// 提示文字
		shop_det_progressbar = (ProgressBar) view.findViewById(R.id.shop_det_progressbar);
		shop_det_PesNum = (TextView) view.findViewById(R.id.shop_det_PesNum);// 进行中总需人次
		shop_det_lackNum = (TextView) view.findViewById(R.id.shop_det_lackNum);// 剩余人次
		shop_det_NeedNum = (TextView) view.findViewById(R.id.shop_det_NeedNum);// 揭晓中|已揭晓|故障中总需人次
		shop_det_share_img = (TextView) view.findViewById(R.id.img_share);

		shop_det_prize_img = (RoundImageView) view.findViewById(R.id.shop_det_prize_img);// 参与详细上头像
		shop_det_prize_name = (TextView) view.findViewById(R.id.shop_det_prize_name);// 参与详细上名字
		shop_det_prize_address = (TextView) view.findViewById(R.id.shop_det_prize_address);
		shop_det_prize_userID = (TextView) view.findViewById(R.id.shop_det_prize_userID);// 参与者ID
		shop_det_prize_pesNum = (TextView) view.findViewById(R.id.shop_det_prize_pesNum);
		shop_det_prize_baskTime = (TextView) view.findViewById(R.id.shop_det_prize_baskTime);// 开奖时间
		shop_det_date = (TextView) view.findViewById(R.id.shop_det_date);// 参与开始时间
		
		layout_going = (LinearLayout) view.findViewById(R.id.layout_going);
		layout_baskPrize = (RelativeLayout) view.findViewById(R.id.layout_baskPrize);
		layout_login_Yse_noBuy = (LinearLayout) view.findViewById(R.id.layout_login_Yse_noBuy);
		layout_login_Yse_yesBuy = (LinearLayout) view.findViewById(R.id.layout_login_Yse_yesBuy);
		layout_login_No = (LinearLayout) view.findViewById(R.id.layout_login_No);

		layout_count = (LinearLayout) view.findViewById(R.id.layout_count);
		layout_tishi = (LinearLayout) view.findViewById(R.id.layout_tishi);

		layout_open_count = (LinearLayout) view.findViewById(R.id.layout_open_count);

		// 进行中（登录）夺宝信息
		buyNum = (TextView) view.findViewById(R.id.shop_det_yesBuy_buyNum);
		prizeNum = (TextView) view.findViewById(R.id.shop_det_yesBuy_prizeNum);

		// 已开奖，用户参与信息
		countNum = (TextView) view.findViewById(R.id.shop_det_countNum);
		countDetail = (TextView) view.findViewById(R.id.shop_det_open_countDet);
		// setFlags replaces the paint's whole flag set with the underline flag, which is why
		// anti-aliasing is switched back on in the next line.
		countDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线 
		countDetail.getPaint().setAntiAlias(true);//抗锯齿

		layout_Img_Txt_det = (LinearLayout) view.findViewById(R.id.layout_Img_Txt_det);
		layout_before = (LinearLayout) view.findViewById(R.id.layout_before);
		layout_bask = (LinearLayout) view.findViewById(R.id.layout_bask);

		mTV = (TextView) view.findViewById(R.id.shop_det_countTime);
		JisuanDetail = (TextView) view.findViewById(R.id.shop_det_countDet);
		onMoreNumber = (TextView) view.findViewById(R.id.tv_more_number);
		
		onMoreNumber.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线 
		onMoreNumber.getPaint().setAntiAlias(true);//抗锯齿
		
		JisuanDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线 
		JisuanDetail.getPaint().setAntiAlias(true);//抗锯齿

		// top
		layout_top1 = (LinearLayout) view.findViewById(R.id.layout_top1);
		layout_top2 = (LinearLayout) view.findViewById(R.id.layout_top2);
		layout_top3 = (LinearLayout) view.findViewById(R.id.layout_top3);
		top_type1 = (TextView) view.findViewById(R.id.top_type1);
		top_type2 = (TextView) view.findViewById(R.id.top_type2);
		top_type3 = (TextView) view.findViewById(R.id.top_type3);
		top_head_img1 = (RoundImageView) view.findViewById(R.id.top_head_img1);
		top_head_img2 = (RoundImageView) view.findViewById(R.id.top_head_img2);
		top_head_img3 = (RoundImageView) view.findViewById(R.id.top_head_img3);
		top_name1 = (TextView) view.findViewById(R.id.top_name1);
		top_name2 = (TextView) view.findViewById(R.id.top_name2);
		top_name3 = (TextView) view.findViewById(R.id.top_name3);
		top_info1 = (TextView) view.findViewById(R.id.top_info1);
		top_rule = (TextView) view.findViewById(R.id.top_rule);

		// Every handler below checks mListener when tapped, so taps before setOnShopListener are
		// ignored.
		layout_baskPrize.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onToPersonCenter(); // --> PersonCenter
				}
			}
		});

		// Reads shopData at tap time, so it passes the purchase numbers of the bean from the most
		// recent updateData call.
		onMoreNumber.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onMoreNumber(shopData.getGonumber()); // --> 查看全部号码
				}
			}
		});

		// Each onInfo target gets its own code except 5, which both JisuanDetail and countDetail
		// send, so the listener cannot tell those two taps apart.
		layout_Img_Txt_det.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onInfo(1); // --> 图文详情
				}
			}
		});

		layout_before.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onInfo(2); // --> 往期揭晓
				}
			}
		});

		layout_bask.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onInfo(3); // --> 查看其他晒单
				}

			}
		});

		layout_login_No.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onInfo(4); // --> 未登录时去登录
				}
			}
		});

		JisuanDetail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onInfo(5); // --> 计算明细
				}
			}
		});
		
		countDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onInfo(5); // --> 计算明细
				}
			}
		});
		
		// onTop carries 0 for the rule text, 1 to 3 for the three ranking rows and 4 for the share
		// view, so the listener separates sharing from ranks by value alone.
		top_rule.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onTop(0); // --> 排行规则
				}
			}
		});
		layout_top1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onTop(1); // --> 第一名
				}
			}
		});
		layout_top2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onTop(2); // --> 第二名
				}
			}
		});
		layout_top3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onTop(3); // --> 第三名
				}
			}
		});
		shop_det_share_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onTop(4); // --> 分享
				}
			}
		});
	}

	@Override
	public View getView() {
		return super.getView();
	}

	/**
	 * Touches views directly and creates a CountDownTimer, which needs a Looper on the calling
	 * thread.
	 */
	public void updateData(ShopDetailsBean data) {
		shopData = data;
		// Cancelling first keeps a timer from an earlier bean from writing mTV or firing
		// onTimeComplete after the status has changed.
		if (downtimer != null) {
			downtimer.cancel();
		}
		// With a null status only the login panels below change; a status other than the four
		// strings keeps the panel visibility from the previous call but still rewrites the title,
		// counts and winner fields.
		if (shopData.getType() != null) {
			// Statuses are matched as exact strings; each branch sets the same nine labels and
			// panels, so a reused header shows nothing left over from an earlier status.
			if (shopData.getType().equals("进行中")) {
				shop_det_going.setVisibility(View.VISIBLE); // 进行中
				shop_det_count.setVisibility(View.GONE);
				shop_det_bask.setVisibility(View.GONE);
				layout_tishi.setVisibility(View.GONE);

				layout_going.setVisibility(View.VISIBLE);
				layout_count.setVisibility(View.GONE);
				layout_baskPrize.setVisibility(View.GONE);
				layout_open_count.setVisibility(View.GONE);
				shop_det_NeedNum.setVisibility(View.GONE);

			} else if (shopData.getType().equals("倒计时")) {
				// Pending-result state: the total count and the countdown panel are shown, and a
				// new timer is started.
				shop_det_going.setVisibility(View.GONE);
				shop_det_count.setVisibility(View.VISIBLE); // 倒计时
				shop_det_count.setText("揭晓中");
				shop_det_bask.setVisibility(View.GONE);
				layout_tishi.setVisibility(View.GONE);
				
				layout_going.setVisibility(View.GONE);
				layout_count.setVisibility(View.VISIBLE);
				layout_baskPrize.setVisibility(View.GONE);
				layout_open_count.setVisibility(View.GONE);
				shop_det_NeedNum.setVisibility(View.VISIBLE);

				// 倒计时时间设置
				downtimer = new CountDownTimer(Long.parseLong(shopData.getWaittime()) * 1000, 10) {

					// getWaittime is taken as whole seconds and multiplied into milliseconds, with
					// a tick requested every 10 ms so the hundredths digits move; a non-numeric
					// wait time throws NumberFormatException out of updateData before any timer
					// exists.
					@Override
					public void onTick(long millisUntilFinished) {
						// Splits the remaining milliseconds into hours, minutes, seconds and
						// hundredths, each padded to two digits; 3723456 ms gives 01, 02, 03 and
						// 45, shown as 01:02:03:45, while 65432 ms has no full hour and shows
						// 01:05:43.
						int hour = (int) (millisUntilFinished / (1000 * 60 * 60));
						String str_hour = "";
						if (hour < 10) {
							str_hour = "0" + hour;
						}else{
							str_hour = hour +"";
						}
						int min = (int) (millisUntilFinished % (1000 * 60 * 60) / (1000 * 60));
						String str_min = "";
						if (min < 10) {
							str_min = "0" + min;
						} else {
							str_min = min + "";
						}
						int sec = (int) (millisUntilFinished % (1000 * 60) / 1000);
						String str_sec = "";
						if (sec < 10) {
							str_sec = "0" + sec;
						} else {
							str_sec = sec + "";
						}
						// Milliseconds within the second divided by 10, giving 0 to 99; the extra
						// % (1000 * 60) leaves the result unchanged.
						int milis = (int) (millisUntilFinished % (1000 * 60) % 1000 / 10);
						String str_milis = "";
						if (milis < 10) {
							str_milis = "0" + milis;
						} else {
							str_milis = milis + "";
						}
						// The hour field appears only from one full hour up, so the text gets
						// shorter once the countdown drops below an hour.
						if (hour >= 1) {
							mTV.setText(str_hour + ":" + str_min + ":" + str_sec + ":" + str_milis);
						} else {
							mTV.setText(str_min + ":" + str_sec + ":" + str_milis);
						}
					}

					// Runs once when the time runs out; a timer stopped with cancel never reaches
					// this.
					@Override
					public void onFinish() {
						if (mListener != null) {
							mListener.onTimeComplete();
						}
					}
				};
				downtimer.start();

			} else if (shopData.getType().equals("已揭晓")) {
				// Result state: the winner and calculation panels are shown and no countdown is
				// started.
				shop_det_going.setVisibility(View.GONE);
				shop_det_count.setVisibility(View.GONE); // 已揭晓
				shop_det_bask.setVisibility(View.VISIBLE);

				layout_going.setVisibility(View.GONE);
				layout_count.setVisibility(View.GONE);
				layout_tishi.setVisibility(View.GONE);
				layout_baskPrize.setVisibility(View.VISIBLE);
				layout_open_count.setVisibility(View.VISIBLE);
				shop_det_NeedNum.setVisibility(View.VISIBLE);

			} else if (shopData.getType().equals("故障中")) {
				// Fault state reuses the shop_det_count label with different text and shows the
				// bean's notice text in layout_tishi.
				shop_det_going.setVisibility(View.GONE);
				shop_det_count.setVisibility(View.VISIBLE); // 故障中
				shop_det_count.setText("故障中");
				shop_det_bask.setVisibility(View.GONE);
				
				layout_going.setVisibility(View.GONE);
				layout_count.setVisibility(View.GONE);
				layout_tishi.setVisibility(View.VISIBLE);
				tv_tishi.setText(shopData.getTishi());
				layout_baskPrize.setVisibility(View.GONE);
				layout_open_count.setVisibility(View.GONE);
				shop_det_NeedNum.setVisibility(View.VISIBLE);
			}

			// title
			String prefix = "(第" + shopData.getQishu() + "期)" + shopData.getTitle();
			// Title text is "(第" + qishu + "期)" + title followed by title2, and only the title2
			// part is coloured red; with qishu 12, title "ABC" and title2 "XY" the prefix has 9
			// characters, so the span covers 9 to 11.
			SpannableStringBuilder style = new SpannableStringBuilder(prefix + shopData.getTitle2());
			//设置文字前景色  
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
			int start = prefix.length();
			int end = start + shopData.getTitle2().length();
			style.setSpan(foregroundColorSpan, start , end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			shop_det_title.setText(style);
			// 进行中显示
			shop_det_PesNum.setText("总需" + shopData.getZongrenshu() + "人次");
			// 揭晓中|已揭晓|故障中
			shop_det_NeedNum.setText("总需" + shopData.getZongrenshu() + "人次");
			// Remaining count is total minus joined; both strings must parse as integers,
			// otherwise NumberFormatException leaves every later field unwritten.
			shop_det_lackNum.setText((Integer.parseInt(shopData.getZongrenshu()) - Integer.parseInt(shopData.getCanyurenshu())) + "");
			// Percentage by integer division, multiplying first: 30 joined of 200 gives 3000 / 200
			// = 15.
			shop_det_progressbar.setProgress(Integer.parseInt(shopData.getCanyurenshu()) * 100 / Integer.parseInt(shopData.getZongrenshu()));

			// prize participate 已开奖中
			ImageLoader.getInstance().displayImage(shopData.getImg(), shop_det_prize_img, options);
			// Winner fields are written whatever the status; the branches above decide whether
			// their panels are visible.
			shop_det_prize_name.setText(shopData.getUsername());
			// An empty IP hides the address line; visibility is set in both branches so a reused
			// header does not keep the old state.
			if (shopData.getIp().equals("")) {
				shop_det_prize_address.setVisibility(View.GONE);
			} else {
				shop_det_prize_address.setVisibility(View.VISIBLE);
				shop_det_prize_address.setText(shopData.getIp());
			}
			shop_det_prize_userID.setText(shopData.getUid());
			shop_det_prize_pesNum.setText(shopData.getZjgonumber());
			shop_det_prize_baskTime.setText(shopData.getFormat_time());// 开奖时间
			countNum.setText(shopData.getQ_user_code());// 幸运编码
			
			//参与时间
			if (!canyuTime.equals("")) {
				// canyuTime is parsed as a double and passed through TextUtil.fomat and
				// DateTimeUtil.getUnixLongDate to form the start text.
				shop_det_date.setVisibility(View.VISIBLE);
				shop_det_date.setText("(自" + DateTimeUtil.getUnixLongDate(TextUtil.fomat(Double.valueOf(Double.parseDouble(canyuTime)))) + "开始)");
			} else {
				shop_det_date.setVisibility(View.GONE);
			}
			

			// yesbuy
			buyNum.setText(shopData.getGonumber());
			// Purchase numbers are written on every call that has a status; whether they show
			// depends on the login panel chosen below.
			prizeNum.setText("夺宝号码：  " + shopData.getGoucode());

		}

		// Login panels are chosen apart from the status: no uid shows the login prompt, a uid with
		// a non-empty gonumber shows the bought panel, and a uid with an empty gonumber shows the
		// not-bought panel.
		if (MyApp.uid != null) {
			layout_login_No.setVisibility(View.GONE);
			// A null gonumber leaves both logged-in panels as the previous call set them.
			if (shopData.getGonumber() != null) {
				if (!shopData.getGonumber().equals("")) {
					layout_login_Yse_yesBuy.setVisibility(View.VISIBLE);
					layout_login_Yse_noBuy.setVisibility(View.GONE);
				} else {
					layout_login_Yse_yesBuy.setVisibility(View.GONE);
					layout_login_Yse_noBuy.setVisibility(View.VISIBLE);
				}
			}
		} else {
			layout_login_No.setVisibility(View.VISIBLE);
			layout_login_Yse_yesBuy.setVisibility(View.GONE);
			layout_login_Yse_noBuy.setVisibility(View.GONE);
		}

	}

	/**
	 * Receives every tap and the countdown end; while it is null those events are dropped.
	 */
	private OnShopListener mListener;

	/**
	 * Cancels the countdown; the screen calls it when it is destroyed.
	 */
	public void cancelTimer() {
		// Cancelling stops further ticks and also prevents onTimeComplete.
		if (downtimer != null) {
			downtimer.cancel();
		}
	}

	public void setOnShopListener(OnShopListener listener) {
		this.mListener = listener;
	}

	/**
	 * onInfo and onTop receive the integer codes set in initView, onMoreNumber receives the bean's
	 * gonumber at tap time, and onTimeComplete fires when the countdown ends.
	 */
	public interface OnShopListener {
		void onMoreNumber(String gonumber);

		void onTimeComplete();

		void onInfo(int type);

		void onTop(int topNum);

		void onToPersonCenter();
	}
}
