/*
 * Shows the user's recharge records as a paged list in an XListView, fetching each page from the
 * server and merging it into one shared row list. The fields pgnm and state are set by onResume or
 * by the list's refresh and load-more callbacks before each request. The success callback reads
 * them to decide whether to replace or append rows. pgnm moves forward only after a successful
 * page. When the server reports a total count, load-more is switched off once the list holds that
 * many rows. A non-success code with no rows shows an empty view, and the right nav button opens
 * the recharge screen.
 */
package com.ellaza.cxyg.app.activity.user;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.adapter.RechargeRecordAdapter;
import com.ellaza.cxyg.app.activity.user.bean.RechargeRecordBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppConfig;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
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

/**
 * 充值记录
 */
public class RechargeRecordActivity extends BaseActivity {
	private XListView xlistview;
	private List<RechargeRecordBean> mData;
	private RechargeRecordAdapter mAdapter;
	private LoadingDialog mLoadingDlg;
	private LinearLayout ll_listview, ll_listIsNull;
	/**
	 * Page number sent with the next request; it starts at 1 and is incremented only after a
	 * successful page, so a failed load-more asks for the same page again.
	 */
	private int pgnm = 1;
	/**
	 * Total record count as last reported by the server, kept as text.
	 */
	private String count;
	/**
	 * 0 for the first load, 1 for refresh, 2 for load-more; only 2 keeps existing rows, every
	 * other value replaces them, and so does page 1 whatever the value.
	 */
	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_record);
		initNav(true, "充值记录", "充值");
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		xlistview.BottomVisible22(false);
		xlistview.setPullLoadEnable(true);
		// Every return to this screen restarts from page 1 in first-load state, so the list is
		// rebuilt rather than extended.
		pgnm = 1;
		state = AppConfig.ON_FIRST_REFRESH;

		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		mLoadingDlg.show();
		// This same list instance is handed to the adapter below, so rows are changed in place and
		// notifyDataSetChanged redraws them; assigning a new list here later would leave the
		// adapter showing the old one.
		mData = new ArrayList<RechargeRecordBean>();
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				state = AppConfig.ON_REFRESH;
				pgnm = 1;
				LoadRechargeRecord();
			}

			@Override
			public void onLoadMore() {
				state = AppConfig.ON_LOAD;
				// Load-more does not touch pgnm; it requests the page number already advanced by
				// the last success.
				LoadRechargeRecord();
			}
		});
		mAdapter = new RechargeRecordAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
	}

	@Override
	protected void initDatas() {
		LoadRechargeRecord();
	}

	private void LoadRechargeRecord() {
		AsyncHttpClientUtil.getInstance(mContext).LoadRechargeRecord(pgnm, new DefaultAsyncCallback(mContext,
				mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				OurSystem.out("---------充值记录：" + s);
				try {
					JSONObject json = new JSONObject(s);
					int code = json.getInt("code");
					if (code == AppCode.CODE_SUCCESS) {
						String data = json.getString("data");
						// The "data" field must hold a JSON array of record objects for this
						// TypeToken to parse.
						Type typeOfT = new TypeToken<List<RechargeRecordBean>>() {
						}.getType();
						List<RechargeRecordBean> records = new Gson().fromJson(
								data, typeOfT);
						// Refresh, initial loads and page 1 clear first so the same page is not
						// listed twice.
						if (state != 2 || pgnm == 1) {
							mData.clear();
						}
						mData.addAll(records);
						// Example: with count "25", after page two holds 20 rows load-more stays
						// on; after page three holds 25 rows, 25 < 25 fails, so the footer is
						// shown and load-more is disabled.
						if (json.getString("count") != null
								&& !json.getString("count").equals("")) {
							count = json.getString("count");
							if (mData.size() < Integer.valueOf(count)) {
								xlistview.setPullLoadEnable(true);
							} else {
								xlistview.BottomVisible(true);
								xlistview.setPullLoadEnable(false);
							}
						}
						AnimationUtil.toggleEmptyView(
								findViewById(R.id.contanierEmpty), false);
						mAdapter.notifyDataSetChanged();
						xlistview.setxListViewItemNum(mData.size());

						// After page 1 loads, pgnm becomes 2, so the next load-more requests page
						// 2; a refresh sets it back to 1.
						pgnm++;
					} else if (code == AppCode.CODE_AGAIN_LOGIN) {
						// The re-login code hands off to loginAgain and closes this screen.
						loginAgain();
						finish();
					} else {
						// For other codes, the empty view is shown only when no rows are held;
						// with rows already listed, only the footer is shown.
						if (mData.size() <= 0) {
							// 在没有数据的前提下 显示无数据页面
							TextView empty_txt1 = (TextView) findViewById(R.id.view_empty_txt_1),
									empty_txt2 = (TextView) findViewById(R.id.view_empty_txt_2);
							ImageView view = (ImageView) findViewById(R.id.NoDataImg);
							empty_txt1.setText("还没有充值记录");
							empty_txt2.setText("");
							AnimationUtil.toggleEmptyView(
									findViewById(R.id.contanierEmpty), true);
							doguess();
							goShopping();
							xlistview.BottomVisible(false);
						} else {
							xlistview.BottomVisible(true);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Runs even after a JSONException, so the list's refresh or load-more
					// indicator is always finished with the current state.
					onComplete(xlistview, state);
				}
			}

			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);

				onComplete(xlistview, state);
			}

			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				// Pauses the calling thread for one second, and only for the first load after
				// onResume.
				if (state == AppConfig.ON_FIRST_REFRESH) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	protected void RightFunction() {
		// On return from the recharge screen, onResume reloads page 1.
		startActivity(AppIntent.getRechargeActivity(mContext));
	}

}
