/*
 * Shows one user's records as a paged pull-to-refresh list: each page is requested with type "1"
 * and page number pgnm, and results are appended to mData, which the adapter and every click
 * handler index. Refresh resets the page to 1 and makes the next success clear mData first;
 * load-more keeps the page. Taps open shop or room details, and the adapter's row callbacks add
 * the item to the cart, open the user's numbers or open another user's center.
 */
package com.ellaza.cxyg.app.activity.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.adapter.UserIndianaRecordAdapter;
import com.ellaza.cxyg.app.activity.user.bean.UserIndianaRecordBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppConfig;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.fragment.BaseFragment;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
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
 * 个人中心-夺宝记录（类型 "1"），用户 id 取自宿主的 USER_ID
 */
public class UserIndianaRecordFragment extends BaseFragment {
	private XListView xlistview;
	/**
	 * Shared with mAdapter and indexed by every handler, so it is only cleared and appended to,
	 * never reassigned.
	 */
	private List<UserIndianaRecordBean> mData = new ArrayList<UserIndianaRecordBean>();
	private UserIndianaRecordAdapter mAdapter;
	private LoadingDialog mLoadingDlg;
	private int state;
	/**
	 * Starts at 1, goes back to 1 on refresh and advances only after a successful page, so a
	 * failed load-more asks for the same page again.
	 */
	private int pgnm = 1;
	private String id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_indiana_record, null);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onActivityCreated, so id is set before the first request; it is
		// null when the intent has no USER_ID.
		id = activity.getIntent().getStringExtra("USER_ID");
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
		mLoadingDlg.show();
		((TextView) findViewById(R.id.view_empty_txt_1)).setText("还没有夺宝记录哦");
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(true);
		mAdapter = new UserIndianaRecordAdapter(mContext, mData);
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
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
				// The click position is one higher than the mData index, while the adapter
				// callbacks below pass mData indexes directly.
				UserIndianaRecordBean record = mData.get(position - 1);
				Intent intent;
				// A room number of "0" or empty opens shop details; any other value, null
				// included, opens room details marked as coming from the personal center.
				if ("0".equals(record.getRoom_number()) || "".equals(record.getRoom_number())) {
					intent = AppIntent.getShopDetailsActivity(mContext);
				} else {
					intent = AppIntent.getRoomBeanDetailActivity(mContext);
					intent.putExtra("IS_PERSON_CENTER", true);
				}
				intent.putExtra("SHOP_ID", record.getShopid());
				startActivity(intent);
			}
		});
		mAdapter.setOnUserIndianaRecordListenerListener(new UserIndianaRecordAdapter.onUserIndianaRecordListener() {
			@Override
			public void onAddTo(int position) {
				// 跟买：加入购物车并打开购物车页
				UserIndianaRecordBean record = mData.get(position);
				// When xiangou is "1" the quantity is zongrenshu, otherwise yunjiage; the same
				// value is passed as both amount arguments.
				String num = "1".equals(record.getXiangou()) ? record.getZongrenshu() : record.getYunjiage();
				SharedPreferencesUtil.writeCar(mContext, record.getShopid(), num, num);
				Intent intent = AppIntent.getMainActivity(mContext);
				intent.putExtra("KEY_ACTION", 3);
				// setFlags replaces all flags before SINGLE_TOP is added; together they bring back
				// an existing main activity, closing the ones above it, and hand it this intent
				// instead of creating a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}

			@Override
			public void onLookMyNum(int position) {
				Intent intent = AppIntent.getIndianaDetailsActivity(mContext);
				intent.putExtra("SHOP_ID", mData.get(position).getShopid());
				intent.putExtra("USER_ID", id);
				intent.putExtra("TA", "1");
				startActivity(intent);
			}

			@Override
			public void onGetterInfo(int position) {
				Intent intent = AppIntent.getUserCenterActivity(mContext);
				intent.putExtra("USER_ID", mData.get(position).getQ_uid());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).LoadUserCenter(id, "1", pgnm, new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject jo = new JSONObject(s);
					if (jo.getInt("code") == AppCode.CODE_SUCCESS) {
						List<UserIndianaRecordBean> records = new Gson().fromJson(jo.getString("data"),
								new TypeToken<List<UserIndianaRecordBean>>() {
								}.getType());
						// On the first load state is still 0, so the clear is skipped unless
						// ON_REFRESH equals 0; mData is empty then anyway.
						if (state == AppConfig.ON_REFRESH) {
							mData.clear();
						}
						mData.addAll(records);
						// More pages remain while mData holds fewer than count: with count 25 and
						// pages of 10, loads one and two keep load-more on at 10 and 20, and the
						// third reaches 25, turns it off and shows the bottom.
						if (mData.size() < jo.optInt("count")) {
							xlistview.setPullLoadEnable(true);
						} else {
							xlistview.BottomVisible(true);
							xlistview.setPullLoadEnable(false);
						}
						AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), false);
						mAdapter.updata(mData);
						xlistview.setxListViewItemNum(mData.size());
						pgnm++;
					} else if (mData.size() > 0) {
						xlistview.BottomVisible(true);
					} else {
						AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), true);
						goShopping(getView());
						xlistview.BottomVisible(false);
					}
				} catch (JSONException e) {
				} finally {
					// Success, failure code and parse error all reach onComplete here, and onFail
					// calls it too, so every response ends the pull with the current state.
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
}
