/*
 * Feeds a list of SpecialDisCountBean items to an AdapterView, reusing row views through a
 * ViewHolder kept in each view's tag. getView fills each row's image and two titles and uses the
 * item's type to pick which buttons show. Taps on the look, recharge and sign buttons are passed
 * with the row position to an optional OnSpecialDiscountListener. updata swaps the whole list and
 * asks the view to redraw.
 */
package com.ellaza.cxyg.app.activity.home.special.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.home.special.bean.SpecialDisCountBean;
import com.ellaza.cxyg.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SpecialCountAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference and read on every call, so getCount, getItem and getView all throw if it
	 * is null; updata replaces it.
	 */
	private List<SpecialDisCountBean> mData;
	/**
	 * Stays null until setOnSpecialDiscountListener is called, and until then the click handlers
	 * do nothing.
	 */
	private OnSpecialDiscountListener mListener;
	
	public SpecialCountAdapter (Context context, List<SpecialDisCountBean> lsit) {
		mData = lsit;
		mContext = context;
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
		// The position doubles as the id, so ids follow rows rather than items when the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
        if (convertView == null) {
        	 convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_special_count, null);
             holder = new ViewHolder();
             holder.tv_title1 = (TextView) convertView.findViewById(R.id.tv_title1);
             holder.tv_title2 = (TextView) convertView.findViewById(R.id.tv_title2);
             holder.layout_twoBtn = (LinearLayout) convertView.findViewById(R.id.layout_twoBtn);
             holder.tv_look = (TextView) convertView.findViewById(R.id.tv_look);
             holder.tv_recharge = (TextView) convertView.findViewById(R.id.tv_recharge);
             holder.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
             holder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
             // The image size is set only when a row is first inflated, and a reused row keeps
             // those params. Width and height are both a third of the screen width, so a
             // 1080-pixel-wide screen gives a 360 by 360 image.
             ViewGroup.LayoutParams params = holder.imageview.getLayoutParams();
            
             //屏幕的三分之一 
             params.width = ScreenUtil.getScreenWidth(mContext)/3;
             params.height = ScreenUtil.getScreenWidth(mContext)/3;
             holder.imageview.setLayoutParams(params);
             
             convertView.setTag(holder);
        } else {
              holder = (ViewHolder) convertView.getTag();
        }
        // Type "1" shows the two-button layout and hides the sign button, and any other value,
        // including null, does the reverse. Both branches set both views because a reused row may
        // still show the other state.
        if("1".equals(mData.get(position).getType())) {
        	holder.layout_twoBtn.setVisibility(View.VISIBLE);
        	holder.tv_sign.setVisibility(View.GONE);
        } else {
        	holder.layout_twoBtn.setVisibility(View.GONE);
        	holder.tv_sign.setVisibility(View.VISIBLE);
        }
        ImageLoader.getInstance().displayImage(mData.get(position).getThumb(), holder.imageview);
		holder.tv_title1.setText(mData.get(position).getTitle());
		holder.tv_title2.setText(mData.get(position).getTitle1());
		// Listeners are attached again on each bind so they capture this row's position, not the
		// one the reused view showed last.
		holder.tv_look.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					mListener.onLook(position);
				}
			}
		});
		holder.tv_sign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					mListener.ongetWinning(position);
				}
			}
		});
		holder.tv_recharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					mListener.onRecharge(position);
				}
			}
		});
		return convertView ;
	}
	public interface OnSpecialDiscountListener {
		void onLook(int position);
		void onRecharge(int position);
		void ongetWinning(int position);
	}
	/**
	 * Replaces the list reference and calls notifyDataSetChanged so the view requests counts and
	 * rows again.
	 */
	public void updata(List<SpecialDisCountBean> lsit) {
		mData = lsit;
		this.notifyDataSetChanged();
	}
	public void setOnSpecialDiscountListener(OnSpecialDiscountListener listener) {
		this.mListener = listener;
	}
	class ViewHolder {
		ImageView imageview;
		TextView tv_title1;
		TextView tv_title2;
		LinearLayout layout_twoBtn;
		TextView tv_look;
		TextView tv_recharge;
		TextView tv_sign;
	}
}
