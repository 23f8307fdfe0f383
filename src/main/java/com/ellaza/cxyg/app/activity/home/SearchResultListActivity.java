/*
 * Shows the paged goods list for the search word passed in the SEARCH_INFO extra, with an
 * add-to-cart action on each row and a cart badge in the header. Pull-to-refresh sets state to
 * refresh and resets pgnm to 1, and load-more sets state to load; both then call initDatas.
 * initDatas appends the page, uses the server's count to decide whether more pages remain, and
 * advances pgnm. The cart badge is read from shared preferences on resume and after each add.
 */
package com.ellaza.cxyg.app.activity.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.home.adapter.SearchResultListAdapter;
import com.ellaza.cxyg.app.bean.HomeShopBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppConfig;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.AddCartAnimationUtil;
import com.ellaza.cxyg.app.util.AnimationUtil;
import com.ellaza.cxyg.app.util.SharedPreferencesUtil;
import com.ellaza.cxyg.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果，分页
 */
public class SearchResultListActivity extends BaseActivity {
	private LoadingDialog mLoadingDlg;
	private XListView xlistview;
	private List<HomeShopBean> mData = new ArrayList<HomeShopBean>();
	private SearchResultListAdapter mAdapter;
	private View Nav_car;
	private TextView Nav_car_num;
	private String search;
	/**
	 * pgnm is the next page to request. It advances only after a successful page, so a failed
	 * load-more asks for the same page again.
	 */
	private int pgnm = 1;
	/**
	 * state keeps its default of 0 until a refresh or load-more sets it, so the first load from
	 * onCreate runs with 0.
	 */
	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result_list);
		search = getIntent().getStringExtra("SEARCH_INFO");
		initNavCar(search);
		initViews();
		xlistview.fisrtRefresh();
		initDatas();
	}

	@Override
	protected void onResume() {
		super.onResume();
		updataCar();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		xlistview = (XListView) findViewById(R.id.xlistview);
		Nav_car = findViewById(R.id.Nav_car);
		Nav_car_num = (TextView) findViewById(R.id.Nav_car_num);
		mAdapter = new SearchResultListAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
		mAdapter.setOnSearchResultListListener(new SearchResultListAdapter.OnSearchResultListListener() {
			@Override
			public void onAddList(Drawable drawable, int pos, int[] startLocation) {
				AddCartAnimationUtil.doAnim(mContext, drawable, startLocation, Nav_car, SearchResultListActivity.this);
				HomeShopBean bean = mData.get(pos);
				// The values written depend on xiangou: "1" passes zongrenshu for both numbers,
				// "2" passes xg_number with yunjiage, and any other value passes getMinNumber with
				// yunjiage.
				if (bean.getXiangou().equals("1")) {
					SharedPreferencesUtil.writeCar(mContext, bean.getId(), bean.getZongrenshu(), bean.getZongrenshu());
				} else if (bean.getXiangou().equals("2")) {
					SharedPreferencesUtil.writeCar(mContext, bean.getId(), bean.getXg_number(), bean.getYunjiage());
				} else {
					SharedPreferencesUtil.writeCar(mContext, bean.getId(), bean.getMinNumber(), bean.getYunjiage());
				}
				// The badge is re-read from the stored CAR_NUM right after the write.
				updataCar();
			}
		});
		Nav_car.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavCar();
			}
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position is one past the mData index, so row 1 maps to mData[0] and row
				// 0 is not backed by mData.
				HomeShopBean bean = mData.get(position - 1);
				Intent intent = AppIntent.getShopDetailsActivity(mContext);
				intent.putExtra("SHOP_ID", bean.getId());
				// SHOP_TYPE is set by two independent checks in this order: yunjiage "10" gives
				// "1", then xiangou "1" gives "2". A bean that matches both is sent with "2", and
				// one that matches neither gets no SHOP_TYPE extra.
				if (bean.getYunjiage().equals("10")) {
					intent.putExtra("SHOP_TYPE", "1");
				}
				if (bean.getXiangou().equals("1")) {
					intent.putExtra("SHOP_TYPE", "2");
				}
				startActivity(intent);
			}
		});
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

	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).loadSearchList(search, pgnm, new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject jo = new JSONObject(s);
					if (jo.getInt("code") == AppCode.CODE_SUCCESS) {
						List<HomeShopBean> page = new Gson().fromJson(jo.getString("data"), new TypeToken<List<HomeShopBean>>() {
						}.getType());
						// Only a refresh clears the list; load-more and the first load append the
						// new page.
						if (state == AppConfig.ON_REFRESH) {
							mData.clear();
						}
						mData.addAll(page);
						// optInt gives 0 when count is missing, which ends paging. Example: 20
						// rows held against a count of 45 keeps load-more on; once 45 are held,
						// the bottom marker shows and load-more is turned off.
						if (mData.size() < jo.optInt("count")) {
							xlistview.setPullLoadEnable(true);
						} else {
							xlistview.BottomVisible(true);
							xlistview.setPullLoadEnable(false);
						}
						AnimationUtil.toggleEmptyView(findViewById(R.id.sorry), mData.isEmpty());
						mAdapter.updata(mData);
						xlistview.setxListViewItemNum(mData.size());
						pgnm++;
					} else if (mData.size() > 0) {
						xlistview.BottomVisible(true);
					} else {
						AnimationUtil.toggleEmptyView(findViewById(R.id.sorry), true);
						xlistview.BottomVisible(false);
					}
				} catch (JSONException e) {
				} finally {
					// onComplete is called both here in finally and in onFail, so every request
					// reaches it with the state it ran under, whatever the outcome.
					onComplete(xlistview, state);
				}
			}

			@Override
			public void onFail(int code, String msg) {
				super.onFail(code, msg);
				onComplete(xlistview, state);
			}
		});
	}

	private void updataCar() {
		int num = SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0);
		// A count of zero or less hides the badge, though its text is still set.
		Nav_car_num.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
		Nav_car_num.setText("" + num);
	}
}
