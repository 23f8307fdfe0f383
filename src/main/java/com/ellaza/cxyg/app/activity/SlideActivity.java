/*
 * Shows three full-screen guide images in a ViewPager with a row of dots beneath, one per image,
 * and moves the highlighted dot as pages change. Tapping the last image opens the main screen and
 * closes the guide. onCreate must call initDatas first, since it creates the dot list and sizes.
 * initViews then fills mData and attaches the adapter, and initIndicators runs last because it
 * needs both.
 */
package com.ellaza.cxyg.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.adapter.SildAdapter;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */
public class SlideActivity extends BaseActivity{

	private ViewPager mViewPager;// 轮播图组件
	private SildAdapter mAdapter;// 图片适配器
	private LinearLayout mIndicatorView;// 小圆点容器
	private List<View> mData = new ArrayList<View>();// 轮播图图片集合数据
	private List<View> indicators;// 存放多个小圆点
	private int selectRes = R.drawable.img_select_icon;// 选中的样式
	private int unSelectRes = R.drawable.img_unselect_icon;// 没有选中的样式
	private int currentIndex;// 当前选中的图片数组角标
	private int preIndex;// 上一张图片的角标
	private int padding, wh;// 小圆点的间隔和宽高
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slide);
		initDatas();
		initViews();
		initIndicators();
	}
	@Override
	protected void initViews() {
		mIndicatorView = (LinearLayout) findViewById(R.id.contanierIndicator);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		final View mDes1 = new View(mContext);
		final View mDes2 = new View(mContext);
		final View mDes3= new View(mContext);
		mDes1.setBackgroundResource(R.drawable.slide1_img);
		mDes2.setBackgroundResource(R.drawable.slide2_img);
		mDes3.setBackgroundResource(R.drawable.slide3_img);
		mData.add(mDes1);
		mData.add(mDes2);
		mData.add(mDes3);
		mAdapter= new SildAdapter(mData);
		mViewPager.setAdapter(mAdapter);// 设置适配器
		// 设置适配器监听切换事件
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Only two dots change: the one at preIndex is cleared and the new one is
				// highlighted, so exactly one stays selected. Example: moving from page 0 to 1
				// clears dot 0, highlights dot 1 and sets preIndex to 1.
				currentIndex = position;
				indicators.get(preIndex).setBackgroundResource(unSelectRes);
				preIndex = currentIndex;
				indicators.get(currentIndex).setBackgroundResource(selectRes);
				// 最后一张图片点击进入主页
				if(position==mData.size()-1){
					// The click listener is attached only once the last page has been selected, so
					// tapping earlier images does nothing; selecting it again just replaces the
					// listener.
					mDes3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent =AppIntent.getMainActivity(mContext);
							startActivity(intent);
							finish();
						}
					});
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}
	@Override
	protected void initDatas() {
		indicators= new ArrayList<View>();
		padding=ScreenUtil.getPixel(mContext, 1);
		wh = ScreenUtil.getPixel(mContext, 5);
	}
	/**
	 * 初始化所有小圆点并绑定轮播图 
	 */
	private void initIndicators() {
		mIndicatorView.removeAllViews();
		indicators.clear();
		// Builds one dot per entry in mData, three here, each starting unselected.
		for (int i = 0; i < mData.size(); i++) {
			View mIndicator= createIndicator();
			indicators.add(mIndicator);
			mIndicatorView.addView(mIndicator);
			mIndicator.setBackgroundResource(unSelectRes);
		}
		// currentIndex is 0 on the first run, so the first dot starts highlighted; the size check
		// avoids calling get on an empty list.
		if(indicators.size()>0)
			indicators.get(currentIndex).setBackgroundResource(selectRes);

	}

	/**
	 * 创建一个小圆点并返回
	 */
	private View createIndicator() {
		TextView textView = new TextView(mContext);
		// 初始化点的宽高
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh,wh);
		// 设置点的间隔
		lp.leftMargin = padding;
		lp.rightMargin = padding;
		textView.setLayoutParams(lp);
		return textView;
	}

}
