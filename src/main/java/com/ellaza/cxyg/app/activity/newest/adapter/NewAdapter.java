/*
 * Binds NewBean items to rows that show one of three things, chosen by the item's type: a running
 * countdown, a prompt text, or the revealed winner's details. getView reuses rows through a Holder
 * kept in the view tag and copied into the adapter's holder field. It drives each row's
 * TimeTextView: it starts a countdown from the item's wait time in seconds, leaves a running one
 * alone when it already belongs to the same item, and stops it otherwise. Taps on the winner
 * layout go to an optional OnNewListener with the row position.
 */
package com.ellaza.cxyg.app.activity.newest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.newest.Bean.NewBean;
import com.ellaza.cxyg.app.activity.newest.TimeTextView;
import com.ellaza.cxyg.app.util.DateTimeUtil;
import com.ellaza.cxyg.app.util.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewAdapter extends BaseAdapter {

	
	private Context mContext;
	private List<NewBean> mShopList;
	private OnNewListener mListener;
	/**
	 * Shared across calls: each getView overwrites it with the holder of the row being bound, so
	 * it only describes that row during that call.
	 */
	Holder holder;
	private int serverTime=0;
	String mins = "00";
	String mm = "00";
	String ms = "00";
	public NewAdapter(Context context,List<NewBean> shoplist) {
		mContext = context;
		mShopList = shoplist;
	}
	
	@Override
	public int getCount() {
		return mShopList.size();
	}
	@Override
	public Object getItem(int position) {
		return mShopList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder();
			LayoutInflater infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalter.inflate(R.layout.adapter_new_shop_item, null);
			holder.layout_prize_YES = (LinearLayout) convertView.findViewById(R.id.layout_prize_yes);
			holder.layout_prize_NO = (LinearLayout) convertView.findViewById(R.id.layout_prize_no);
			holder.mTitle = (TextView) convertView.findViewById(R.id.shop_item_title);
			holder.mImg = (ImageView) convertView.findViewById(R.id.shop_item_img);
			holder.mName = (TextView) convertView.findViewById(R.id.shop_item_name);
			holder.mNum = (TextView) convertView.findViewById(R.id.shop_item_PseNum);
			holder.mLuckNum = (TextView) convertView.findViewById(R.id.shop_item_luckNum);
			holder.mEndTime = (TextView) convertView.findViewById(R.id.shop_item_endTime);
			holder.mMark = (ImageView) convertView.findViewById(R.id.classify_list_item_img_mark);
			holder.mTV = (TimeTextView) convertView.findViewById(R.id.tvtvtv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The listener is replaced on every bind so the position it reports is the one this view
		// now shows; with no OnNewListener set, the tap is ignored.
		holder.layout_prize_YES.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					mListener.onLayoutYes(position);
				}
			}
		});
		if(mShopList != null && mShopList.size() > 0) {
			holder.mTitle.setText(mShopList.get(position).getTitle());
			String path = mShopList.get(position).getThumb();
			ImageLoader.getInstance().displayImage(path, holder.mImg);
			
			Integer.parseInt(mShopList.get(position).getWaittime());
			// Waittime must be a decimal integer string of seconds, otherwise
			// NumberFormatException is thrown. For 125 seconds, min is 2 and sec is 5.
			int time = Integer.parseInt(mShopList.get(position).getWaittime());
			
			int min = time/60;
			int sec = time%60;
			// A yunjiage of "10" shows the first mark and takes priority. Otherwise a xiangou of
			// "1" shows the second mark, and anything else hides it. A null value in either field
			// throws NullPointerException.
			if(mShopList.get(position).getYunjiage().equals("10")){
				holder.mMark.setVisibility(View.VISIBLE);
			holder.mMark.setBackgroundResource(R.drawable.icon_mark);
			}else {
				if(mShopList.get(position).getXiangou().equals("1")){
					holder.mMark.setVisibility(View.VISIBLE);
					holder.mMark.setBackgroundResource(R.drawable.icon_mark2);
				}else{
					holder.mMark.setVisibility(View.GONE);	
				}
			}
			
			if(mShopList.get(position).getType().equals("0")) { //等待揭晓
				holder.layout_prize_YES.setVisibility(View.GONE);
				holder.layout_prize_NO.setVisibility(View.VISIBLE);
				// With no time left the timer is stopped, so a countdown left on a recycled view
				// does not keep ticking.
				if (time <= 0 ) {
					holder.mTV.stop();
				} else {
					// A timer running for this same item is left alone; one left from another
					// item on a recycled view is stopped and started with this item's time.
					if (!holder.mTV.isRun() || holder.item != mShopList.get(position)) {
						holder.mTV.stop();
						holder.item = mShopList.get(position);
						// For the 125-second example the timer starts at {2, 5, 10}. Each tick
						// subtracts 2 from the last field, so the direct run() call draws 02:05:08
						// at once and then reposts itself.
						long times[] = new long[3];
						times[0] = min;
						times[1] = sec;
						times[2] = 10;
						holder.mTV.setTimes(times);
						holder.mTV.run();
					}
				}
				
			} else if(mShopList.get(position).getType().equals("1")) { //已开奖
				holder.layout_prize_YES.setVisibility(View.VISIBLE);
				holder.layout_prize_NO.setVisibility(View.GONE);
				// Stopping removes any tick already posted, so the countdown ends once the item
				// shows as revealed.
				holder.mTV.stop();
				holder.mName.setText(mShopList.get(position).getUsername());
				holder.mNum.setText(mShopList.get(position).getGonumber());
				holder.mLuckNum.setText(mShopList.get(position).getQ_user_code());
				// jiexiao_time is parsed as a double before formatting, so a non-numeric value
				// throws NumberFormatException.
				holder.mEndTime.setText(DateTimeUtil.getEndTime((TextUtil.fomat(Double.valueOf(Double.parseDouble(mShopList.get(position).getJiexiao_time()))))));
			} else if(mShopList.get(position).getType().equals("2")) { //即将开奖
				
				holder.layout_prize_YES.setVisibility(View.GONE);
				holder.layout_prize_NO.setVisibility(View.VISIBLE);
				// Here the timer view serves as a plain label. Its countdown is stopped first so
				// that a later tick cannot overwrite the prompt text.
				holder.mTV.stop();
				holder.mTV.setText(mShopList.get(position).getTishi());
				holder.mTV.setTextSize(14.0F);
				
			}
		}
		return convertView ;
	}
	
	
	private class Holder {
		LinearLayout layout_prize_NO;
		LinearLayout layout_prize_YES;
		LinearLayout layout_runTime;
		TextView mTitle;//商品名
		ImageView mImg;
		TextView mName;//获奖人
		TextView mNum;//参与次数
		TextView mLuckNum;//幸运号
		TextView mEndTime;//揭晓时间
		ImageView mMark;
		TimeTextView mTV;
		NewBean item;//mTV计时的商品
	}
	
	public interface OnNewListener {
		void onLayoutYes(int position);
	}
	
	public void setOnNewListener(OnNewListener listener) {
		this.mListener  = listener;
	}
	
}
