/*
 * Binds a list of IndianaRecordBean records to rows of one inflated layout that holds two
 * alternative panels. A row shows ll_ing when the record's type parses to 0 and ll_over otherwise.
 * getView reuses row views through a ViewHolder kept in the view tag, so each branch also resets
 * the visibility of the other panel's marks, and later steps recompute the room-number and
 * remaining-count state, so a recycled row does not keep a previous record's look. Thumbnails and
 * the winner avatar load through the ImageLoader singleton. Taps on the add-to, look-my-number and
 * getter-info controls are passed by position to an optional IndianaRecordAllListener.
 */
package com.ellaza.cxyg.app.activity.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.bean.IndianaRecordBean;
import com.ellaza.cxyg.app.util.ScreenUtil;
import com.ellaza.cxyg.app.util.TextUtil;
import com.ellaza.cxyg.app.widget.circleimageview.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class IndianaRecordAllAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * Kept by reference and read on every call, with getCount needing it to be non-null.
	 */
	private List<IndianaRecordBean> mData;
	private DisplayImageOptions options;

	public IndianaRecordAllAdapter(Context context, List<IndianaRecordBean> data) {
		mContext = context;
		mData = data;

		// Used only for the winner avatar. icon_head shows while loading, for an empty URI and on
		// failure, and decoding uses RGB_565 at 2 bytes per pixel, with memory and disk caching.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_head)
				.showImageForEmptyUri(R.drawable.icon_head)
				.showImageOnFail(R.drawable.icon_head)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new SimpleBitmapDisplayer())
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
		// The id is just the position, so ids do not follow items when the list changes.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// On first use of a row the layout is inflated and every child is looked up once. Recycled
		// rows take the holder from the tag instead.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_adapter_indiana_record, null);

			holder.ll_ing = (LinearLayout) convertView
					.findViewById(R.id.ll_indiana_ing);
			holder.ll_over = (LinearLayout) convertView
					.findViewById(R.id.ll_indiana_over);
			holder.ll_over_getter_info = (LinearLayout) convertView
					.findViewById(R.id.ll_indiana_getter_info);

			/** 正在揭晓 */
			holder.ing_head = (ImageView) convertView
					.findViewById(R.id.iv_ing_head);
			holder.over_head = (ImageView) convertView
					.findViewById(R.id.iv_over_head);
			holder.ing_title = (TextView) convertView
					.findViewById(R.id.tv_ing_title);
			holder.ing_total = (TextView) convertView
					.findViewById(R.id.tv_ing_total);
			holder.ing_surplus = (TextView) convertView
					.findViewById(R.id.tv_ing_surplus);
			holder.ing_addto = (TextView) convertView
					.findViewById(R.id.tv_ing_addto);
			holder.ing_thisNum = (TextView) convertView
					.findViewById(R.id.tv_ing_thisNum);
			holder.ing_lookmyNum = (TextView) convertView
					.findViewById(R.id.tv_ing_lookmyNum);

			/** 已经揭晓 */
			holder.over_title = (TextView) convertView
					.findViewById(R.id.tv_over_title);
			holder.over_total = (TextView) convertView
					.findViewById(R.id.tv_over_total);
			holder.over_thisNum = (TextView) convertView
					.findViewById(R.id.tv_over_thisJoinNum);
			holder.over_lookmyNum = (TextView) convertView
					.findViewById(R.id.tv_over_lookmyNum);
			holder.over_getter = (TextView) convertView
					.findViewById(R.id.tv_over_getter);
			holder.over_getterJoinNum = (TextView) convertView
					.findViewById(R.id.tv_over_getterJoinNum);
			holder.over_luckyNum = (TextView) convertView
					.findViewById(R.id.tv_over_luckyNum);
			holder.over_time = (TextView) convertView
					.findViewById(R.id.tv_over_time);
			holder.ing_my_pb = (ProgressBar) convertView
					.findViewById(R.id.pb_ing_bar);
			holder.img_mark = (ImageView) convertView
					.findViewById(R.id.img_mark);
			holder.img_over_mark = (ImageView) convertView
					.findViewById(R.id.img_over_mark);
			holder.mImgHead = (RoundImageView) convertView
					.findViewById(R.id.iv_imgHead);
			holder.layout_room_add = (LinearLayout) convertView
					.findViewById(R.id.layout_room_add);
			holder.layout_room_add1 = (LinearLayout) convertView
					.findViewById(R.id.layout_room_add1);

			holder.ing_mark_shiyuan = (ImageView) convertView
					.findViewById(R.id.indiana_ing_mark_shiyuan);
			holder.ing_mark_miaokai = (ImageView) convertView
					.findViewById(R.id.indiana_ing_mark_miaokai);

			holder.over_mark_shiyuan = (ImageView) convertView
					.findViewById(R.id.indiana_over_mark_shiyuan);
			holder.over_mark_miaokai = (ImageView) convertView
					.findViewById(R.id.indiana_over_mark_miaokai);

			// Storing the holder here is what lets the else branch skip all findViewById calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (mData != null) {
			/** 0 正在揭晓 --- 1 已揭晓 */
			if (Integer.valueOf(mData.get(position).getType()) == 0) {
				holder.ll_ing.setVisibility(View.VISIBLE);
				holder.ll_over.setVisibility(View.GONE);

				// Width is a quarter of the screen width minus ScreenUtil.getPixel(mContext, 80),
				// and height is four fifths of that, both by integer division. For example, a 1080
				// screen minus 240 gives 840/4 = 210 wide and 210*4/5 = 168 high. The "* (1)"
				// leaves the value unchanged.
				int width = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil
						.getPixel(mContext, 80))
						* (1)
						/ 4;
				int height = width * 4 / 5;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						width, height);
				// The 10 left margin is raw pixels, unlike the width offset, which goes through
				// getPixel.
				params.setMargins(10, 0, 0, 0);
				holder.ing_head.setLayoutParams(params);

				// No options are passed, so ImageLoader's configured defaults apply to this
				// thumbnail.
				ImageLoader.getInstance().displayImage(mData.get(position).getThumb(), holder.ing_head);
				holder.ing_title.setText("(第" + mData.get(position).getQishu() + "期)" + mData.get(position).getShopname());
				// Progress and surplus are set only when both counts are non-empty strings.
				// Otherwise the bar and ing_surplus are not touched. For example, zongrenshu "100"
				// and canyurenshu "37" give max 100, progress 37 and surplus "63".
				if (!mData.get(position).getZongrenshu().equals("") && !mData.get(position).getCanyurenshu().equals("")) {
					holder.ing_my_pb.setMax(Integer.valueOf(mData.get(position).getZongrenshu()));
					holder.ing_my_pb.setProgress(Integer.valueOf(mData.get(position).getCanyurenshu()));
					holder.ing_surplus.setText(Integer.valueOf(mData.get(position).getZongrenshu()) - Integer.valueOf(mData.get(position).getCanyurenshu()) + "");
				}
				holder.ing_total.setText("总需：" + mData.get(position).getZongrenshu());
				holder.ing_thisNum.setText(mData.get(position).getGonumber());
				// Hidden first, so the mark stays hidden when yunjiage is null or TextUtil.isZero
				// rejects the room number. It only shows, with icon_list_shiyuan or
				// icon_list_baiyuan, for "10" or "100".
				holder.ing_mark_shiyuan.setVisibility(View.GONE);
				if (mData.get(position).getYunjiage() != null && TextUtil.isZero(mData.get(position).getRoom_number())) {
					if(mData.get(position).getYunjiage().equals("10")){
						holder.ing_mark_shiyuan.setVisibility(View.VISIBLE);
						holder.ing_mark_shiyuan.setBackground(mContext.getResources().getDrawable(R.drawable.icon_list_shiyuan));
					}else if(mData.get(position).getYunjiage().equals("100")){
						holder.ing_mark_shiyuan.setVisibility(View.VISIBLE);
						holder.ing_mark_shiyuan.setBackground(mContext.getResources().getDrawable(R.drawable.icon_list_baiyuan));
					}else{
						holder.ing_mark_shiyuan.setVisibility(View.GONE);
					}
				}
				// Constant-first equals lets a null is_miaokai fall into the hide branch.
				if ("1".equals(mData.get(position).getIs_miaokai()) && TextUtil.isZero(mData.get(position).getRoom_number())) {
					holder.ing_mark_miaokai.setVisibility(View.VISIBLE);
				} else {
					holder.ing_mark_miaokai.setVisibility(View.GONE);
				}

				// This row view may have shown the over panel's marks for an earlier record, so
				// they are cleared here.
				holder.over_mark_shiyuan.setVisibility(View.GONE);
				holder.over_mark_miaokai.setVisibility(View.GONE);

			} else { /** 已经揭晓 */
				holder.ll_over.setVisibility(View.VISIBLE);
				holder.ll_ing.setVisibility(View.GONE);

				// Same sizing as the ing branch, but it subtracts getPixel(mContext, 30) instead
				// of 80, so these thumbnails come out wider.
				int width = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil
						.getPixel(mContext, 30))
						* (1)
						/ 4;
				int height = width * 4 / 5;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						width, height);
				params.setMargins(10, 0, 0, 0);
				holder.over_head.setLayoutParams(params);

				ImageLoader.getInstance().displayImage(mData.get(position).getThumb(), holder.over_head);
				holder.over_title.setText("(第" + mData.get(position).getQishu() + "期)" + mData.get(position).getShopname());
				holder.over_total.setText("总需：" + mData.get(position).getZongrenshu());
				holder.over_thisNum.setText(mData.get(position).getGonumber());
				holder.over_getter.setText(mData.get(position).getUsername());
				holder.over_getterJoinNum.setText(mData.get(position).getNumber());
				holder.over_luckyNum.setText(mData.get(position).getQ_user_code());
				holder.over_time.setText(mData.get(position).getFormat_time());
				// Only this image uses the adapter's options, so a missing or failed avatar falls
				// back to icon_head.
				ImageLoader.getInstance().displayImage(mData.get(position).getImg(), holder.mImgHead, options);

				holder.over_mark_shiyuan.setVisibility(View.GONE);
				// Constant-first equals sends a null yunjiage to the final hide branch. Both badge
				// cases also require a room number that TextUtil.isZero accepts.
				if ("10".equals(mData.get(position).getYunjiage()) && TextUtil.isZero(mData.get(position).getRoom_number())) {
					holder.over_mark_shiyuan.setVisibility(View.VISIBLE);
					holder.over_mark_shiyuan.setBackground(mContext.getResources().getDrawable(R.drawable.icon_list_shiyuan));
				} else if ("100".equals(mData.get(position).getYunjiage()) && TextUtil.isZero(mData.get(position).getRoom_number())) {
					holder.over_mark_shiyuan.setVisibility(View.VISIBLE);
					holder.over_mark_shiyuan.setBackground(mContext.getResources().getDrawable(R.drawable.icon_list_baiyuan));
				} else {
					holder.over_mark_shiyuan.setVisibility(View.GONE);
				}
				if ("1".equals(mData.get(position).getIs_miaokai()) && TextUtil.isZero(mData.get(position).getRoom_number())) {
					holder.over_mark_miaokai.setVisibility(View.VISIBLE);
				} else {
					holder.over_mark_miaokai.setVisibility(View.GONE);
				}

				// These clear the ing panel's marks, which may still be visible from an earlier
				// binding of this recycled view.
				holder.ing_mark_shiyuan.setVisibility(View.GONE);
				holder.ing_mark_miaokai.setVisibility(View.GONE);

			}

			// This runs after both branches and applies to both panels. A room number that is not
			// zero shows the icon_label mark on each panel and hides both layout_room_add rows. It
			// also overwrites the titles set above with the bare shop name, dropping the "(第N期)"
			// prefix, so it must stay after the branch code.
			if (!TextUtil.isZero(mData.get(position).getRoom_number())) {
				holder.img_over_mark.setVisibility(View.VISIBLE);
				holder.img_over_mark.setBackgroundResource(R.drawable.icon_label);
				holder.img_mark.setVisibility(View.VISIBLE);
				holder.img_mark.setBackgroundResource(R.drawable.icon_label);
				holder.ing_addto.setVisibility(View.VISIBLE);
				holder.layout_room_add.setVisibility(View.GONE);
				holder.layout_room_add1.setVisibility(View.GONE);
				holder.over_title.setText(mData.get(position).getShopname());
				holder.ing_title.setText(mData.get(position).getShopname());
			} else {
				holder.layout_room_add.setVisibility(View.VISIBLE);
				holder.layout_room_add1.setVisibility(View.VISIBLE);
				holder.img_over_mark.setVisibility(View.GONE);
				holder.img_mark.setVisibility(View.GONE);
				holder.ing_addto.setVisibility(View.VISIBLE);
			}
			// TextUtil.toInt is given 0 as the fallback. When zongrenshu minus canyurenshu is 0,
			// the button reads "揭晓中" and both room-add rows are forced visible, even for room
			// records. For example, two empty strings give 0 - 0 = 0. Any other difference shows
			// "追加".
			if ((TextUtil.toInt(mData.get(position).getZongrenshu(), 0)
					- TextUtil.toInt(mData.get(position).getCanyurenshu(), 0)) == 0) {
				holder.layout_room_add.setVisibility(View.VISIBLE);
				holder.layout_room_add1.setVisibility(View.VISIBLE);
				holder.ing_addto.setText("揭晓中");
			} else {
				holder.ing_addto.setText("追加");
			}
			// Listeners are reattached on every bind, so the captured position is the one this
			// view currently shows. A tap is passed on only when jiexiao_time equals "0" or the
			// remaining count is not zero.
			holder.ing_addto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mData.get(position).getJiexiao_time().equals("0")
							|| (TextUtil.toInt(mData.get(position)
									.getZongrenshu(), 0) - TextUtil
									.toInt(mData.get(position)
											.getCanyurenshu(), 0)) != 0) {
						if (mListener != null) {
							mListener.onAddTo(position);
						}
					}
				}
			});

			// Both look-my-number controls report through the same callback, so the listener
			// cannot tell which panel was tapped.
			holder.ing_lookmyNum.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onLookMyNum(position);
					}
				}
			});

			holder.over_lookmyNum.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onLookMyNum(position);
					}
				}
			});

			// The whole getter-info block is clickable, not just the name text.
			holder.ll_over_getter_info.setOnClickListener(new OnClickListener() {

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
	 * Caches one row's child views. The ing_ and over_ prefixes follow the view ids they were
	 * looked up from.
	 */
	class ViewHolder {
		LinearLayout ll_ing;
		LinearLayout ll_over;
		LinearLayout ll_over_getter_info;

		ImageView ing_head;
		ImageView over_head;

		TextView ing_title;
		TextView ing_total;
		TextView ing_surplus;
		TextView ing_addto;
		TextView ing_thisNum;
		TextView ing_lookmyNum;
		ImageView ing_mark_shiyuan;
		ImageView ing_mark_miaokai;

		TextView over_title;
		TextView over_total;
		TextView over_thisNum;
		TextView over_lookmyNum;
		TextView over_getter;
		TextView over_getterJoinNum;
		TextView over_luckyNum;
		TextView over_time;

		ImageView over_mark_shiyuan;
		ImageView over_mark_miaokai;

		ProgressBar ing_my_pb;

		ImageView img_mark;
		ImageView img_over_mark;

		RoundImageView mImgHead;

		LinearLayout layout_room_add;
		LinearLayout layout_room_add1;

	}

	/**
	 * Optional. Each click handler checks it for null, so taps are ignored until a listener is
	 * set.
	 */
	private IndianaRecordAllListener mListener;

	public void setOnIndianaRecordAllListener(IndianaRecordAllListener listener) {
		mListener = listener;
	}

	/**
	 * Each callback receives the adapter position. The caller looks up the record itself, for
	 * example through getItem.
	 */
	public interface IndianaRecordAllListener {
		public void onAddTo(int position);

		public void onLookMyNum(int position);

		public void onGetterInfo(int position);
	}

}
