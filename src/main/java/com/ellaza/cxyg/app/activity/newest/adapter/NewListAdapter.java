/*
 * Binds a list of NewBean items into list rows, choosing one of three layouts by the item's type
 * string. Type "0" shows a running countdown, type "1" shows the result with winner name, head
 * image and time, and any other type shows a hint text in place of the countdown. Each row's
 * ViewHolder carries its own CountDownTimer and is also kept in holders, so getView can cancel a
 * reused row's old timer and cancelTimers can stop them all. Countdowns are measured from oldtime,
 * which is reset by updata. A finished countdown or a tap on a winner's head calls back the
 * OnNewListListener given to setOnNewListListener.
 */
package com.ellaza.cxyg.app.activity.newest.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.newest.Bean.NewBean;
import com.ellaza.cxyg.app.util.DateTimeUtil;
import com.ellaza.cxyg.app.util.ScreenUtil;
import com.ellaza.cxyg.app.widget.circleimageview.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class NewListAdapter extends BaseAdapter {

	private Context mContext;
	private List<NewBean> mData;
	private OnNewListListener mListener;
	/**
	 * Reference moment for every waittime value: time passed since then is subtracted from a row's
	 * countdown, so rows bound later still end together.
	 */
	private long oldtime = System.currentTimeMillis();
	/** Every row made, so that cancelTimers reaches each row's countdown. */
	private List<ViewHolder> holders = new ArrayList<ViewHolder>();
	
	/**
	 * Resetting oldtime makes the new waittime values count from now. notifyDataSetChanged rebinds
	 * the visible rows, and that rebinding cancels and restarts their timers in getView.
	 */
	public void updata(List<NewBean> mlist){
		
		mData = mlist;
		oldtime = System.currentTimeMillis();
		notifyDataSetChanged();
	}
	
	public interface OnNewListListener{
		public void onRefresh();
		/**
		 * Receives the row position from getView, not a field read from the bean.
		 */
		public void OnToUserCenter(int id);
	} 
	
	public void setOnNewListListener(OnNewListListener listener){
		
		mListener = listener;
	}
	
	/**
	 * Cancels the rows' countdowns; the host calls it when its view is destroyed.
	 */
	public void cancelTimers(){
		// A holder keeps only its latest timer, because getView cancels the old one before
		// replacing it, so cancelling each holder's current timer stops every running countdown.
		for (ViewHolder holder : holders) {
			if(holder.downtimer != null){
				holder.downtimer.cancel();
			}
		}
	}
	
	private DisplayImageOptions options;
	
	public  NewListAdapter(Context context, List<NewBean> data){
		
		mContext = context;
		mData = data;

		// Only the winner head image uses these options, so icon_head appears while it loads, for
		// an empty URI and on failure. Thumbnails use the loader's default options.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_head)
				.showImageForEmptyUri(R.drawable.icon_head)
				.showImageOnFail(R.drawable.icon_head)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.displayer(new SimpleBitmapDisplayer()).build(); // 构建完成
	}
	@Override
	public int getCount() {
		// mData must be non-null here. A null list from the constructor or updata makes this
		// throw, whatever getView checks.
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids follow list order and change after updata.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row looks up every view once, registers its holder for cancelTimers and stores it
		// in the tag for later reuse.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_new_list, null);
			holder.shop_title = (TextView) convertView.findViewById(R.id.tv_new_title);//标题
			holder.daojishi_iamge = (ImageView) convertView.findViewById(R.id.iv_new_daojishi_image);
			holder.yijiexiao_iamge = (ImageView) convertView.findViewById(R.id.iv_new_yijiexiao_image);
			holder.iv_shop_icon_type = (ImageView) convertView.findViewById(R.id.iv_shop_icon_type);
			holder.iv_shop_icon_jijiangjiexiao = (ImageView) convertView.findViewById(R.id.iv_shop_icon_jijiangjiexiao);
			holder.shop_daojishi_value = (TextView) convertView.findViewById(R.id.tv_new_jinxingzhong_value);
			holder.shop_yijiexiao_value = (TextView) convertView.findViewById(R.id.tv_new_yijiexiao_value);
			holder.daojishi_time = (TextView) convertView.findViewById(R.id.tv_new_daojishi);
			holder.yijiexiao_time = (TextView) convertView.findViewById(R.id.tv_new_yijiexiao_time);//揭晓时间
			holder.yijiexiao_title = (TextView) convertView.findViewById(R.id.tv_new_yijiexiao_title);
			holder.yijiexiao_head = (RoundImageView) convertView.findViewById(R.id.riv_new_head);
			holder.getter_name = (TextView) convertView.findViewById(R.id.tv_new_getter_name);
			holder.canyucishi = (TextView) convertView.findViewById(R.id.tv_new_canyucishu);
			holder.tv_daojishi_tishi = (TextView) convertView.findViewById(R.id.tv_daojishi_tishi);
			holder.bg_jinxingshi = (RelativeLayout) convertView.findViewById(R.id.bg_jinxingshi_image);  
			holder.bg_jinxingshi_text = (RelativeLayout) convertView.findViewById(R.id.bg_jinxingshi_text);  
			holder.bg_yijiexiao = (RelativeLayout) convertView.findViewById(R.id.bg_yijiexiao_image); 
			holder.ll_daojishi = (LinearLayout) convertView.findViewById(R.id.ll_daojishi);   
			holder.ll_yijiexiao = (LinearLayout) convertView.findViewById(R.id.ll_yijiexiao);
			holder.iv_jijiangjiexiao_shiyuan = (ImageView) convertView.findViewById(R.id.new_jijiangjiexiao_shiyuan_icon);
			holder.iv_jijiangjiexiao_miaokai = (ImageView) convertView.findViewById(R.id.new_jijiangjiexiao_miaokai_icon);
			holder.iv_yijiexiao_shiyuan = (ImageView) convertView.findViewById(R.id.new_yijiexiao_shiyuan_icon);
			holder.iv_yijiexiao_miaokai = (ImageView) convertView.findViewById(R.id.new_yijiexiao_miaokai_icon);
			holders.add(holder);
			convertView.setTag(holder);
		}else{
			
			holder = (ViewHolder) convertView.getTag();
			// A recycled row still holds the timer for its previous item. Cancelling it stops two
			// timers from writing into the same daojishi_time view.
			if(holder.downtimer != null){
				holder.downtimer.cancel();
			}
		}
		
		if(mData != null){
			// getXiangou must not return null. Any value other than "1" clears the background to
			// transparent, so a recycled row does not keep the previous item's mark.
			if (mData.get(position).getXiangou().equals("1")) {//限购类型小图标
				holder.iv_shop_icon_type.setBackgroundResource(R.drawable.icon_mark2);
			}else {
				holder.iv_shop_icon_type.setBackgroundColor(Color.parseColor("#00000000"));
			}
			
		    /*
		       0:为正在进行中
		       1:为已揭晓的
		       2:即将揭晓 
		    */
			if(mData.get(position).getType().equals("0")){//进行中
				holder.ll_daojishi.setVisibility(View.VISIBLE);
				holder.ll_yijiexiao.setVisibility(View.GONE);
				// The thumbnail box is square, 9/32 of the screen width less getPixel(30), with
				// integer division. For example, width 1080 and getPixel 90 give 990*9/32 = 278.
				int w1 = (ScreenUtil.getScreenWidth(mContext)-ScreenUtil.getPixel(mContext, 30))*9/32;
				int h1 = (ScreenUtil.getScreenWidth(mContext)-ScreenUtil.getPixel(mContext, 30))*9/32;
				LinearLayout.LayoutParams params1= new LinearLayout.LayoutParams(w1, h1);
				params1.setMargins(0, 0, 0, 0);
				holder.bg_jinxingshi.setLayoutParams(params1);
				
				// The text area takes the rest of the full screen width, so in the example it gets
				// 1080-278 = 802 pixels.
				int w2 = ScreenUtil.getScreenWidth(mContext)-w1;
				int h2 = h1;
				LinearLayout.LayoutParams params2= new LinearLayout.LayoutParams(w2, h2);
				params2.setMargins(0, 0, 0, 0);
				holder.bg_jinxingshi_text.setLayoutParams(params2);
				// A recycled row may have come from the hint layout, which blanked this text and
				// hid the countdown, so both are restored here.
				holder.tv_daojishi_tishi.setText("");
				holder.daojishi_time.setVisibility(View.VISIBLE);
				holder.shop_title.setText("(第"+mData.get(position).getQishu()+"期)"+mData.get(position).getTitle());//标题
				holder.shop_daojishi_value.setText("价值：￥"+mData.get(position).getCanyurenshu());
				final ViewHolder timerHolder = holder;
				// Length in ms is waittime seconds times 1000, minus the time passed since
				// oldtime. For example, waittime "60" bound 5000 ms after updata gives 55000 ms.
				// It ticks every 10 ms so hundredths can be shown, and a length at or below zero
				// finishes at once.
				holder.downtimer = new CountDownTimer(Long.parseLong(mData.get(position).getWaittime())*1000 - System.currentTimeMillis() +oldtime,10) {
					
					@Override
					public void onTick(long millisUntilFinished) {
						// Each field is zero-padded to two digits. For example, 3,723,450 ms gives
						// hour 1, minutes 3,723,450 % 3,600,000 = 123,450 → 2, seconds 3450 → 3
						// and hundredths 450/10 = 45, shown as "01:02:03:45".
						int hour = (int)(millisUntilFinished/1000/60/60);
						String str_hour;
						if(hour<10){
							str_hour = "0"+hour;
						}else{
							str_hour = hour+"";
						}
						int mini = (int)(millisUntilFinished%(1000*60*60)/1000/60);
						String str_mini;
						if(mini<10){
							str_mini = "0"+mini;
						}else{
							str_mini = mini+"";
						}
						int sec = (int)(millisUntilFinished%(1000*60)/1000);
						String str_sec;
						if(sec<10){
							str_sec = "0"+sec;
						}else{
							str_sec = sec+"";
						}
						// Hundredths of a second, from the leftover milliseconds divided by 10.
						int mSec = (int)(millisUntilFinished%(1000*60)%1000)/10;
						String str_Sec;
						if(mSec<10){
							str_Sec = "0"+mSec;
						}else{
							str_Sec = mSec+"";
						}
						// The hour field is shown only from one hour up. For example, 125,670 ms
						// prints "02:05:67".
						if(hour >= 1){
							timerHolder.daojishi_time.setText(str_hour+":"+str_mini+":"+str_sec+":"+str_Sec);
						}else{
							timerHolder.daojishi_time.setText(str_mini+":"+str_sec+":"+str_Sec);
						}
					}
					
					@Override
					public void onFinish() {
						if(mListener != null){
							mListener.onRefresh();
						}
					}
				};
				
				holder.downtimer.start();
				//获取图片
				ImageLoader.getInstance().displayImage(mData.get(position).getThumb(), holder.daojishi_iamge);
				
				// 显示小图标——即将揭晓的
				if ("10".equals(mData.get(position).getYunjiage())) {
					// For yunjiage "10" the generic mark is hidden and icon_list_shiyuan shown.
					// "100" shows icon_list_baiyuan and leaves the generic mark as it was, and any
					// other value hides this badge.
					holder.iv_shop_icon_jijiangjiexiao.setVisibility(View.GONE);
					holder.iv_jijiangjiexiao_shiyuan.setVisibility(View.VISIBLE);
					holder.iv_jijiangjiexiao_shiyuan.setBackground(mContext.getResources().getDrawable(R.drawable.icon_list_shiyuan));
				}else if ("100".equals(mData.get(position).getYunjiage())) {
					holder.iv_jijiangjiexiao_shiyuan.setVisibility(View.VISIBLE);
					holder.iv_jijiangjiexiao_shiyuan.setBackground(mContext.getResources().getDrawable(R.drawable.icon_list_baiyuan));
				}else {
					holder.iv_jijiangjiexiao_shiyuan.setVisibility(View.GONE);
				}
				// 显示小图标——即将揭晓的
						if ("1".equals(mData.get(position).getIs_miaokai())) {
							// is_miaokai "1" also hides the generic mark. Each branch sets
							// visibility both ways because rows are recycled.
							holder.iv_shop_icon_jijiangjiexiao.setVisibility(View.GONE);
							holder.iv_jijiangjiexiao_miaokai.setVisibility(View.VISIBLE);
						}else {
							holder.iv_jijiangjiexiao_miaokai.setVisibility(View.GONE);
						}

				
			}else if(mData.get(position).getType().equals("1")){//已揭晓
				// The result layout replaces the countdown layout, and the generic mark is hidden
				// for every result row.
				holder.ll_daojishi.setVisibility(View.GONE);
				holder.ll_yijiexiao.setVisibility(View.VISIBLE);
				
				holder.iv_shop_icon_jijiangjiexiao.setVisibility(View.GONE);
				
				
				holder.getter_name.setText(mData.get(position).getUsername());
				holder.canyucishi.setText(mData.get(position).getGonumber());
				holder.yijiexiao_title.setText("(第"+mData.get(position).getQishu()+"期)"+mData.get(position).getTitle());
				holder.shop_yijiexiao_value.setText("价值：￥"+mData.get(position).getCanyurenshu());
				holder.yijiexiao_time.setText("揭晓时间："+DateTimeUtil.getUnixLongDate(mData.get(position).getJiexiao_time()));
				holder.yijiexiao_time.setText("揭晓时间："+mData.get(position).getFormat_time());
				int w1 = (ScreenUtil.getScreenWidth(mContext)-ScreenUtil.getPixel(mContext, 30))*9/32;
				int h1 = (ScreenUtil.getScreenWidth(mContext)-ScreenUtil.getPixel(mContext, 30))*9/32;
				LinearLayout.LayoutParams params1= new LinearLayout.LayoutParams(w1, h1);
				params1.setMargins(0, 0, 0, 0);
				holder.bg_yijiexiao.setLayoutParams(params1);
				//获取图片
				ImageLoader.getInstance().displayImage(mData.get(position).getThumb(), holder.yijiexiao_iamge);
				// 显示头像
				ImageLoader.getInstance().displayImage(
						mData.get(position).getImg(), holder.yijiexiao_head, options);
				// A new listener is set on each bind so the tap reports this binding's position,
				// not the one the recycled view had before.
				holder.yijiexiao_head.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mListener != null){
							mListener.OnToUserCenter(position);
						}
					}
				});
				// 显示小图标——已揭晓的
				if ("10".equals(mData.get(position).getYunjiage())) {
					holder.iv_shop_icon_jijiangjiexiao.setVisibility(View.GONE);
					holder.iv_yijiexiao_shiyuan.setVisibility(View.VISIBLE);
					holder.iv_yijiexiao_shiyuan.setBackground(mContext.getResources().getDrawable(R.drawable.icon_list_shiyuan));
				}else if ("100".equals(mData.get(position).getYunjiage())) {
					holder.iv_yijiexiao_shiyuan.setVisibility(View.VISIBLE);
					holder.iv_yijiexiao_shiyuan.setBackground(mContext.getResources().getDrawable(R.drawable.icon_list_baiyuan));
				}else {
					holder.iv_yijiexiao_shiyuan.setVisibility(View.GONE);
				}
				// 显示小图标——已揭晓的
				if ("1".equals(mData.get(position).getIs_miaokai())) {
					holder.iv_shop_icon_jijiangjiexiao.setVisibility(View.GONE);
					holder.iv_yijiexiao_miaokai.setVisibility(View.VISIBLE);
				}else {
					holder.iv_yijiexiao_miaokai.setVisibility(View.GONE);
				}
			}else{//type ==2
				
				// Reached for any type other than "0" and "1". It uses the countdown layout with
				// the hint text and no timer, since any old timer was already cancelled above.
				// bg_jinxingshi_text is not resized here and keeps its earlier size.
				holder.ll_daojishi.setVisibility(View.VISIBLE);
				holder.ll_yijiexiao.setVisibility(View.GONE);
				holder.shop_title.setText("(第"+mData.get(position).getQishu()+"期)"+mData.get(position).getTitle());//标题
				holder.shop_daojishi_value.setText("价值：￥"+mData.get(position).getCanyurenshu());
				holder.tv_daojishi_tishi.setText(mData.get(position).getTishi());
				holder.daojishi_time.setVisibility(View.GONE);
				int w1 = (ScreenUtil.getScreenWidth(mContext)-ScreenUtil.getPixel(mContext, 30))*9/32;
				int h1 = (ScreenUtil.getScreenWidth(mContext)-ScreenUtil.getPixel(mContext, 30))*9/32;
				LinearLayout.LayoutParams params1= new LinearLayout.LayoutParams(w1, h1);
				params1.setMargins(0, 0, 0, 0);
				holder.bg_jinxingshi.setLayoutParams(params1);
				//获取图片
				ImageLoader.getInstance().displayImage(mData.get(position).getThumb(), holder.daojishi_iamge);
				
				// 即将揭晓——显示小图标—— 10元专区
				if ("10".equals(mData.get(position).getYunjiage())) {
					// Only yunjiage "10" gets a badge in this branch, so "100" hides it as well.
					holder.iv_shop_icon_jijiangjiexiao.setVisibility(View.GONE);
					holder.iv_jijiangjiexiao_shiyuan.setVisibility(View.VISIBLE);
					holder.iv_jijiangjiexiao_shiyuan.setBackground(mContext.getResources().getDrawable(R.drawable.icon_list_shiyuan));
				} else{
					holder.iv_jijiangjiexiao_shiyuan.setVisibility(View.GONE);
				}
				

				// 显示小图标——即将揭晓的---秒开
				if ("1".equals(mData.get(position).getIs_miaokai())) {
					holder.iv_shop_icon_jijiangjiexiao.setVisibility(View.GONE);
					holder.iv_jijiangjiexiao_miaokai.setVisibility(View.VISIBLE);
				}else {
					holder.iv_jijiangjiexiao_miaokai.setVisibility(View.GONE);
				}
				
			}
			
		}
		
		
		return convertView;
	}
	
	
	/**
	 * One holder per inflated row. Its view references are fixed, while downtimer changes with
	 * each bind of a countdown row.
	 */
	private class ViewHolder {
		TextView shop_title;//标题
		ImageView daojishi_iamge, yijiexiao_iamge;
		ImageView iv_shop_icon_type,iv_shop_icon_jijiangjiexiao;
		TextView shop_daojishi_value;
		TextView shop_yijiexiao_value;
		TextView daojishi_time;
		TextView yijiexiao_time;//揭晓时间
		RoundImageView yijiexiao_head;
		TextView getter_name;
		TextView yijiexiao_title;
		TextView canyucishi;
		TextView tv_daojishi_tishi;
		RelativeLayout bg_jinxingshi, bg_yijiexiao, bg_jinxingshi_text;
		LinearLayout ll_daojishi, ll_yijiexiao;
		ImageView iv_jijiangjiexiao_shiyuan,iv_jijiangjiexiao_miaokai ;
		ImageView iv_yijiexiao_shiyuan,iv_yijiexiao_miaokai;
		CountDownTimer downtimer;
	}
	
}
