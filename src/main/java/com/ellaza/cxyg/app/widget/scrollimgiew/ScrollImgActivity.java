/*
 * Full-screen image pager. onCreate reads the ShopImageBean list from the intent, and initViews
 * wires the close button and the page counter. initDatas installs an adapter that inflates one
 * page per image, loads it through ImageLoader and hides that page's spinner when loading ends,
 * then jumps to the start index.
 */
package com.ellaza.cxyg.app.widget.scrollimgiew;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 全屏查看图片：KEY_IMG_ITEMS 的图片，从 KEY_IMG_POS 开始
 */
public class ScrollImgActivity extends BaseActivity {
	private ViewPager vp_imgs;
	private TextView tv_count;
	private List<ShopImageBean> mData;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scroll_img);
		// Read before the views are set up, since both the counter and the adapter use mData.
		mData = (List<ShopImageBean>) getIntent().getSerializableExtra("KEY_IMG_ITEMS");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		vp_imgs = (ViewPager) findViewById(R.id.vp_imgs);
		tv_count = (TextView) findViewById(R.id.tv_count);
		findViewById(R.id.tv_turn_off).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		vp_imgs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The counter is one-based, so page 0 of 5 shows "1/5".
				tv_count.setText((position + 1) + "/" + mData.size());
			}
		});
	}

	@Override
	protected void initDatas() {
		vp_imgs.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mData.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Not attached on inflate, because the adapter adds the page to the container
				// itself below.
				View page = LayoutInflater.from(mContext).inflate(R.layout.view_scroll_img_item, container, false);
				final View pb = page.findViewById(R.id.pb_loading);
				ImageLoader.getInstance().displayImage(mData.get(position).getImg(), (ImageView) page.findViewById(R.id.img),
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, android.graphics.Bitmap loadedImage) {
								// The spinner is hidden on success and on failure alike.
								pb.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								pb.setVisibility(View.GONE);
							}
						});
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// The start index defaults to 0 when the extra is absent.
		int pos = getIntent().getIntExtra("KEY_IMG_POS", 0);
		vp_imgs.setCurrentItem(pos);
		// Set directly because selecting the page that is already current, such as 0, may not fire
		// onPageSelected.
		tv_count.setText((pos + 1) + "/" + mData.size());
	}
}
