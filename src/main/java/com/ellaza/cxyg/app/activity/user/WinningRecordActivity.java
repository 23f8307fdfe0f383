/*
 * Shows the signed-in user's win records as a paged pull-to-refresh list and opens a record's
 * detail or purchase screen from a row. Every load goes through initDatas, which asks
 * LoadWinRecord for page pgnm; the response handler reads the shared fields pgnm and state to
 * decide whether to replace or append rows. onResume, pull-down refresh and load-more each set
 * state first and then call initDatas. Each request finishes with one onComplete call, whether the
 * body parses or not and whether the request succeeds or fails. initViews must run before
 * onResume, because onResume uses xlistview.
 */
package com.ellaza.cxyg.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.adapter.WinningRecordAdapter;
import com.ellaza.cxyg.app.activity.user.bean.WinningRecordBean;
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
 * 中奖记录: paged; a row opens its WinningDetailActivity (extra RECORD_ID).
 */
public class WinningRecordActivity extends BaseActivity {
	/**
	 * Rows shown by the adapter; the adapter holds this same list, so it is filled in place and
	 * never replaced.
	 */
	private XListView xlistview;
	private List<WinningRecordBean> mData = new ArrayList<WinningRecordBean>();
	private WinningRecordAdapter mAdapter;
	private LoadingDialog mLoadingDlg;
	/**
	 * Next page to request: it starts at 1, goes up by one after each successful page, and goes
	 * back to 1 on resume and on refresh.
	 */
	private int pgnm = 1;
	/**
	 * Mode of the request in flight, set just before initDatas and read again when the response
	 * arrives.
	 */
	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_winning_record);
		initNav(true, "中奖记录");
		initViews();
	}

	// Reloaded from page 1 on every resume, so a receipt confirmed in the detail shows here.
	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables load-more, which is turned off after the last page arrives, so the reload
		// from page 1 can page again.
		xlistview.BottomVisible22(false);
		xlistview.setPullLoadEnable(true);
		pgnm = 1;
		state = AppConfig.ON_FIRST_REFRESH;
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		mLoadingDlg.show();
		xlistview = (XListView) findViewById(R.id.xlistview);
		mAdapter = new WinningRecordAdapter(mData, mContext);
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
				// pgnm is left alone here, so load-more asks for the page after the last one that
				// succeeded.
				initDatas();
			}
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the list's pull header
				Intent intent = AppIntent.getWinningDetailActivity(mContext);
				intent.putExtra("RECORD_ID", mData.get(position - 1).getId());
				startActivity(intent);
			}
		});
		mAdapter.setOnonWinningRecordListener(new WinningRecordAdapter.onWinningRecordListener() {
			@Override
			public void onLookMyNum(int position) {
				Intent intent = AppIntent.getIndianaDetailsActivity(mContext);
				// Unlike the row click, the adapter's position indexes mData directly, with no
				// header offset.
				intent.putExtra("SHOP_ID", mData.get(position).getShopid());
				intent.putExtra("TA", "0");
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).LoadWinRecord(pgnm, new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					int code = json.getInt("code");
					if (code == AppCode.CODE_SUCCESS) {
						Type type = new TypeToken<List<WinningRecordBean>>() {
						}.getType();
						List<WinningRecordBean> records = new Gson().fromJson(json.getString("data"), type);
						// When state is 2 the new page is appended; any other state replaces all
						// rows.
						if (state != 2) {
							mData.clear();
						}
						mData.addAll(records);
						// optInt returns 0 when "count" is absent, so paging then stops after any
						// page; with count 25 and 25 rows held, load-more is turned off.
						if (mData.size() < json.optInt("count")) {
							xlistview.setPullLoadEnable(true);
						} else {
							xlistview.BottomVisible(true);
							xlistview.setPullLoadEnable(false);
						}
						AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), false);
						mAdapter.notifyDataSetChanged();
						xlistview.setxListViewItemNum(mData.size());
						// Only a successful page moves pgnm on, so a failed load-more asks for the
						// same page again.
						pgnm++;
					} else if (code == AppCode.CODE_AGAIN_LOGIN) {
						loginAgain();
						finish();
					} else if (state != 2) {
						mData.clear();
						mAdapter.notifyDataSetChanged();
						((TextView) findViewById(R.id.view_empty_txt_1)).setText("还没有中奖记录哦");
						((TextView) findViewById(R.id.view_empty_txt_2)).setText("");
						AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), true);
						goShopping();
						xlistview.BottomVisible(false);
					} else {
						xlistview.BottomVisible(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Runs even when the body is not valid JSON, so the list is told that the
					// request has ended.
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
}
