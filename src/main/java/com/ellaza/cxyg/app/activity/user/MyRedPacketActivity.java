/*
 * A red packet list with three tabs sharing one XListView and one mData. tab holds the selected
 * index and is sent as status tab+1, so tab 0 asks for "1" and tab 2 for "3". selectTab resets the
 * list, page and state, shows the loading dialog and fetches. It runs from onResume and from
 * header clicks, so each return to the screen reloads page 1 of the current tab. Each reply is
 * tagged with the tab it was asked for and is ignored once another tab is selected, so a slow
 * reply cannot fill the wrong tab.
 */
package com.ellaza.cxyg.app.activity.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.order.bean.OrderBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppConfig;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.AnimationUtil;
import com.ellaza.cxyg.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的红包: tabs usable / used / not yet issued (status "1" / "2" / "3"); the int extra SELECT picks the first
 * tab shown (RechargeActivity passes 2 for the gift packets just granted).
 */
public class MyRedPacketActivity extends BaseActivity {
	/**
	 * The order here matches fonts, lines and the tab index. The click loop runs over
	 * TAB_IDS.length, while selectTab runs over fonts.length; both have three entries.
	 */
	private static final int[] TAB_IDS = { R.id.ll_my_red_packet_enable, R.id.ll_my_red_packet_hadused,
			R.id.ll_my_red_packet_nosend };
	private TextView[] fonts;
	private View[] lines;
	private XListView xlistview;
	private List<OrderBean.HongbaoBean> mData = new ArrayList<OrderBean.HongbaoBean>();
	private BaseAdapter mAdapter;
	private LoadingDialog mLoadingDlg;
	/**
	 * tab starts from the SELECT extra, defaulting to 0. pgnm and state page the list the same way
	 * as in the income list.
	 */
	private int tab, pgnm = 1, state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_red_packet);
		initNav(true, "我的红包", getString(R.string.exchange_red_bag));
		// Read before initViews, but only applied in onResume, which follows onCreate and does the
		// first load. So onCreate does not call initDatas itself.
		tab = getIntent().getIntExtra("SELECT", 0);
		initViews();
	}

	// Reloaded on every resume, so a packet exchanged by code shows on return.
	@Override
	protected void onResume() {
		super.onResume();
		selectTab(tab);
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		fonts = new TextView[] { (TextView) findViewById(R.id.tv_my_red_packet_enable_font),
				(TextView) findViewById(R.id.tv_my_red_packet_hadused_font),
				(TextView) findViewById(R.id.tv_my_red_packet_nosend_font) };
		lines = new View[] { findViewById(R.id.view_my_red_packet_enable_line),
				findViewById(R.id.view_my_red_packet_hadused_line), findViewById(R.id.view_my_red_packet_nosend_line) };
		for (int i = 0; i < TAB_IDS.length; i++) {
			// A final copy of i, so each click listener captures its own index.
			final int index = i;
			findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(index);
				}
			});
		}
		xlistview = (XListView) findViewById(R.id.xlistview);
		mAdapter = new BaseAdapter() {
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
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.view_my_red_packet_enable, null);
				}
				OrderBean.HongbaoBean item = mData.get(position);
				((ImageView) convertView.findViewById(R.id.iv_image)).setImageResource(tab == 0 ? R.drawable.icon_red_a
						: R.drawable.icon_red_b);
				((TextView) convertView.findViewById(R.id.tv_balance)).setText(item.getType_money() + "夺宝币");
				((TextView) convertView.findViewById(R.id.tv_explain)).setText(item.getType_name() + "\n有效期至："
						+ item.getUse_end_date());
				// The status mark is shown only on the used tab, index 1.
				convertView.findViewById(R.id.iv_status).setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
				return convertView;
			}
		};
		xlistview.setAdapter(mAdapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = AppConfig.ON_REFRESH;
				pgnm = 1;
				initDatas();
			}

			@Override
			public void onLoadMore() {
				state = AppConfig.ON_LOAD;
				initDatas();
			}
		});
	}

	private void selectTab(int index) {
		tab = index;
		for (int i = 0; i < fonts.length; i++) {
			fonts[i].setTextColor(getResources().getColor(i == index ? R.color.nav_bg_color : R.color.txt_darkgray_color));
			lines[i].setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
		}
		// Cleared before the request, so the old tab's rows vanish even if the new tab's reply is
		// dropped or fails.
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xlistview.BottomVisible22(false);
		xlistview.setPullLoadEnable(true);
		pgnm = 1;
		state = AppConfig.ON_FIRST_REFRESH;
		mLoadingDlg.show();
		initDatas();
	}

	@Override
	protected void initDatas() {
		// The tab at request time, compared with the current tab when the reply arrives.
		final int loadTab = tab;
		AsyncHttpClientUtil.getInstance(mContext).LoadMyPacketInfo(pgnm, String.valueOf(tab + 1),
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						// a reply for a tab left meanwhile is dropped
						if (loadTab != tab) {
							return;
						}
						try {
							JSONObject json = new JSONObject(s);
							int code = json.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								Type type = new TypeToken<List<OrderBean.HongbaoBean>>() {
								}.getType();
								List<OrderBean.HongbaoBean> packets = new Gson().fromJson(json.getString("data"), type);
								// As in the income list, only state 2 appends; a tab switch sets a
								// different state, so its first page replaces mData.
								if (state != 2) {
									mData.clear();
								}
								mData.addAll(packets);
								// Example: count 8 with 5 rows shown keeps pulling on; at 8 rows
								// pulling stops and the bottom is shown.
								if (mData.size() < json.optInt("count")) {
									xlistview.setPullLoadEnable(true);
								} else {
									xlistview.BottomVisible(true);
									xlistview.setPullLoadEnable(false);
								}
								mAdapter.notifyDataSetChanged();
								xlistview.setxListViewItemNum(mData.size());
								pgnm++;
							} else if (code == AppCode.CODE_AGAIN_LOGIN) {
								loginAgain();
								// After loginAgain the screen closes.
								finish();
							} else if (state != 2) {
								mData.clear();
								mAdapter.notifyDataSetChanged();
								xlistview.BottomVisible(false);
							} else {
								xlistview.BottomVisible(true);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							((TextView) findViewById(R.id.view_empty_txt_1)).setText("还没有红包哦");
							((TextView) findViewById(R.id.view_empty_txt_2)).setText("");
							// The empty view follows mData after whichever branch ran, including
							// after a parse failure.
							AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
							onComplete(xlistview, state);
						}
					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						onComplete(xlistview, state);
					}
				});
	}

	@Override
	protected void RightFunction() {
		// Returning from the exchange screen triggers onResume, which reloads the current tab.
		startActivity(AppIntent.getExchangeRedPaketActivity(mContext));
	}
}
