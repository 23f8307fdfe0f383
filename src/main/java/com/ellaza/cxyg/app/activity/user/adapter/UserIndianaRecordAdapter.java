/*
 * Binds a user's purchase-record list to rows from R.layout.view_adapter_user_indiana, each
 * holding both an in-progress layout and a revealed layout. getView reads the record's type and
 * shows exactly one of the two layouts. It fills the shown layout and sets the price and
 * instant-open badges. It then applies room-number overrides and wires the click callbacks.
 * Callers supply the list through the constructor or updata(), and register an
 * onUserIndianaRecordListener to receive clicks, which report only the row position. Every click
 * handler reads mData at click time, so swapping lists through updata() keeps handlers and data in
 * step.
 */
package com.ellaza.cxyg.app.activity.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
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
import com.ellaza.cxyg.app.activity.user.bean.UserIndianaRecordBean;
import com.ellaza.cxyg.app.util.ScreenUtil;
import com.ellaza.cxyg.app.util.TextUtil;
import com.ellaza.cxyg.app.widget.circleimageview.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

/**
 * 用户――夺宝――参与记录Adapter
 */
public class UserIndianaRecordAdapter extends BaseAdapter{
	
	/**
	 * Used both to inflate rows and to compute image sizes from the screen width.
	 */
	private Context mContext;
	/**
	 * Read on every bind and every click, so replacing it through updata() affects handlers
	 * already attached to rows.
	 */
	private List<UserIndianaRecordBean> mData;
	/**
	 * May stay null; every click path checks it and then does nothing.
	 */
	private onUserIndianaRecordListener mListener;
	/**
	 * Applied only to the winner avatar (mImgHead). The product thumbnails load with the
	 * ImageLoader's default options.
	 */
	private DisplayImageOptions options;	//头像显示设置

	/**
	 * Builds the avatar options once per adapter, so each bind reuses the same configuration.
	 * While loading, for an empty URI or on failure, the avatar shows icon_head.
	 */
	public UserIndianaRecordAdapter(Context c,List<UserIndianaRecordBean> data){
		this.mContext = c;
		this.mData = data;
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
		// The position doubles as the id, so ids are not stable across updata() calls.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// Inflates a new row only when the list supplies no recycled view. The holder is stored as
		// the view's tag so later binds skip the findViewById lookups. The row is inflated without
		// a parent, so its root layout params are not applied from the XML.
		if(convertView == null){
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_adapter_user_indiana, null);
			vh.ll_ing = (LinearLayout)convertView.findViewById(R.id.ll_indiana_ing);
			vh.ll_over = (LinearLayout)convertView.findViewById(R.id.ll_indiana_over);
			vh.ll_over_getter_info = (LinearLayout)convertView.findViewById(R.id.ll_indiana_getter_info);
			vh.ing_head = (ImageView)convertView.findViewById(R.id.iv_ing_head);
			vh.over_head = (ImageView)convertView.findViewById(R.id.iv_over_head);
			vh.ing_title = (TextView)convertView.findViewById(R.id.tv_ing_title);
			vh.ing_total = (TextView)convertView.findViewById(R.id.tv_ing_total);
			vh.ing_surplus = (TextView)convertView.findViewById(R.id.tv_ing_surplus);
			vh.ing_addto = (TextView)convertView.findViewById(R.id.tv_ing_addto);
			vh.ing_thisNum = (TextView)convertView.findViewById(R.id.tv_ing_thisNum);
			vh.ing_lookmyNum = (TextView)convertView.findViewById(R.id.tv_ing_lookmyNum);
			vh.over_title = (TextView)convertView.findViewById(R.id.tv_over_title);
			vh.over_total = (TextView)convertView.findViewById(R.id.tv_over_total);
			vh.over_thisNum = (TextView)convertView.findViewById(R.id.tv_over_thisJoinNum);
			vh.over_lookmyNum = (TextView)convertView.findViewById(R.id.tv_over_lookmyNum);
			vh.over_getter = (TextView)convertView.findViewById(R.id.tv_over_getter);
			vh.over_getterJoinNum = (TextView)convertView.findViewById(R.id.tv_over_getterJoinNum);
			vh.over_luckyNum = (TextView)convertView.findViewById(R.id.tv_over_luckyNum);
			vh.over_time = (TextView)convertView.findViewById(R.id.tv_over_time);
			vh.ing_my_pb = (ProgressBar)convertView.findViewById(R.id.pb_ing_bar);
			vh.img_mark = (ImageView)convertView.findViewById(R.id.img_mark);
			vh.img_over_mark = (ImageView)convertView.findViewById(R.id.img_over_mark);
			vh.layout_room_add = (LinearLayout)convertView.findViewById(R.id.layout_room_add);
			vh.layout_room_add1 = (LinearLayout)convertView.findViewById(R.id.layout_room_add1);
			vh.mImgHead = (RoundImageView) convertView.findViewById(R.id.iv_imgHead);
			vh.ing_mark_shiyuan=(ImageView)convertView.findViewById(R.id.indiana_ing_mark_shiyuan);
			vh.ing_mark_miaokai=(ImageView)convertView.findViewById(R.id.indiana_ing_mark_miaokai);
			vh.over_mark_shiyuan=(ImageView)convertView.findViewById(R.id.indiana_over_mark_shiyuan);
			vh.over_mark_miaokai=(ImageView)convertView.findViewById(R.id.indiana_over_mark_miaokai);
			
			convertView.setTag(vh);
		}else{
			// A recycled row keeps every visibility and text from its previous record, which is
			// why each branch below explicitly resets the badges and marks it does not use.
			vh = (ViewHolder)convertView.getTag();
		}
		
		// The type is parsed as an int. The value 0 selects the in-progress layout, and any other
		// number selects the revealed layout.
		if(mData!=null){
			/*进行中*/
			if(Integer.valueOf(mData.get(position).getType()) == 0){
				vh.ll_ing.setVisibility(View.VISIBLE);
				vh.ll_over.setVisibility(View.GONE);
				// 设置图片大小
				int gridViewWidth = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 80);
				int spacingWidth = 0;
				int width = (gridViewWidth - (spacingWidth*2) ) * 1/ 4;
				int height = (width	 * 4) / + 5;

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( width , height);
				lp.setMargins(0, 0, 0, 0);
				vh.ing_head.setLayoutParams(lp);
				ImageLoader.getInstance().displayImage(mData.get(position).getThumb(), vh.ing_head);
				vh.ing_title.setText("(第"+mData.get(position).getQishu()+"期)"+mData.get(position).getShopname());
				// Both counts must be non-empty before they are parsed. The progress bar then uses
				// the total as its max and the joined count as progress, and the remaining count
				// is their difference, e.g. total 100 and joined 60 shows 40. If either count is
				// empty, the bar and the remaining text are not updated for this bind.
				if(!mData.get(position).getZongrenshu().equals("")&&!mData.get(position).getCanyurenshu().equals("")){
					vh.ing_my_pb.setMax(Integer.valueOf(mData.get(position).getZongrenshu()));
					vh.ing_my_pb.setProgress(Integer.valueOf(mData.get(position).getCanyurenshu()));
					vh.ing_surplus.setText(String.valueOf(Integer.valueOf(mData.get(position).getZongrenshu())-Integer.valueOf(mData.get(position).getCanyurenshu())));
				}
				vh.ing_total.setText("总需："+mData.get(position).getZongrenshu());
				vh.ing_thisNum.setText(mData.get(position).getGonumber());
				// A record is "revealing" when its reveal time is "0" and no slots remain; an empty
				// count reads as 0 here.
				if(mData.get(position).getJiexiao_time().equals("0")&&TextUtil.toInt(mData.get(position).getZongrenshu(),0)-TextUtil.toInt(mData.get(position).getCanyurenshu(),0)==0){
					//倒计时开奖问题
					vh.ing_addto.setText("揭晓中");
				}else{
					// Any record not in the revealing state offers the follow-buy action.
					vh.ing_addto.setText("跟买");
				}
				/*--------- 十元 百元 图片显示*/
				vh.ing_mark_shiyuan.setVisibility(View.GONE);
				// The price badge was hidden just above. It is shown again only for a unit price
				// of exactly "10" or "100", and only when TextUtil.isZero reports the room number
				// as zero.
				if(mData.get(position).getYunjiage() !=null && TextUtil.isZero(mData.get(position).getRoom_number())){
					if(mData.get(position).getYunjiage().equals("10")){
						vh.ing_mark_shiyuan.setVisibility(View.VISIBLE);
						vh.ing_mark_shiyuan.setBackground(mContext.getResources().getDrawable(R.drawable.icon_list_shiyuan));			
					}else if(mData.get(position).getYunjiage().equals("100")){
						vh.ing_mark_shiyuan.setVisibility(View.VISIBLE);
						vh.ing_mark_shiyuan.setBackground(mContext.getResources().getDrawable(R.drawable.icon_list_baiyuan));
					}else{
						vh.ing_mark_shiyuan.setVisibility(View.GONE);
					}
				}
				/*----- 秒开活动 ------*/
				if("1".equals(mData.get(position).getIs_miaokai()) && TextUtil.isZero(mData.get(position).getRoom_number())){
					vh.ing_mark_miaokai.setVisibility(View.VISIBLE);
				}else{
					vh.ing_mark_miaokai.setVisibility(View.GONE);
				}
				
				// Clears the revealed layout's badges so a recycled row that was last bound as
				// revealed carries none over.
				vh.over_mark_shiyuan.setVisibility(View.GONE);
				vh.over_mark_miaokai.setVisibility(View.GONE);
				
			}else{
				/*已揭晓*/
				vh.ll_over.setVisibility(View.VISIBLE);
				vh.ll_ing.setVisibility(View.GONE);
				// In this branch the winner's name, the winner's join count, the lucky number and
				// the reveal time are filled in addition to the shared title, total and this-round
				// count.
				ImageLoader.getInstance().displayImage(mData.get(position).getThumb(), vh.over_head);
				vh.over_title.setText("(第"+mData.get(position).getQishu()+"期)"+mData.get(position).getShopname());
				vh.over_total.setText("总需"+mData.get(position).getZongrenshu());
				vh.over_thisNum.setText(mData.get(position).getGonumber());
				vh.over_getter.setText(mData.get(position).getUsername());
				vh.over_getterJoinNum.setText(mData.get(position).getNumber());
				vh.over_luckyNum.setText(mData.get(position).getQ_user_code());
				vh.over_time.setText(mData.get(position).getFormat_time());
				ImageLoader.getInstance().displayImage(mData.get(position).getImg(), vh.mImgHead,options);
				// Applies the same revealing-state rule to the follow-buy text, using the same
				// zero fallback for empty counts.
				if(mData.get(position).getJiexiao_time().equals("0")&&TextUtil.toInt(mData.get(position).getZongrenshu(),0)-TextUtil.toInt(mData.get(position).getCanyurenshu(),0)==0){
					//倒计时开奖问题
					vh.ing_addto.setText("揭晓中");
				}else{
					vh.ing_addto.setText("跟买");
				}
				
				/*--------- 十元 百元 图片显示*/
				vh.over_mark_shiyuan.setVisibility(View.GONE);
				// Same badge rule as the in-progress branch, applied to the revealed layout's
				// badge view.
				if(mData.get(position).getYunjiage() !=null && TextUtil.isZero(mData.get(position).getRoom_number())){
					if(mData.get(position).getYunjiage().equals("10")){
						vh.over_mark_shiyuan.setVisibility(View.VISIBLE);
						vh.over_mark_shiyuan.setBackground(mContext.getResources().getDrawable(R.drawable.icon_list_shiyuan));			
					}else if(mData.get(position).getYunjiage().equals("100")){
						vh.over_mark_shiyuan.setVisibility(View.VISIBLE);
						vh.over_mark_shiyuan.setBackground(mContext.getResources().getDrawable(R.drawable.icon_list_baiyuan));
					}else{
						vh.over_mark_shiyuan.setVisibility(View.GONE);
					}
				}
				
				/*----- 秒开活动 ------*/
				if("1".equals(mData.get(position).getIs_miaokai()) && TextUtil.isZero(mData.get(position).getRoom_number())){
					vh.over_mark_miaokai.setVisibility(View.VISIBLE);
				}else{
					vh.over_mark_miaokai.setVisibility(View.GONE);
				}
				// Clears the in-progress badges for the same recycling reason as the reset in the
				// other branch.
				vh.ing_mark_shiyuan.setVisibility(View.GONE);
				vh.ing_mark_miaokai.setVisibility(View.GONE);
			}
			
			// Room records are those whose room number is non-empty and not "0". They show the
			// label mark in both layouts, hide follow-buy and both room_add layouts, and replace
			// the title with the bare shop name. For example, room "12" drops the "(第N期)" prefix.
			if(!TextUtils.isEmpty(mData.get(position).getRoom_number()) && !"0".equals(mData.get(position).getRoom_number())){
				vh.img_over_mark.setVisibility(View.VISIBLE);
				vh.img_over_mark.setBackgroundResource(R.drawable.icon_label);
				vh.img_mark.setVisibility(View.VISIBLE);
				vh.img_mark.setBackgroundResource(R.drawable.icon_label);
				vh.ing_addto.setVisibility(View.GONE);
				vh.layout_room_add.setVisibility(View.GONE);
				vh.layout_room_add1.setVisibility(View.GONE);	
				vh.over_title.setText(mData.get(position).getShopname());
				vh.ing_title.setText(mData.get(position).getShopname());
			}else{
				// Restores every view the room branch hides, because a recycled row may come from
				// a room record.
				vh.ing_addto.setVisibility(View.VISIBLE);
				vh.img_over_mark.setVisibility(View.GONE);
				vh.img_mark.setVisibility(View.GONE);
				vh.layout_room_add.setVisibility(View.VISIBLE);
				vh.layout_room_add1.setVisibility(View.VISIBLE);
			}
			
			
			
			// Listeners are reattached on every bind so each one captures this row's position. The
			// handler checks the revealing state again from mData when clicked. While the record
			// is revealing, it ignores the tap even though the button is shown.
			vh.ing_addto.setOnClickListener(new View.OnClickListener() {	//跟买
				@Override
				public void onClick(View v) {
					if(mData.get(position).getJiexiao_time().equals("0")&&TextUtil.toInt(mData.get(position).getZongrenshu(),0)-TextUtil.toInt(mData.get(position).getCanyurenshu(),0)==0){
						//揭晓中，不可跟买
					}else{
						if (mListener != null) {
							mListener.onAddTo(position);
						}
					}
				}
			});
			// The in-progress and revealed number links both report through onLookMyNum, so the
			// receiver cannot tell which layout was tapped.
			vh.ing_lookmyNum.setOnClickListener(new View.OnClickListener() {	//进行中的本期参与数（查看号码）
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onLookMyNum(position);
					}
				}
			});
			
			vh.over_lookmyNum.setOnClickListener(new View.OnClickListener() {	//已揭晓的本期参与数（查看号码）
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onLookMyNum(position);
					}
				}
			});
			
			// Taps anywhere on the winner-info area report the position through onGetterInfo.
			vh.ll_over_getter_info.setOnClickListener(new View.OnClickListener() {	//获奖者信息
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onGetterInfo(position);
					}
				}
			});
		}
		
		return convertView;
	}
	
	/**
	 * Holds the views of both layouts, because each row inflates both layouts and only toggles
	 * their visibility.
	 */
	class ViewHolder{
		LinearLayout ll_ing,ll_over,ll_over_getter_info,layout_room_add,layout_room_add1;
		ImageView ing_head,over_head,img_mark,img_over_mark,ing_mark_miaokai,ing_mark_shiyuan,over_mark_miaokai,over_mark_shiyuan;
		TextView ing_title,ing_total,ing_surplus,ing_addto,ing_thisNum,ing_lookmyNum;
		TextView over_title,over_total,over_thisNum,over_lookmyNum,over_getter,over_getterJoinNum,over_luckyNum,over_time;
		ProgressBar ing_my_pb;
		RoundImageView mImgHead;
	}
	
	/**
	 * Replaces the list reference and calls notifyDataSetChanged, which makes the list call
	 * getCount and rebind its visible rows.
	 */
	public void updata(List<UserIndianaRecordBean> list){
		this.mData = list;
		notifyDataSetChanged();
	}
	
	/**
	 * Each callback receives the adapter position. The receiver looks up the record itself, for
	 * example through getItem.
	 */
	public interface onUserIndianaRecordListener{
		void onAddTo(int position);					//跟买
		void onLookMyNum(int position);				//查看号码
		void onGetterInfo(int position);			//获奖者信息
	}
	
	/**
	 * Replaces any earlier listener. Taps made before a listener is set are dropped.
	 */
	public void setOnUserIndianaRecordListenerListener(onUserIndianaRecordListener listener){
		this.mListener = listener;
	}
}
