/*
 * Binds CateBean items to category grid cells, each showing an icon and a title. Cell width and
 * icon size are derived once in the constructor from the screen width for five columns. Icons load
 * with exact scaling, RGB_565 bitmaps, no memory or disk cache and a 100 ms fade-in. Rows are
 * reused through a ViewHolder tag.
 */
package com.ellaza.cxyg.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.bean.CateBean;
import com.ellaza.cxyg.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class HomeDtCateAdapter extends BaseAdapter {
	private Context mContext;
	private List<CateBean> mData;
	private ImageLoader imageLoader;
	private int w, h, imgWh;
	private DisplayImageOptions options;
	
	public HomeDtCateAdapter(Context context, List<CateBean> mData) {
		super();
		this.mData = mData;
		this.mContext = context;
		imageLoader = ImageLoader.getInstance();
		// Cell width for five columns, using integer division; for example, (1080 - 3) / 5 = 215
		// px.
		w = (ScreenUtil.getScreenWidth(mContext)-3) / 5;	// 格子宽
		// proportion is only printed; nothing else uses it.
		float proportion = (float) ScreenUtil.getScreenHeight(mContext)/ScreenUtil.getScreenWidth(mContext);		//屏幕宽高比
		System.out.println("---------****屏幕宽高比**** ： "+proportion);
		h = w + ScreenUtil.getPixel(mContext, 5)-40;		// 格子高
		// Icon side is the cell width minus getPixel(mContext, 25) minus 20 px. For example, with
		// w = 215 and getPixel returning 75, the side is 120 px.
		imgWh = w - ScreenUtil.getPixel(mContext, 25)-20;		// 图标宽高
		// Because caching is off in memory and on disk, each bind fetches and decodes the icon
		// again.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(false)
				.cacheOnDisk(false)
				.displayer(new FadeInBitmapDisplayer(100,false,false,false))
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
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder vh;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.view_home_dt_cate_item, null);
			vh = new ViewHolder();
			vh.img = (ImageView) view.findViewById(R.id.IV_item_img);
			vh.tiTxt = (TextView) view.findViewById(R.id.TV_item_name);
			// Layout params are set only when a row is inflated; recycled rows keep the ones they
			// already have.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(lp);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(imgWh, imgWh);
			llp.setMargins(0, 10, 0, 0);
			vh.img.setLayoutParams(llp);
			view.setTag(vh);
		}else{
			vh = (ViewHolder) view.getTag();
		}
		CateBean bean = mData.get(position);
		// 获取图片的全路径
		String path = bean.getThumb();
		// A null thumb skips loading and clears the reused view of the previous item's icon.
		if(path != null){
			imageLoader.displayImage(path, vh.img, options);
		}else{
			imageLoader.cancelDisplayTask(vh.img);
			vh.img.setImageDrawable(null);
		}
		vh.tiTxt.setText(bean.getTitle());
		return view;
	}
	
	class ViewHolder{
		ImageView img;
		TextView tiTxt;
	}
	
}
