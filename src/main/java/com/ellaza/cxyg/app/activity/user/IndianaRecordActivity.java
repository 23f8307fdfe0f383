/*
 * Shows purchase records in a two-page ViewPager, with a header per page that shows that page's
 * record count. The arrays fonts, nums and lines are indexed by page position, 0 for all records
 * and 1 for revealed ones. selectTab colours the chosen header and shows its underline. It is
 * driven both by swipes, through the page change listener, and by header clicks, which move the
 * pager. initDatas only reads the counts, and each fragment's pull-to-refresh calls it again so
 * the numbers follow the lists.
 */
package com.ellaza.cxyg.app.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.bean.IndianaCountBean;
import com.ellaza.cxyg.app.activity.user.fragment.IndianaRecordAllFragment;
import com.ellaza.cxyg.app.activity.user.fragment.IndianaRecordHadFragment;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 夺宝记录: tab 0 all records, tab 1 revealed ones, each with its count.
 */
public class IndianaRecordActivity extends BaseActivity {
	private ViewPager viewpager;
	/**
	 * These arrays must keep the same length and order as pages. selectTab loops on fonts.length
	 * and indexes nums and lines with the same i.
	 */
	private TextView[] fonts, nums;
	private View[] lines;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indiana_record);
		initNav(true, "夺宝记录");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		fonts = new TextView[] { (TextView) findViewById(R.id.tv_indiana_record_all_number_font),
				(TextView) findViewById(R.id.tv_indiana_record_had_number_font) };
		nums = new TextView[] { (TextView) findViewById(R.id.tv_indiana_record_all_number),
				(TextView) findViewById(R.id.tv_indiana_record_had_number) };
		lines = new View[] { findViewById(R.id.view_indiana_record_all_line),
				findViewById(R.id.view_indiana_record_had_line) };
		IndianaRecordAllFragment all = new IndianaRecordAllFragment();
		IndianaRecordHadFragment had = new IndianaRecordHadFragment();
		// a pull-to-refresh in either tab re-reads the counts
		all.setOnIndianaRecordFragmentAllListener(new IndianaRecordAllFragment.IndianaRecordFragmentAllListener() {
			@Override
			public void onRefresh() {
				initDatas();
			}
		});
		had.setOnIndianaRecordFragmentHadListener(new IndianaRecordHadFragment.IndianaRecordFragmentHadListener() {
			@Override
			public void onRefresh() {
				initDatas();
			}
		});
		// The adapter hands out these two instances, which are the ones the refresh listeners were
		// set on.
		final Fragment[] pages = { all, had };
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		// With only two pages, a limit of 2 keeps both fragments attached, so swiping does not
		// rebuild either one.
		viewpager.setOffscreenPageLimit(2);
		viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public Fragment getItem(int position) {
				return pages[position];
			}
		});
		viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		findViewById(R.id.ll_indiana_record_all).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(0);
			}
		});
		findViewById(R.id.ll_indiana_record_had).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(1);
			}
		});
		// Needed because the page change listener is not called for the initial page 0, so the
		// headers would start unstyled.
		selectTab(0);
	}

	private void selectTab(int position) {
		for (int i = 0; i < fonts.length; i++) {
			// The selected header and its count share the highlight colour. The others get the
			// gray colour and an INVISIBLE line, which keeps its space in the layout.
			int color = getResources().getColor(i == position ? R.color.nav_bg_color : R.color.txt_darkgray_color);
			fonts[i].setTextColor(color);
			nums[i].setTextColor(color);
			lines[i].setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
		}
	}

	// The counts come with any page of the list; page 1 of type "1" is asked for them alone.
	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).IndianaList("1", 1, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					if (json.getInt("code") == AppCode.CODE_SUCCESS) {
						// On a non-success code, or a JSONException, the counts keep their
						// previous text and no message is shown.
						String count = json.getJSONObject("data").getString("count");
						// data.count is itself a JSON object; Gson maps it to IndianaCountBean.
						// Its two values fill header 0 and header 1.
						IndianaCountBean bean = new Gson().fromJson(count, IndianaCountBean.class);
						nums[0].setText(bean.getAll());
						nums[1].setText(bean.getJiexiao());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
