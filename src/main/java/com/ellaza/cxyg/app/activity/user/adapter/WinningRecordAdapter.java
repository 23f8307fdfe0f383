/*
 * Binds a user's winning records to rows from R.layout.view_winning_record. Each row shows product
 * details, a square product image, badges, and either a sign-for status or a look-number link.
 * getView rebuilds every row from mData on each bind, and updata() swaps the list and triggers a
 * rebind. The single callback, onLookMyNum, reports the tapped row's position to a listener
 * registered through setOnonWinningRecordListener.
 */
package com.ellaza.cxyg.app.activity.user.adapter;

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
import com.ellaza.cxyg.app.activity.user.bean.WinningRecordBean;
import com.ellaza.cxyg.app.util.ScreenUtil;
import com.ellaza.cxyg.app.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class WinningRecordAdapter extends BaseAdapter{
	
	private List<WinningRecordBean> mData;
	private Context mContext;
	private onWinningRecordListener mListener;
	/**
	 * Used for the product image (getUphoto), which shows icon_head while loading, for an empty
	 * URI or on failure.
	 */
	private DisplayImageOptions options;	//图片显示设置
	
	public WinningRecordAdapter(List<WinningRecordBean> list,Context c){
		this.mData = list;
		this.mContext = c;
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_head) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.icon_head) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.icon_head) // 设置图片加载或解码过程中发生错误显示的图片
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new SimpleBitmapDisplayer())// 直接显示图片，无渐变效果
		.build();// 创建配置过得DisplayImageOption对象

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
		// The position is the id, so ids change whenever updata() reorders or replaces the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and caches the row's views only when no recycled view is offered, and stores
		// them as the view's tag for reuse.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_winning_record, null);
			holder.image = (ImageView)convertView.findViewById(R.id.iv_img);
			holder.title = (TextView)convertView.findViewById(R.id.tv_title);
			holder.totalNum = (TextView)convertView.findViewById(R.id.tv_total_num);
			holder.luckyNum = (TextView)convertView.findViewById(R.id.tv_lucky_num);
			holder.thisNum = (TextView)convertView.findViewById(R.id.tv_this_num);
			holder.time = (TextView)convertView.findViewById(R.id.tv_time);
			holder.stage = (TextView)convertView.findViewById(R.id.tv_stage);
			
			holder.layout_sign=(LinearLayout)convertView.findViewById(R.id.layout_sign);
			holder.tv_sign=(TextView)convertView.findViewById(R.id.tv_sign);
			holder.img_mark = (ImageView)convertView.findViewById(R.id.img_mark);
			holder.layout_lookNum = (RelativeLayout)convertView.findViewById(R.id.layout_lookNum);
			holder.img_mark_shiyuan = (ImageView)convertView.findViewById(R.id.img_mark_shiyuan);
			holder.img_mark_miao = (ImageView)convertView.findViewById(R.id.img_mark_miao);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		if(mData!=null){
			holder.title.setText(mData.get(position).getShopname());
			holder.totalNum.setText("总需："+mData.get(position).getZongrenshu()+"人次");
			holder.luckyNum.setText(mData.get(position).getHuode());
			// Set here first and overwritten below for room records.
			holder.stage.setText("参与期号："+mData.get(position).getShopqishu());
			holder.thisNum.setText(mData.get(position).getGonumber());
			// The check uses getTime, but the text shows getFormat_time. An empty time clears the
			// line so a recycled row shows no stale time.
			if(!mData.get(position).getTime().equals("")){
				holder.time.setText("揭晓时间："+mData.get(position).getFormat_time());	
			}else{
				holder.time.setText("");
			}
			// 设置图片大小
			int gridViewWidth = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 60);
			int spacingWidth = 0;
			int w = (gridViewWidth - (spacingWidth*2) ) * 1/ 4;
			int h = w;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( w , h);
			lp.setMargins(20, 0, 40, 0);
			holder.image.setLayoutParams(lp);
			ImageLoader.getInstance().displayImage(mData.get(position).getUphoto(), holder.image,options);
			
			
			
			/*----- 秒开活动 ------*/
			if("1".equals(mData.get(position).getIs_miaokai()) && TextUtil.isZero(mData.get(position).getRoom_number())){
				holder.img_mark_miao.setVisibility(View.VISIBLE);
			}else{
				holder.img_mark_miao.setVisibility(View.GONE);
			}
			
			/*--------- 签收状态显示*/
			if(mData.get(position).getIsget() !=null ){
				holder.layout_lookNum.setVisibility(View.GONE);
				holder.layout_sign.setVisibility(View.VISIBLE);
			if(mData.get(position).getIsget().equals("1")){
				holder.tv_sign.setText("已签收");
				holder.tv_sign.setTextColor(Color.parseColor("#7DA21E"));
			}else{
				holder.tv_sign.setText("未签收");
				holder.tv_sign.setTextColor(Color.parseColor("#555555"));
			}
			}else{
				holder.layout_lookNum.setVisibility(View.VISIBLE);
				holder.layout_sign.setVisibility(View.GONE);		
			}
			
			// A room number that TextUtil.isZero does not treat as zero shows the label mark. It
			// also turns the stage text into two lines, room number then period, for example
			// "房间号：5\n参与期号：12".
			if(!TextUtil.isZero(mData.get(position).getRoom_number())){
				holder.img_mark.setVisibility(View.VISIBLE);
				holder.img_mark.setBackgroundResource(R.drawable.icon_label);
				holder.stage.setText("房间号："+mData.get(position).getRoom_number()+"\n"+"参与期号："+mData.get(position).getShopqishu());
			}else{
				holder.img_mark.setVisibility(View.GONE);
			}
			
			/*--------- 十元 百元 图片显示*/
			holder.img_mark_shiyuan.setVisibility(View.GONE);
			// After the reset above, the price badge appears only for a unit price of "10" or
			// "100" outside a room. In this adapter "10" uses icon_mark.
			if(mData.get(position).getYunjiage() !=null && TextUtil.isZero(mData.get(position).getRoom_number())){
				if(mData.get(position).getYunjiage().equals("10")){
					holder.img_mark_shiyuan.setVisibility(View.VISIBLE);
					holder.img_mark_shiyuan.setBackgroundResource(R.drawable.icon_mark);			
				}else if(mData.get(position).getYunjiage().equals("100")){
					holder.img_mark_shiyuan.setVisibility(View.VISIBLE);
					holder.img_mark_shiyuan.setBackgroundResource(R.drawable.icon_list_baiyuan);
				}else{
					holder.img_mark_shiyuan.setVisibility(View.GONE);
				}
			}
			
			// Reattached on every bind to capture the current position. The tap reaches the
			// listener only while the look-number layout is visible, which is when isget is null.
			holder.layout_lookNum.setOnClickListener(new View.OnClickListener() {	//看号码
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onLookMyNum(position);
					}
				}
			});
			
		}
		
		return convertView;
	}

	/**
	 * Caches the lookups made at inflation, so rebinding a recycled row does not search the view
	 * tree again.
	 */
	class ViewHolder{
		TextView title,totalNum,luckyNum,thisNum,time,stage,tv_sign;
		RelativeLayout layout_lookNum;
		ImageView image,img_mark,img_mark_shiyuan,img_mark_miao;
		LinearLayout layout_sign;
	}
	
	/**
	 * Replaces the list reference and notifies observers, so the visible rows rebind from the new
	 * data.
	 */
	public void updata(List<WinningRecordBean> list){
		this.mData = list;
		notifyDataSetChanged();
	}
	
	public interface onWinningRecordListener{
		void onLookMyNum(int position);					//看号码
	}
	
	/**
	 * Replaces any earlier listener. Taps on the look-number link are ignored while no listener is
	 * set.
	 */
	public void setOnonWinningRecordListener(onWinningRecordListener listener){
		this.mListener = listener;
	}
	
}
