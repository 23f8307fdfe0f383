/*
 * Shows a paged, pull-to-refresh list of the products in one category, and lets the user add items
 * to the cart. The category id, title and type arrive as intent extras from the category grid, and
 * each page request sends them along with the page counter pgnm. loadData appends each page to
 * mData and puts the server's count in the title. It then turns load-more on or off by comparing
 * the loaded size with that count, and advances pgnm. The refresh listener first resets pgnm to 1
 * and clears the list. The cart badge is re-read from shared preferences on resume and after each
 * add.
 */
package com.ellaza.cxyg.app.activity.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.home.adapter.ClassifyListAdapter;
import com.ellaza.cxyg.app.activity.home.adapter.ClassifyListAdapter.OnClassifyListListener;
import com.ellaza.cxyg.app.bean.HomeShopBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppConfig;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.AddCartAnimationUtil;
import com.ellaza.cxyg.app.util.AnimationUtil;
import com.ellaza.cxyg.app.util.OurSystem;
import com.ellaza.cxyg.app.util.SharedPreferencesUtil;
import com.ellaza.cxyg.app.widget.xlistview.XListView;
import com.ellaza.cxyg.app.widget.xlistview.XListView.IXListViewListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyListActivity extends BaseActivity {
	public static final String CLASSIFY_TITLE = "CLASSIFY_TITLE";
	public static final String CLASSIFY_CATE_ID = "CLASSIFY_CATE_ID";
	public static final String CLASSIFY_CATE_TYPE = "CLASSIFY_CATE_TYPE";
	private LoadingDialog mLoadingDlg;
	private XListView xlistview;
	private List<HomeShopBean> mData;
	private ClassifyListAdapter mAdapter;
	private RelativeLayout Nav_car;
	private TextView Nav_car_num;
	private TextView Nav_car_icon;
	private LinearLayout Nav_left;
	private String cateID = "";
	private String title;
	/**
	 * onCreate replaces the "1" default with the intent extra, which is null if the extra is
	 * absent.
	 */
	private String typeString = "1";
	/**
	 * This is the next page to request, starting at 1. It is advanced only after a successful
	 * page, so a failed or non-success load asks for the same page again.
	 */
	private int pgnm = 1;
	/**
	 * Records which kind of load is in flight (first refresh, refresh or load-more); it is handed
	 * to onComplete when the request ends.
	 */
	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify_list);
		title = getIntent().getStringExtra(CLASSIFY_TITLE);
		cateID = getIntent().getStringExtra(CLASSIFY_CATE_ID);
		typeString = getIntent().getStringExtra(CLASSIFY_CATE_TYPE);
		initNavCar(title);
		initViews();
		// firstLoad must run after initViews because it uses mData, mAdapter and xlistview, which
		// are created there.
		firstLoad();
		initDatas();
	}

	@Override
	protected void onResume() {
		super.onResume();
		updataCar();
	}

	/**
	 * Marks the load as the first refresh and empties the list and its adapter before the initial
	 * request is sent.
	 */
	private void firstLoad() {
		state = AppConfig.ON_FIRST_REFRESH;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xlistview.fisrtRefresh();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		mData = new ArrayList<HomeShopBean>();
		xlistview = (XListView) findViewById(R.id.xlistview);
		Nav_car = (RelativeLayout) findViewById(R.id.Nav_car);
		Nav_car_num = (TextView) findViewById(R.id.Nav_car_num);
		Nav_car_icon = (TextView) findViewById(R.id.tv_car);
		mAdapter = new ClassifyListAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
		mAdapter.setOnClassifyListListener(new OnClassifyListListener() {
			@Override
			public void onAddList(Drawable drawable, int position,
					int[] startLoc) {
				AddCartAnimationUtil.doAnim(mContext, drawable, startLoc,
						Nav_car, ClassifyListActivity.this);
				// The second and third writeCar arguments depend on xiangou. For "1", both are
				// zongrenshu. For "2", they are xg_number and yunjiage. For any other value, they
				// are minNumber and yunjiage.
				if (mData.get(position).getXiangou().equals("1")) {
					SharedPreferencesUtil.writeCar(mContext, mData
							.get(position).getId(),
							mData.get(position).getZongrenshu(), mData.get(
									position).getZongrenshu());
				} else if (mData.get(position).getXiangou().equals("2")) {
					SharedPreferencesUtil.writeCar(mContext, mData
							.get(position).getId(), mData.get(position)
							.getXg_number(), mData.get(position).getYunjiage());
				} else {
					SharedPreferencesUtil.writeCar(mContext, mData
							.get(position).getId(), mData.get(position)
							.getMinNumber(), mData.get(position).getYunjiage());
				}
				// Re-reads the stored cart count so the badge reflects the item just written.
				updataCar();
			}
		});
		Nav_car.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NavCar();
			}
		});
		xlistview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = AppIntent.getShopDetailsActivity(mContext);
				// the list header occupies position 0
				intent.putExtra("SHOP_ID", mData.get(position - 1).getId());
				// The two checks run in this order, so an item with yunjiage "10" and xiangou "1"
				// is sent with SHOP_TYPE "2". An item that matches neither check carries no
				// SHOP_TYPE.
				if (mData.get(position - 1).getYunjiage().equals("10")) {
					intent.putExtra("SHOP_TYPE", "1");
				}
				if (mData.get(position - 1).getXiangou().equals("1")) {
					intent.putExtra("SHOP_TYPE", "2");
				}
				startActivity(intent);
			}
		});
		xlistview.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh restarts at page 1 and clears mData before the request, so the new
				// first page is not appended after old rows.
				state = AppConfig.ON_REFRESH;
				pgnm = 1;
				mData.clear();
				initDatas();
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onLoadMore() {
				// Load-more keeps pgnm, which loadData advanced after the previous successful
				// page.
				state = AppConfig.ON_LOAD;
				initDatas();
			}
		});
	}

	@Override
	protected void initDatas() {
		loadData();
	}

	private void loadData() {
		// Each call sends the current category, page and type. Every outcome of the reply ends in
		// onComplete with the current state.
		AsyncHttpClientUtil.getInstance(mContext).loadClassifyList(cateID, pgnm,typeString,
				new DefaultAsyncCallback(mContext, mLoadingDlg) {

					@Override
					public void onSuccess(String str) {
						super.onSuccess(str);
						try {
							String data = "";
							JSONObject jo = new JSONObject(str);
							int code = jo.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								data = jo.getString("data");
								OurSystem.out("-----------商品分类数据:" + str);
								Type listType = new TypeToken<List<HomeShopBean>>() {
								}.getType();
								Gson gson = new Gson();
								List<HomeShopBean> page = gson.fromJson(data,
										listType);
								// Pages are appended in the order they arrive; because a refresh
								// resets pgnm and clears the list, mData holds pages 1 to n.
								mData.addAll(page);
								// The title gets the total count appended; for example, title T
								// with count 42 becomes T(42).
								initNavCar(title + "(" + jo.optString("count")
										+ ")");
								if (jo.optString("count") != null
										&& !jo.optString("count").equals("")) {
									String num = jo.optString("count");
									// With a count of 42 and 20 rows loaded, load-more stays on.
									// At 42 rows it is turned off and the list bottom is shown. An
									// empty count leaves the load-more setting unchanged.
									if (mData.size() < Integer.valueOf(num)) {
										xlistview.setPullLoadEnable(true);
									} else {
										xlistview.BottomVisible(true);
										xlistview.setPullLoadEnable(false);
									}
								}
								AnimationUtil.toggleEmptyView(
										findViewById(R.id.contanierEmpty), false);
								mAdapter.updata(mData);
								xlistview
										.setxListViewItemNum(mData.size());
								// The page counter is advanced only here, after the page has been
								// added and shown.
								pgnm++;
							} else if (code == AppCode.CODE_AGAIN_LOGIN) {
								loginAgain();
							} else {
								// On any other code, rows already on screen stay, with the list
								// bottom shown. An empty list instead shows the empty view with
								// its message and the extra suggestions.
								if (mData.size() > 0) {
									xlistview.BottomVisible(true);
								} else {
									((TextView) findViewById(R.id.view_empty_txt_1))
											.setText("暂时没有该类商品");
									AnimationUtil.toggleEmptyView(
											findViewById(R.id.contanierEmpty),
											true);
									goShopping();
									doguess();
									xlistview.BottomVisible(false);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// The finally block makes onComplete run on every path through
							// onSuccess, including error codes and parse failures.
							onComplete(xlistview, state);
						}
					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						// A failed request still reports completion with the same state, and
						// leaves pgnm where it was.
						onComplete(xlistview, state);
					}
				});
	}

	/**
	 * The badge shows the stored CAR_NUM when it is above 0. Otherwise it is hidden, which
	 * includes the case where nothing was stored and the default of 0 is read.
	 */
	private void updataCar() {
		if (SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0) > 0) {
			Nav_car_num.setVisibility(View.VISIBLE);
			Nav_car_num.setText(""
					+ (SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0)));
		} else {
			Nav_car_num.setVisibility(View.GONE);
		}
	}
}
