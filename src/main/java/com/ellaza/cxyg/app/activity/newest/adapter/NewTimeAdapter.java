/*
 * Shows a single row with the time left until a reveal, computed from countTime and serverTime.
 * countTime comes only from the two-argument constructor, and getView parses it as an integer, so
 * the one-argument form leaves it null. setServerTime stores a new server value and rebinds the
 * row, which inflates a fresh view each time. The difference countTime*100 − serverTime is read as
 * hundredths of a second.
 */
package com.ellaza.cxyg.app.activity.newest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.util.OurSystem;

public class NewTimeAdapter extends BaseAdapter {
	
	private Context mContext;
	private String countTime;
	private int serverTime = 0;

	String mins = "00";
	String mm = "00";
	String ms = "00";
	
	public NewTimeAdapter(Context context){
		mContext = context;
	}
	
	public NewTimeAdapter(Context context,String time){
		mContext = context;
		countTime = time;
	}
	
	public void setServerTime(int time){
		serverTime = time;
		notifyDataSetChanged();
		OurSystem.out("---------哈哈哈哈哈 :"+time);
	}
	
	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 提示条
		convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_new_time,null);
		final TextView time = (TextView) convertView.findViewById(R.id.shop_item_time);
		// For example, countTime "10" and serverTime 500 give 1000−500 = 500 hundredths, which
		// shows as "时间00:05:00".
		int endtimes = Integer.parseInt(countTime)*100-serverTime;
		OurSystem.out("-------666-------countTime :"+countTime);
		OurSystem.out("-------666-------serverTime :"+serverTime);
		if (endtimes < 0) {// 小于0
			OurSystem.out("--------正在揭晓");
			time.setText("正在揭晓...");
		} else if (endtimes < 360000) {
			StringBuffer sb = new StringBuffer();
			// 以1/100秒为单位
			int nd = 100 * 60 * 60 * 24;
			int nh = 100 * 60 * 60;
			int nm = 100 * 60;
			int ns = 100;
			long day = endtimes  / nd;// 计算差多少天
			long hour = endtimes  % nd / nh+ day * 24;// 计算差多少小时
			long min = endtimes  % nd % nh / nm+ day * 24 * 60;// 计算差多少分钟
			long sec = endtimes  % nd % nh % nm / ns;// 计算差多少秒
			long millisec = endtimes  % nd % nh % nm % ns;

			// Minutes are appended only when some remain; otherwise they show as "00:".
			mins = "00:";
			// Under one hour, day and hour are 0, so these terms reduce to min. Zero minutes keeps
			// the "00:" default.
			if (day > 0 || hour - 24 * day > 0 || min - 24 * day * 60 > 0) {
				if (min - 24 * day * 60 > 9){
					sb.append(min - 24 * day * 60);
					mins = (min - 24 * day * 60) + ":";
				}
				else{
					sb.append("0" + (min - 24 * day * 60));
					mins ="0"+(min - 24 * day * 60) + ":";
					sb.append(":");
				}

			}
			if (sec > 9){
				sb.append(sec);
				mm = sec + ":";
			}else {
				sb.append("0" + sec);
				mm ="0" + sec + ":";
				
			}
			sb.append(":");
			if (millisec > 9){
				ms = millisec+"";
				sb.append(millisec);
			}
			else{
				sb.append("0" + millisec);
			ms = "0"+millisec;
			}
			OurSystem.out("--------------哟哟：");
			// The label is built from the mins, mm and ms fields, which are set above on every
			// pass; sb is assembled alongside but not displayed.
			time.setText("时间"+mins+mm+ms);
		}else{
			time.setText("时间大于一小时");
		}
		
		return convertView;
	}

}
