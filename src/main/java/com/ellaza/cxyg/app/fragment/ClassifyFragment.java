/*
 * Shows product categories as a row of tabs and, below them, a paged product list for the selected
 * category. loadData fetches the categories once, drops those whose type is "2", builds one tab
 * per remaining category and selects the first, which starts loadlistData. Tab taps,
 * pull-to-refresh and load-more call loadlistData again through the shared cateid, pgnm and state.
 * Products accumulate in xmData, which the adapter renders and the add-to-cart and item-click
 * handlers index into; adding to cart also asks the host MainActivity to update its cart count.
 */
package com.ellaza.cxyg.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.cxyg.app.MainActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.home.adapter.ClassifyListAdapter2;
import com.ellaza.cxyg.app.activity.home.bean.ClassifyBean;
import com.ellaza.cxyg.app.bean.HomeShopBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppConfig;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.dialog.shopdetailsdialog.ShopDetailsDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.AddCartAnimationUtil;
import com.ellaza.cxyg.app.util.OurSystem;
import com.ellaza.cxyg.app.util.SharedPreferencesUtil;
import com.ellaza.cxyg.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyFragment extends BaseFragment {

	private LinearLayout layout_search;
	private LinearLayout layout_type;
	private View cartEndLoacition;

	private XListView xlistview;
	private LoadingDialog mLoadingDlg;
	private ClassifyListAdapter2 mAdapter;
	/**
	 * Categories left after filtering; each entry's index matches its tab in tabs.
	 */
	private List<ClassifyBean> mData;
	/**
	 * Products of the selected category across all loaded pages, rendered by mAdapter.
	 */
	private List<HomeShopBean> xmData;
	private String cateid;
	/**
	 * ON_REFRESH or ON_LOAD from the last list gesture, passed to onComplete when a request
	 * finishes.
	 */
	private int state;
	/**
	 * Next product page to request for cateid, starting at 1.
	 */
	private int pgnm = 1;

	/**
	 * One inflated tab view per category; selected is the index of the selected tab, starting at 0.
	 */
	private View tabs[];
	private int selected=0;
	private ShopDetailsDialog shopdialog;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_classify, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		shopdialog = new ShopDetailsDialog(mContext);
		mLoadingDlg.show();
		mData = new ArrayList<ClassifyBean>();
		xmData = new ArrayList<HomeShopBean>();

		cartEndLoacition = findViewById(R.id.cartEndLoacition);
		layout_search = (LinearLayout) findViewById(R.id.layout_search);
		layout_type = (LinearLayout) findViewById(R.id.layout_type);
		xlistview = (XListView) findViewById(R.id.xlistview);
		mAdapter = new ClassifyListAdapter2(mContext, xmData);
		xlistview.setAdapter(mAdapter);
		
		mAdapter.setOnClassifyListListener2(new ClassifyListAdapter2.OnClassifyListListener2() {
			@Override
			public void onAddList(Drawable drawable, int position, int[] start_location) {
				AddCartAnimationUtil.doAnim(mContext, drawable, start_location,
						cartEndLoacition,getActivity());
				// What is written to the cart depends on xiangou: "1" stores zongrenshu for both
				// values, "2" stores xg_number with yunjiage, and any other value stores minNumber
				// with yunjiage.
				if (xmData.get(position).getXiangou().equals("1")){
					SharedPreferencesUtil.writeCar(mContext, xmData.get(position)
							.getId(),
							xmData.get(position).getZongrenshu(), xmData.get(position)
							.getZongrenshu());
				}else if (xmData.get(position).getXiangou().equals("2")) {
					SharedPreferencesUtil.writeCar(mContext, xmData.get(position)
							.getId(),
							xmData.get(position).getXg_number(), xmData.get(position)
									.getYunjiage());
				}else {
					SharedPreferencesUtil.writeCar(mContext, xmData.get(position)
							.getId(),
							xmData.get(position).getMinNumber(), xmData.get(position)
									.getYunjiage());
				}
				((MainActivity) getActivity()).upCarnum();
			}
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = AppIntent.getShopDetailsActivity(mContext);
				// position - 1 maps the clicked row to xmData. SHOP_TYPE is "1" when yunjiage is
				// "10", but the later xiangou check overwrites the same key with "2", so an item
				// matching both gets "2".
				intent.putExtra("SHOP_ID", xmData.get(position-1).getId());
				if(xmData.get(position-1).getYunjiage().equals("10")){
					intent.putExtra("SHOP_TYPE", "1");	
					}
				if(xmData.get(position-1).getXiangou().equals("1")){
					intent.putExtra("SHOP_TYPE", "2");	
					}
				startActivity(intent);
			}
		});

		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				state=AppConfig.ON_REFRESH;
				pgnm=1;
				// Clearing xmData before the request makes page 1 replace the list instead of
				// extending it.
				xmData.clear();
				loadlistData();
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onLoadMore() {
				// Requests page pgnm, already advanced past the last loaded page.
				state=AppConfig.ON_LOAD;
				loadlistData();
			}

		});

		layout_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getSearchActivity(mContext);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initDatas() {
		loadData();
	}

	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).loadClassify(
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@SuppressLint("InflateParams")
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							OurSystem.out("首页分类："+result);
							JSONObject jsobj = new JSONObject(result);
							if (jsobj.getInt("code") == AppCode.CODE_SUCCESS) {
								Type typeOfCateBean = new TypeToken<List<ClassifyBean>>() {}.getType();
								// Replaces the empty list made in initViews; on an error code
								// mData stays empty and no tabs are built.
								mData = new Gson().fromJson(jsobj.getString("data"), typeOfCateBean);
							}
							// Removing shifts later entries down, so i steps back to recheck the
							// same index: for types "2","2","1" both "2" entries are removed and
							// only the "1" entry stays.
							for (int i = 0; i < mData.size(); i++) {
								if(mData.get(i).getType().equals("2")){
									mData.remove(i);
									i--;
								}
							}
							// Tabs are built after filtering, so a tab's index is also its
							// category's index in mData.
							tabs=new View[mData.size()];
							for (int i = 0; i < tabs.length; i++) {
								// index is a final copy of i so each click listener keeps its own
								// tab number.
								final int index=i;
								tabs[index]=LayoutInflater.from(mContext).inflate(R.layout.view_classify_item2,null);
								layout_type.addView(tabs[index]);
								ImageView img=(ImageView) tabs[index].findViewById(R.id.classify_item_img);
								TextView title=(TextView) tabs[index].findViewById(R.id.classify_item_title);
								ImageLoader.getInstance().displayImage(mData.get(index).getThumb(), img);
								title.setText(mData.get(i).getName());
								tabs[index].setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										// Tapping the selected tab does nothing; another tab moves
										// the selection, clears the product list, switches cateid,
										// shows the loading dialog and loads page 1 of that
										// category.
										if(selected!=index){
											tabs[selected].setSelected(false);
											tabs[index].setSelected(true);
											selected=index;
											pgnm=1;
											xmData.clear();
											mAdapter.notifyDataSetChanged();
											cateid=mData.get(index).getCateid();
											mLoadingDlg.show();
											loadlistData();
										}
									}
								});
							}
							// With no categories left after filtering there is no tab to select.
							if (tabs.length > 0) {
								// Does what a tap on tab 0 would, leaving selected at its initial
								// 0.
								tabs[0].setSelected(true);
								cateid=mData.get(0).getCateid();
								loadlistData();
							}
						} catch (JSONException e) {
						}
					}
				});
	}

	private void loadlistData() {
		AsyncHttpClientUtil.getInstance(mContext).loadClassifyList(cateid,pgnm,"1",
				new DefaultAsyncCallback(mContext,mLoadingDlg) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject js = new JSONObject(result);
							if (js.getInt("code") == AppCode.CODE_SUCCESS) {
								String data = js.getString("data");
								OurSystem.out("-----------商品分类数据:"+result);
								Type typeOfT = new TypeToken<List<HomeShopBean>>(){}.getType();
								List<HomeShopBean> page=new Gson().fromJson(data, typeOfT);
								// Pages are appended; clearing for a new category or a refresh
								// happens before the request.
								xmData.addAll(page);
								// Unlike the post list, a missing count leaves the pull-load flag
								// as it was. With count 30, holding 20 products keeps load-more on
								// and holding 30 turns it off.
								if (js.optString("count") != null && !js.optString("count").equals("")) {
									String count = js.optString("count");
									if (xmData.size() < Integer.valueOf(count)) {
										xlistview.setPullLoadEnable(true);
									} else {
										xlistview.setPullLoadEnable(false);
									}
								}
								xlistview.setxListViewItemNum(xmData.size());
								mAdapter.updata(xmData);
								// Moves to the next page only after a page was appended.
								pgnm++;
							}
						} catch (JSONException e) {
							 e.printStackTrace();
						}finally{
							// In finally, so onComplete gets state whether or not parsing
							// succeeded.
							onComplete(xlistview, state);
						}
					}
					@Override
					public void onFail(int code, String message) {
						super.onFail(code, message);
						// On failure pgnm is unchanged, so the next load-more requests the same
						// page.
						onComplete(xlistview, state);
					}
		});
	}
}
