/*
 * Shows another user's profile header above two paged record lists, with the tab labels kept in
 * step with a ViewPager. A tab click only moves the pager; the page-change listener then calls
 * selectTab, so swipes and clicks update the tabs the same way. The header is filled from one
 * request keyed by the "USER_ID" extra.
 */
package com.ellaza.cxyg.app.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.fragment.UserIndianaRecordFragment;
import com.ellaza.cxyg.app.activity.user.fragment.UserWinningRecordFragment;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 别人的个人中心（USER_ID）：夺宝记录、中奖记录两页，两页的 fragment 自己读 USER_ID
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Created with the activity, and getItem returns these same instances. Index 0 is the indiana
	 * page and index 1 the winning page, in the same order as tabs and lines.
	 */
	private final Fragment[] mFragments = { new UserIndianaRecordFragment(), new UserWinningRecordFragment() };
	private ViewPager viewpager;
	/**
	 * tabs[i], lines[i] and mFragments[i] all describe page i.
	 */
	private TextView[] tabs;
	private View[] lines;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center);
		initNav("个人中心");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		tabs = new TextView[] { (TextView) findViewById(R.id.tv_indiana), (TextView) findViewById(R.id.tv_winning) };
		lines = new View[] { findViewById(R.id.view_line_indianna), findViewById(R.id.view_line_winning) };
		findViewById(R.id.layout_Indianna).setOnClickListener(this);
		findViewById(R.id.layout_Winning).setOnClickListener(this);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mFragments.length;
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments[position];
			}
		});
		viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// Called directly because ViewPager does not call onPageSelected for the first page it
		// shows.
		selectTab(0);
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			// Only the selected tab gets nav_bg_color and a visible underline; INVISIBLE keeps the
			// other underlines' space in the layout.
			tabs[i].setTextColor(getResources().getColor(i == position ? R.color.nav_bg_color : R.color.txt_darkgray_color));
			lines[i].setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the two tab layouts use this listener, so any id other than layout_Indianna means
		// page 1.
		viewpager.setCurrentItem(v.getId() == R.id.layout_Indianna ? 0 : 1);
	}

	@Override
	protected void initDatas() {
		// No loading dialog is used here, and with a code other than success the header stays
		// empty.
		AsyncHttpClientUtil.getInstance(mContext).LoadUserCenterInfo(getIntent().getStringExtra("USER_ID"), new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject jo = new JSONObject(s);
					if (jo.getInt("code") == AppCode.CODE_SUCCESS) {
						JSONObject data = jo.getJSONObject("data");
						// optString returns "" for a missing key, so the labels then show only
						// their "IP：" or "ID：" prefix.
						ImageLoader.getInstance().displayImage(data.optString("img"), (ImageView) findViewById(R.id.user_center_imgHead));
						((TextView) findViewById(R.id.user_center_userName)).setText(data.optString("username"));
						((TextView) findViewById(R.id.user_center_userIP)).setText("IP：" + data.optString("ip"));
						((TextView) findViewById(R.id.user_center_userID)).setText("ID：" + data.optString("uid"));
					}
				} catch (JSONException e) {
				}
			}
		});
	}
}
