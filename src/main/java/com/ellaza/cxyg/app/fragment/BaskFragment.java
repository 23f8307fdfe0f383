/*
 * Shows a paged list of shared posts, sending the shop id read from the host activity's intent
 * with each request, and lets the user open a post, praise it, comment on it, view its images or
 * open its product. Every load goes through loadBask, which requests page pgnm and appends the
 * parsed page to mData. onResume, pull-to-refresh, load-more and the retry button all reach it
 * after setting pgnm and, for the list gestures, state. The adapter renders mData, so each
 * response updates the list, pgnm and the pull-load flag together, and toggles the empty and
 * no-network placeholders.
 */
package com.ellaza.cxyg.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.bask.adapter.BaskListAdapter;
import com.ellaza.cxyg.app.activity.bask.bean.BaskListBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppConfig;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.AnimationUtil;
import com.ellaza.cxyg.app.util.OurSystem;
import com.ellaza.cxyg.app.widget.scrollimgiew.ShopImageBean;
import com.ellaza.cxyg.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaskFragment extends BaseFragment {

	private XListView xlistview;
	private RelativeLayout layout_car;
	private LinearLayout layout_home,layout_more;
	private TextView tv_carNum;
	private List<BaskListBean> mData;
	/**
	 * Reused buffer for the image viewer, rebuilt from one post's photos on each image tap.
	 */
	private List<ShopImageBean> list;
	private BaskListAdapter mAdapter;
	private LoadingDialog mLoadingDlg;
	/**
	 * Set to AppConfig.ON_REFRESH or ON_LOAD by the list listener before a request; onSuccess
	 * clears mData only for ON_REFRESH, and the value is passed to onComplete.
	 */
	private int state;
	/**
	 * Next page to request, starting at 1; reset to 1 before a fresh load and incremented only
	 * after a successful page is appended.
	 */
	private int pgnm = 1;
	private String sid;
	private boolean isMore = true;
	public final static String SHOP_SID = "SHOP_SID";
	private Animation animation;
	private TextView view_empty_txt;
	private View contanierNoInternet,contanierEmpty;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initNav(false, true, "晒单", "", R.drawable.icon_bask_add);
		initViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		// Read before any request, so every loadBask call carries the same shop id; null when the
		// intent has no such extra.
		sid = getActivity().getIntent().getStringExtra(SHOP_SID);
		return inflater.inflate(R.layout.fragment_bask, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		xlistview.BottomVisible22(false);
		xlistview.setPullLoadEnable(true);
		layout_more.setVisibility(View.GONE);
		// Reloads from page 1 each time the fragment resumes. mData is cleared here directly
		// because state may still hold ON_LOAD from an earlier gesture, in which case onSuccess
		// would append instead of replacing. initViews, run from onActivityCreated before
		// onResume, has already created mData and mAdapter.
		pgnm = 1;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		initDatas();
	}

	@Override
	protected void rightNavBack() {
		super.rightNavBack();
		/*未登录时先跳转登录，已登录则进入“我的中奖记录”*/
		Intent intent = null;
		if (MyApp.uid != null) {intent = AppIntent.getWinningRecordActivity(mContext);} else {
			intent = AppIntent.getLoginActivity(mContext);
		}
		startActivity(intent);
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		// This one dialog is handed to every DefaultAsyncCallback below.
		mLoadingDlg.show();
		list = new ArrayList<ShopImageBean>();
		animation = AnimationUtils.loadAnimation(mContext, R.anim.parise);
		view_empty_txt = (TextView) findViewById(R.id.view_empty_txt_1);
		view_empty_txt.setText("还没有晒单记录哦");

		mData = new ArrayList<BaskListBean>();
		xlistview = (XListView) findViewById(R.id.xlistview);
		layout_more = (LinearLayout) findViewById(R.id.layout_more);
		layout_car = (RelativeLayout) findViewById(R.id.layout_bask_list_car);
		layout_home = (LinearLayout) findViewById(R.id.layout_bask_list_home);
		tv_carNum = (TextView) findViewById(R.id.bask_list_car_num);
		contanierNoInternet = findViewById(R.id.contanierNoInternet);
		contanierEmpty = findViewById(R.id.contanierEmpty);

		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = AppIntent.getBaskDetailsActivity(mContext);
				// The clicked position is one more than the mData index, hence position - 1; with
				// an empty mData the detail screen opens without a BASK_ID extra.
				if (mData.size() > 0) {
					intent.putExtra("BASK_ID",
							mData.get(position - 1).getSd_id());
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

		mAdapter = new BaskListAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
		mAdapter.setOnBaskListListener(new BaskListAdapter.OnBaskListListener() {

			@Override
			public void onPraise(int position) {
				// Adapter callbacks pass the mData index directly, unlike the list click above, so
				// no offset is applied.
				doParise(mData.get(position).getSd_id(), position);
			}

			@Override
			public void onComment(int position) {
				Intent intent = AppIntent.getBaskCommentActivity(mContext);
				intent.putExtra("SD_ID", mData.get(position).getSd_id());
				startActivity(intent);
			}

			@Override
			public void onTry(int position) {
				// An empty shop id means the product cannot be opened, so a toast is shown instead
				// of the detail screen.
				if (!mData.get(position).getShopid().equals("")) {
					Intent intent = AppIntent.getShopDetailsActivity(mContext);
					intent.putExtra("SHOP_ID", mData.get(position).getShopid());
					startActivity(intent);
				} else {
					Toast.makeText(mContext, "此商品已下架", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onImg(int position) {
				// list is shared across taps, so it is cleared before being refilled with this
				// post's photos; the viewer opens at the first image.
				list.clear();
				for (int j = 0; j < mData.get(position).getSd_photolist().size(); j++) {
					ShopImageBean shopimage = new ShopImageBean();
					shopimage.setImg(mData.get(position).getSd_photolist().get(j)
							.toString().trim());
					list.add(shopimage);
				}
				Intent intent = AppIntent.getScrollImgActivity(mContext);
				intent.putExtra("KEY_IMG_POS", 0);
				intent.putExtra("KEY_IMG_ITEMS", (Serializable) list);
				startActivity(intent);
			}
		});
		findViewById(R.id.view_NoInternet_txt_goingSeting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry from the no-network placeholder restarts at page 1 with an empty list.
				mData.clear();
				pgnm=1;
				initDatas();
			}
		});
	}

	@Override
	protected void initDatas() {
		loadBask();
	}

	private void loadBask() {
		AsyncHttpClientUtil
				.getInstance(mContext)
				.loadBaskList(pgnm, sid,
						new DefaultAsyncCallback(mContext, mLoadingDlg) {

							@Override
							public void onSuccess(String result) {
								super.onSuccess(result);
								OurSystem.out("------------晒单分享数据："+result);
								try {
									// Any parsed response hides the no-network placeholder, even
									// one carrying an error code.
									AnimationUtil.toggleEmptyView(contanierNoInternet, false);
									JSONObject jsobj = new JSONObject(result);
									if (jsobj.getInt("code") == AppCode.CODE_SUCCESS) {
										Type listType = new TypeToken<List<BaskListBean>>() {
										}.getType();
										List<BaskListBean> page = new Gson()
												.fromJson(
														jsobj.getString("data"),
														listType);
										// Only pull-to-refresh replaces the list; the initial load
										// and load-more append.
										if (state == AppConfig.ON_REFRESH) {
											mData.clear();
										}
										mData.addAll(page);
										// optString yields an empty string, not null, for a
										// missing key, so a missing count leaves load-more
										// enabled. Otherwise load-more stays on while fewer rows
										// are held than count: with count 25, holding 20 rows
										// keeps it on, while holding 25 turns it off and calls
										// BottomVisible(true).
										if (jsobj.optString("count") != null
												&& !jsobj
														.optString("count")
														.equals("")) {
											String count = jsobj
													.getString("count");
											if (mData.size() < Integer
													.parseInt(count)) {
												xlistview.setPullLoadEnable(true);
											} else {
												xlistview.BottomVisible(true);
												xlistview.setPullLoadEnable(false);
											}
										} else {
											xlistview.setPullLoadEnable(true);
										}
										AnimationUtil.toggleEmptyView(contanierEmpty,
												false);
										xlistview.setxListViewItemNum(mData.size());
										// Advances only after a successful page, so after an error
										// the next request asks for the same page again.
										pgnm++;
									} else {
										// A non-success code on an empty list shows the empty
										// placeholder with its text; with rows already shown it
										// only calls BottomVisible(true).
										if(mData.size()<=0){
											AnimationUtil.toggleEmptyView(contanierEmpty,
													mData.isEmpty());
											goShopping(getView());
											view_empty_txt.setText("还没有分享晒单记录");
											xlistview.BottomVisible(false);
										}else{
											xlistview.BottomVisible(true);
										}
									}
									mAdapter.updata(mData);
								} catch (JSONException e) {
								} finally {
									// In finally, so onComplete gets state whether the page
									// parsed, the code was an error or parsing threw.
									onComplete(xlistview, state);

								}
							}

							@Override
							public void onFail(int code, String message) {
								super.onFail(code, message);
								onComplete(xlistview, state);
								// The no-network placeholder replaces the empty one only when no
								// rows are shown; a failed load-more keeps the existing rows.
								if(mData == null || mData.size()<=0){
									AnimationUtil.toggleEmptyView(contanierEmpty,false);
									AnimationUtil.toggleEmptyView(contanierNoInternet,true);
								}
							}
						});
	}

	/**
	 * Sends a praise request for the post at position, the row index in mData when it was tapped.
	 */
	private void doParise(String sd_id, final int position) {
		AsyncHttpClientUtil.getInstance(mContext).loadBaskParise(sd_id,
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							OurSystem.out("----------点赞数据："+result);
							JSONObject jsobj=new JSONObject(result);
							int code=jsobj.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								// Only a post whose sd_type is "0" is updated: its count goes up
								// by one (e.g. "7" becomes "8") and sd_type becomes "1", so a
								// later success for the same row does not count twice.
								if (mData.get(position).getSd_type().equals("0")) {
									mData.get(position).setParise(true);
									mData.get(position)
											.setZan_number(
													String.valueOf(Integer
															.parseInt(mData
																	.get(position)
																	.getZan_number()) + 1));
									mData.get(position).setSd_type("1");
									mAdapter.doPariseVisible(mData);
									// After one second the praise flag is cleared and the adapter
									// redrawn; the raised count stays.
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											mData.get(position).setParise(false);
											mAdapter.doPariseVisible(mData);
										}
									}, 1 * 1000);
								}
							}else if(code==AppCode.CODE_AGAIN_LOGIN){
								loginAgain();
							}else{
								Toast.makeText(mContext, jsobj.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						}
					}
				});
	}
}
