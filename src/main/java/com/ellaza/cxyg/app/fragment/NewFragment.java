/*
 * Shows the newest-announced items as a paged, pull-to-refresh list, filtered by a category picked
 * from a drop-down list. pgnm and cateID are shared state read by every page request. Every reload
 * sets pgnm to 1 first, each successful page raises it by one, and choosing a category also clears
 * the rows. Categories and items load through separate requests, and both callbacks reapply the
 * saved category index number. initViews must run before firstLoad and the first requests, because
 * their callbacks write into the lists and views it creates.
 */
package com.ellaza.cxyg.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.newest.Bean.NewBean;
import com.ellaza.cxyg.app.activity.newest.adapter.NewListAdapter;
import com.ellaza.cxyg.app.adapter.CateAdapter;
import com.ellaza.cxyg.app.bean.AllShopCateBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppConfig;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.net.DefaultAsyncCallbackShare;
import com.ellaza.cxyg.app.util.AnimationUtil;
import com.ellaza.cxyg.app.util.OurSystem;
import com.ellaza.cxyg.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 分类商品 */
public class NewFragment extends BaseFragment {

	/**
	 * Shown once in initViews and passed to both request callbacks.
	 */
	private LoadingDialog mLoadingDlg;
	private XListView xlistview;
	private List<NewBean> mData;
	private NewListAdapter mAdapter;
	/**
	 * Next page to request. At 1 the reply replaces the rows; higher values append to them.
	 */
	private int pgnm = 1;// 页码
	/**
	 * Category sent with every page request; stays "0" until a category row is picked.
	 */
	private String cateID = "0";
	/**
	 * Last pull gesture, AppConfig.ON_REFRESH or ON_LOAD, passed to onComplete after each reply;
	 * it keeps its default of 0 until the first gesture.
	 */
	private int state;
	/**
	 * Set while a reload started from the adapter is in flight, so repeated adapter requests are
	 * dropped; both item callbacks clear it.
	 */
	private boolean isrefresh;

	View cateView;// 分类父布局对象
	private boolean isShowCate;// 分类是否显示
	private CateAdapter mCateAdapter;
	private List<AllShopCateBean> mCateData;// 分类
	/**
	 * Index into mCateData of the chosen category, reapplied to the adapter and the title after
	 * every load.
	 */
	private int number = 0;

	// ====view
	private View contanierNoInternet;//加载失败时显示   展示页面指定区域的对象
	private View contanierEmpty;// 数据加载为空时显示
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		return inflater.inflate(R.layout.fragment_new, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initNav(false, "最新揭晓");
		((RelativeLayout) findViewById(R.id.rightBtn)).setVisibility(View.INVISIBLE);
		initViews();
		// Needs mData, mAdapter and xlistview, which initViews has just created.
		firstLoad();
		// 加载数据
		initDatas();

	}

	/**
	 * Hides the category panel only if it is open; callers outside the fragment can use it.
	 */
	public void closeView() {// 关闭所有分类
		if (cateView != null) {
			this.closeAllView(cateView);
		}
	}

	/**
	 * Reloads from page 1, whose reply replaces the pages loaded so far.
	 */
	public void LoadData() {// 从第一页重新加载
		pgnm = 1;
		loadData();
	}
	
	@Override
	public void onResume() {
		super.onResume(); 
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the adapter's timers once the views are gone.
		mAdapter.cancelTimers();
	}

	private void firstLoad(){
			// Empties the rows and tells the adapter before the list's first refresh, so no stale
			// rows are drawn.
			mData.clear();
			mAdapter.notifyDataSetChanged();
			xlistview.fisrtRefresh();
	}
	
	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		mLoadingDlg.show();
		// 分类父布局
		cateView = findViewById(R.id.contanierCate);
		contanierNoInternet = findViewById(R.id.contanierNoInternet);//加载失败时显示
		contanierEmpty = findViewById(R.id.contanierEmpty);// 数据加载为空时显示
		// 分类筛选的控制
		final RelativeLayout allClass = (RelativeLayout) findViewById(R.id.rightBtn);
		allClass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each click flips isShowCate and the button's selected state together, then
				// animates the panel to match.
				if (isShowCate) {
					allClass.setSelected(false);
					isShowCate = false;
				} else {
					allClass.setSelected(true);
					isShowCate = true;
				}
				AnimationUtil.toggleView(cateView, isShowCate);
			}
		});
		// 分类数据
		mCateData = new ArrayList<AllShopCateBean>();
		ListView mCateListView = (ListView) findViewById(R.id.ListView_cate);
		mCateAdapter = new CateAdapter(mContext, mCateData);
		mCateListView.setAdapter(mCateAdapter);
		mCateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Stores the index and id, restarts at page 1 and empties the rows before the
				// request, so rows from the old category vanish at once.
				number = position;
				cateID = mCateData.get(position).getCateid();
				pgnm = 1;
				mCateAdapter.setSelectPosition(position);
				setCartTxt(mCateData.get(position).getName());
				closeAllView(cateView);
				// 加载数据
				mData.clear();
				mAdapter.notifyDataSetChanged();
				loadData();
			}
		});
		// xlistview设置
		mData = new ArrayList<NewBean>();
		xlistview = (XListView) findViewById(R.id.xlistview);
		mAdapter = new NewListAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
		// Load-more starts enabled; loadData turns it off once the server's count is reached or a
		// page is rejected.
		xlistview.setPullLoadEnable(true); 
		// listview的子View的监听  
		mAdapter.setOnNewListListener(new NewListAdapter.OnNewListListener() { 
			@Override
			public void OnToUserCenter(int pos) {
				Intent intent = AppIntent.getUserCenterActivity(mContext);
				intent.putExtra("USER_ID", mData.get(pos).getUid());
				startActivity(intent);
			}
			
			@Override
			public void onRefresh() {
				// Ignores the call while an earlier adapter-started reload is still pending.
				if (!isrefresh) {
					isrefresh = true;
					// Like LoadData, reloads from page 1.
					pgnm = 1;
					loadData();
				}
			}
		});
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Pull-down restarts at page 1. Load-more keeps pgnm, which already points past
				// the last page that loaded.
				state = AppConfig.ON_REFRESH;
				pgnm = 1;
				loadData();
			}

			@Override
			public void onLoadMore() {
				state = AppConfig.ON_LOAD;
				loadData();
			}
		});

		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = AppIntent.getShopDetailsActivity(mContext);
				// The list view's positions run one ahead of mData, so position 1 maps to
				// mData[0].
				intent.putExtra("SHOP_ID", mData.get(position-1).getId());
				startActivity(intent);
			}
		});
		// 没有网络页面-重新加载
		findViewById(R.id.view_NoInternet_txt_goingSeting)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Retry clears the rows and reloads both the first page and the
						// categories.
						mData.clear();
						pgnm = 1;
						loadData();
						loadClassData();
					}
				});
	}

	@Override
	protected void initDatas() { 
		loadClassData();
		loadData();
	}

	/**
	 * Requests page pgnm of category cateID. The success path parses, merges and updates the
	 * footer; the failure path keeps any rows already shown.
	 */
	private void loadData() { 
		AsyncHttpClientUtil.getInstance(mContext).LoadNew(
				String.valueOf(pgnm),
				 // 商品分类
				cateID,
				new DefaultAsyncCallbackShare(
						mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							AnimationUtil.toggleEmptyView(contanierNoInternet,false);
							OurSystem.out("最新揭晓的数据：" + t);
							JSONObject response = new JSONObject(t);
							if (response.getInt("code") == AppCode.CODE_SUCCESS) {
								String array = response.getString("data");
								// Page 1 starts the list over; later pages are appended to it.
								if (pgnm == 1) {
									mData.clear();
								}
								Type type = new TypeToken<List<NewBean>>() {
								}.getType();
								List<NewBean> page = new Gson().fromJson(array, type);
								mData.addAll(page);
								// The countdowns count from the time of page 1, so the rows
								// already shown keep their time when a page is appended.
								if (pgnm == 1) {
									mAdapter.updata(mData);
								} else {
									mAdapter.notifyDataSetChanged();
								}
								// Without a "count" the page still advances and load-more stays
								// as it was.
								if (response.optString("count") != null
										&& !response.optString("count").equals("")) {
									String count = response.getString("count");
									if (mData.size() < Integer.valueOf(count)) {// 不显示没有更多数据
										xlistview.setPullLoadEnable(true);
										xlistview.BottomVisible22(false);
									} else {
										xlistview.BottomVisible(true);
										xlistview.setPullLoadEnable(false);
									}
								}
								// xlistview是否有数据
								AnimationUtil.toggleEmptyView(contanierEmpty, false);
								xlistview.setxListViewItemNum(mData.size());
								
								// Only an accepted reply advances the page, so a failed or
								// rejected load-more asks for the same page again.
								pgnm++;
							} else {
								// A rejected reply while rows exist is read as the end of the
								// data. With no rows, the empty view shows a no-items message
								// instead.
								if (mData.size() > 0) {
									xlistview.BottomVisible(true);//显示 加载完毕
									xlistview.setPullLoadEnable(false);
								} else {
									((TextView) findViewById(R.id.view_empty_txt_1))
											.setText("暂时没有该类商品");
									AnimationUtil.toggleEmptyView(contanierEmpty,
											true);
									goShopping(getView());
									xlistview.BottomVisible(false);//隐藏 加载完毕
									xlistview.setPullLoadEnable(false);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// Runs even after a parse error, so the refresh guard and the pull
							// animation are always released, and the category selection is shown
							// again.
							isrefresh = false;
							onComplete(xlistview, state);

							// 选中数据
							if (mCateData.size() > 0) {
								mCateAdapter.setSelectPosition(number);
								setCartTxt(mCateData.get(number).getName());
							}
						}
					}

					// 数据获取失败
					@Override
					public void onFail(int code, String msg) {
						super.onFail(code, msg);
						onComplete(xlistview, state);
						isrefresh = false;
						// Rows already shown stay on failure; only an empty list gives way to the
						// no-network area, and the empty view is hidden so the two don't overlap.
						if (mData == null || mData.size() <= 0) {
							AnimationUtil.toggleEmptyView(contanierEmpty, false);
							AnimationUtil.toggleEmptyView(contanierNoInternet, true);
						}
					}
				});
	}

	/**
	 * Fetches the category list. The code check, parse and type split match the discovery list,
	 * and a malformed reply leaves the current categories as they were.
	 */
	private void loadClassData() {
		AsyncHttpClientUtil.getInstance(mContext).loadClassify(
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						OurSystem.out("所有商品分类：" + t);
						// 显示分类数据------------------------------------------------
						try {
							List<AllShopCateBean> parsed = new ArrayList<AllShopCateBean>();
							List<AllShopCateBean> typeTwo = new ArrayList<AllShopCateBean>();
							List<AllShopCateBean> others = new ArrayList<AllShopCateBean>();
							JSONObject jsonObject = new JSONObject(t);
							int code = jsonObject.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								Type typeBeans = new TypeToken<List<AllShopCateBean>>() {}.getType();
								parsed = new Gson().fromJson(jsonObject.getString("data"), typeBeans);
							}
							// 类型为"2"的排在前面
							for (int i = 0; i < parsed.size(); i++) {
								// Same stable split as the discovery list: type "2" entries first,
								// each group keeping server order.
								if (parsed.get(i).getType().equals("2")) {
									typeTwo.add(parsed.get(i));
								} else {
									others.add(parsed.get(i));
								}
							}
							mCateData.clear();
							mCateData.addAll(typeTwo);
							mCateData.addAll(others);
							mCateAdapter.updata(mCateData);
						} catch (JSONException e) {

						} finally {
							// 选中数据的保存
							if (mCateData.size() > 0) {
								mCateAdapter.setSelectPosition(number);
								setCartTxt(mCateData.get(number).getName());
							}
						}

					}
				});
	}

	/**
	 * Closes the panel only if it is open, and clears isShowCate so the next toggle click opens it
	 * again.
	 */
	private void closeAllView(View view) {
		if (isShowCate) {
			isShowCate = false;
			AnimationUtil.toggleView(view, false);
		}
	}

	/**
	 * Writes the category name into the title text R.id.allClassfy.
	 */
	private void setCartTxt(String txt) {
		TextView cartTxt = (TextView) findViewById(R.id.allClassfy);
		cartTxt.setText(txt);
	}
}
