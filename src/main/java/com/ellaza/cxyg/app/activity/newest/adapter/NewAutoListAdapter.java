/*
 * Binds NewBean items to list rows in one of three looks, chosen by the item's type. Type "0"
 * shows a countdown in a TimeTextView, type "1" shows the revealed winner with an avatar, and any
 * other type shows a prompt text in place of the timer. Each row's views are looked up once and
 * kept in a ViewHolder in the view tag. On reuse, each branch resets the visibility, tip text and
 * timer state that the other branches change. Tapping a winner's avatar reports the position to an
 * optional OnNewAutoListener.
 */
package com.ellaza.cxyg.app.activity.newest.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.ellaza.cxyg.app.activity.newest.TimeTextView;
import com.ellaza.cxyg.app.util.DateTimeUtil;
import com.ellaza.cxyg.app.util.OurSystem;
import com.ellaza.cxyg.app.util.ScreenUtil;
import com.ellaza.cxyg.app.widget.circleimageview.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class NewAutoListAdapter extends BaseAdapter{
	private Context mContext;
	private List<NewBean> mData;
	/**
	 * Used only for the winner avatar. It shows icon_head while loading and for an empty or failed
	 * image, caches in memory and on disk, and uses RGB_565 at two bytes per pixel instead of
	 * four.
	 */
	private DisplayImageOptions options;
	/**
	 * Null until setOnNewAutoListener is called, and until then avatar taps are ignored.
	 */
	private OnNewAutoListener mListener;
	static int n = 0;
	public NewAutoListAdapter(Context context,List<NewBean> data) {
		this.mContext = context;
		this.mData = data;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_head)         //设置下载的图片在显示之前期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_head)       //设置为空的图片
				.showImageOnFail(R.drawable.icon_head)            //设置加载失败的时候显示的图片
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisk(true)                                //设置是否缓存到磁盘
				.displayer(new SimpleBitmapDisplayer())
				.build();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_new_list, null);
			holder.shop_title = (TextView) convertView.findViewById(R.id.tv_new_title);
			holder.daojishi_iamge = (ImageView) convertView.findViewById(R.id.iv_new_daojishi_image);
			holder.yijiexiao_iamge = (ImageView) convertView.findViewById(R.id.iv_new_yijiexiao_image);
			holder.iv_shop_icon_type = (ImageView) convertView.findViewById(R.id.iv_shop_icon_type);
			holder.iv_shop_icon_jijiangjiexiao = (ImageView) convertView.findViewById(R.id.iv_shop_icon_jijiangjiexiao);
			
			
			holder.shop_daojishi_value = (TextView) convertView.findViewById(R.id.tv_new_jinxingzhong_value);
			holder.shop_yijiexiao_value = (TextView) convertView.findViewById(R.id.tv_new_yijiexiao_value);
			holder.daojishi_time = (TimeTextView) convertView.findViewById(R.id.tv_new_daojishi);
			holder.yijiexiao_time = (TextView) convertView.findViewById(R.id.tv_new_yijiexiao_time);
			holder.yijiexiao_title= (TextView) convertView.findViewById(R.id.tv_new_yijiexiao_title);
			holder.yijiexiao_head = (RoundImageView) convertView.findViewById(R.id.riv_new_head);
			holder.getter_name = (TextView) convertView.findViewById(R.id.tv_new_getter_name);
			holder.canyucishi = (TextView) convertView.findViewById(R.id.tv_new_canyucishu);
			holder.tv_daojishi_tishi =  (TextView) convertView.findViewById(R.id.tv_daojishi_tishi);
			holder.bg_jinxingshi = (RelativeLayout) convertView.findViewById(R.id.bg_jinxingshi_image);
			holder.bg_yijiexiao = (RelativeLayout) convertView.findViewById(R.id.bg_yijiexiao_image);
			holder.ll_daojishi = (LinearLayout) convertView.findViewById(R.id.ll_daojishi);
			holder.ll_yijiexiao = (LinearLayout) convertView.findViewById(R.id.ll_yijiexiao);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Only a null list is guarded; a null xiangou or type field throws NullPointerException
		// when compared.
		if(mData != null) {
			if(mData.get(position).getXiangou().equals("1")){
				holder.iv_shop_icon_type.setBackgroundResource(R.drawable.icon_mark2);
			}else{
				// Setting a fully transparent color clears a mark that a reused row may still
				// carry from an item with xiangou "1".
				holder.iv_shop_icon_type.setBackgroundColor(Color.parseColor("#00000000"));
			}
			if(mData.get(position).getType().equals("0")) {
				holder.ll_daojishi.setVisibility(View.VISIBLE);
				holder.ll_yijiexiao.setVisibility(View.GONE);
				holder.iv_shop_icon_jijiangjiexiao.setVisibility(View.VISIBLE);
				/**
				 * 最外线性布局长度
				 */
				int w =  ((ScreenUtil.getScreenWidth(mContext)-ScreenUtil.getPixel(mContext, 30)))*9/32;//圆角矩形尺寸
				int h = w;// 矩圆角矩形尺寸
				// The frame is a w-by-w square of 9/32 of the screen width minus getPixel(30),
				// multiplied before dividing. For a 1080-pixel screen and a getPixel result of 90,
				// (1080 - 90) * 9 / 32 = 278 after integer division.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
				lp.setMargins(0, 0, 0, 0);

				holder.bg_jinxingshi.setLayoutParams(lp);
				
				
				/**
				 * 进行时填充数据
				 */
				holder.tv_daojishi_tishi.setText("");
				// The last branch hides the timer and fills the tip text, so both are reset here
				// in case the row is reused from such an item.
				holder.daojishi_time.setVisibility(View.VISIBLE);
				holder.shop_title.setText("(第"+mData.get(position).getQishu()+"期)"+mData.get(position).getTitle());
				holder.shop_daojishi_value.setText("价值：￥"+mData.get(position).getCanyurenshu());
				/**
				 * 倒计时开始
				 */
				int time = Integer.parseInt(mData.get(position).getWaittime());
			
				// Waittime is whole seconds and must parse as an integer, otherwise
				// NumberFormatException is thrown; 125 seconds gives min 2 and sec 5.
				int min = time/60;
				int sec = time%60;
				
				if (time <= 0 ) {
					holder.daojishi_time.stop();
				} else {
					// A timer running for this same item keeps its countdown; one left from
					// another item on a reused row is stopped and started with this item's time.
					if (!holder.daojishi_time.isRun() || holder.item != mData.get(position)) {
						OurSystem.out("倒计时"+time);
						holder.daojishi_time.stop();
						holder.item = mData.get(position);
						// The last field starts at 10 and each tick removes 2. For 125 seconds the
						// direct run() shows 02:05:08 at once, then reposts every delayed
						// milliseconds until the timer's end condition stops it.
						long times[] = new long[3];
						times[0] = min;
						times[1] = sec;
						times[2] = 10;
						holder.daojishi_time.setTimes(times);
						holder.daojishi_time.run();
					}
				}
				
				/**
				 * 进行时图片显示
				 */
				ImageLoader.getInstance().displayImage(mData.get(position).getThumb(), holder.daojishi_iamge);
				OurSystem.out(mData.get(position).getThumb());
				holder.iv_shop_icon_jijiangjiexiao.setBackgroundResource(R.drawable.icon_show_type);
				
			} else if(mData.get(position).getType().equals("1")) {
				// Stopping also drops a tick already posted, which would set the flag again.
				holder.daojishi_time.stop();
				holder.ll_daojishi.setVisibility(View.GONE);
				holder.ll_yijiexiao.setVisibility(View.VISIBLE);
				holder.iv_shop_icon_jijiangjiexiao.setVisibility(View.GONE);
				
				
				/**
				 * 填充数据
				 */
				holder.getter_name.setText(mData.get(position).getUsername());
				holder.canyucishi.setText(mData.get(position).getGonumber());
				holder.yijiexiao_title.setText("(第"+mData.get(position).getQishu()+"期)"+mData.get(position).getTitle());
				holder.shop_yijiexiao_value.setText("价值：￥"+mData.get(position).getCanyurenshu());
				holder.yijiexiao_time.setText("揭晓时间："+DateTimeUtil.getUnixLongDate(mData.get(position).getJiexiao_time()));
				
				/**
				 * 动态添加尺寸
				 */
				int w =  ((ScreenUtil.getScreenWidth(mContext)-ScreenUtil.getPixel(mContext, 30)))*9/32;//圆角矩形尺寸
				// Same square frame as in the countdown branch, applied to the revealed layout's
				// background instead.
				int h = w;// 矩圆角矩形尺寸
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
				lp.setMargins(0, 0, 0, 0);
				holder.bg_yijiexiao.setLayoutParams(lp);
				
				/** 
				 * 显示图片
				 */
				ImageLoader.getInstance().displayImage(mData.get(position).getThumb(), holder.yijiexiao_iamge);
				// The avatar uses the adapter's options, so a missing or failed image falls back
				// to icon_head; the thumbnail uses the loader's defaults.
				ImageLoader.getInstance().displayImage(mData.get(position).getImg(), holder.yijiexiao_head,options);
				
				
				/**
				 * 中奖人头像
				 */
				holder.yijiexiao_head.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					// The listener is replaced on each bind so it reports this row's position;
					// nothing happens when no listener is set.
					if(mListener != null) {
						mListener.onCenter(position);
					}
					}
				});
			} else {
				// Any type other than "0" and "1" stops the countdown and hides the timer, showing
				// the tishi prompt in its place, while the status icon stays visible as in the
				// countdown branch.
				holder.daojishi_time.stop();
				holder.ll_daojishi.setVisibility(View.VISIBLE);
				holder.ll_yijiexiao.setVisibility(View.GONE);
				holder.iv_shop_icon_jijiangjiexiao.setVisibility(View.VISIBLE);
				holder.iv_shop_icon_jijiangjiexiao.setBackgroundResource(R.drawable.icon_show_type);
				holder.shop_title.setText("(第"+mData.get(position).getQishu()+"期)"+mData.get(position).getTitle());
				holder.shop_daojishi_value.setText("价值：￥"+mData.get(position).getCanyurenshu());
				holder.tv_daojishi_tishi.setText(mData.get(position).getTishi());
				holder.daojishi_time.setVisibility(View.GONE);
				/**
				 * 最外线性布局长度
				 */
				int w =  ((ScreenUtil.getScreenWidth(mContext)-ScreenUtil.getPixel(mContext, 30)))*9/32;//圆角矩形尺寸
				int h = w;// 矩圆角矩形尺寸
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
				lp.setMargins(0, 0, 0, 0);
				holder.bg_jinxingshi.setLayoutParams(lp);
				
				/**
				 *  显示图片
				 */
				ImageLoader.getInstance().displayImage(mData.get(position).getThumb(), holder.daojishi_iamge);
			}
		}
		return convertView;
	}
	
	/**
	 * One holder per inflated row, stored as the view's tag so that reuse skips the findViewById
	 * lookups.
	 */
	private class ViewHolder{
		TextView shop_title,shop_daojishi_value,shop_yijiexiao_value;
		TextView yijiexiao_time,yijiexiao_title,canyucishi,getter_name,tv_daojishi_tishi;
		RelativeLayout bg_yijiexiao,bg_jinxingshi;
		TimeTextView daojishi_time;
		RoundImageView yijiexiao_head;
		ImageView daojishi_iamge,yijiexiao_iamge,iv_shop_icon_type,iv_shop_icon_jijiangjiexiao;
		LinearLayout ll_daojishi,ll_yijiexiao;
		NewBean item;//daojishi_time计时的商品
	}
	
	/**
	 * Called when the avatar on a revealed row is tapped, with that row's position.
	 */
	public interface OnNewAutoListener {
		void onCenter(int position);
	}

	public void setOnNewAutoListener(OnNewAutoListener listener) {
			this.mListener = listener;
	}
}
