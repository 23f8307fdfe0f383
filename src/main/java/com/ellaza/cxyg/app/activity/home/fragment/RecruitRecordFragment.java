/*
 * Shows the user's recruit records in a pull-to-refresh list, one page per request. initViews
 * builds a SimpleAdapter over mData and connects refresh and load-more to initDatas. initDatas
 * fetches page pgnm, replaces or extends mData, uses the server's count to decide whether more
 * pages exist, and advances pgnm. Each response that reaches onSuccess ends by setting the empty
 * view from mData.
 */
package com.ellaza.cxyg.app.activity.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppConfig;
import com.ellaza.cxyg.app.fragment.BaseFragment;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招募记录: the apprentices recruited, paged; pgnm is the next page, state 0/1/2 = first load,
 * refresh, load-more.
 */
public class RecruitRecordFragment extends BaseFragment {
	private XListView xlistview;
	private View no_invite;
	private List<HashMap<String, String>> mData = new ArrayList<HashMap<String, String>>();
	private SimpleAdapter mAdapter;
	private int pgnm = 1, state;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_recruit_record, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		xlistview.fisrtRefresh();
		initDatas();
	}

	@Override
	protected void initViews() {
		xlistview = (XListView) findViewById(R.id.xlistview);
		no_invite = findViewById(R.id.no_invite);
		// The adapter is built over mData itself, so the in-place clear and addAll below need only
		// notifyDataSetChanged.
		mAdapter = rowsAdapter(mData, R.layout.view_recruit_record_item, new String[] { "username", "time", "money" },
				new int[] { R.id.tv_name, R.id.tv_time, R.id.tv_money });
		xlistview.setAdapter(mAdapter);
		// Load-more stays off until a page reports that more records exist.
		xlistview.setPullLoadEnable(false);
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
		AsyncHttpClientUtil.getInstance(mContext).loadRecruitRecord(pgnm, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					int code = json.getInt("code");
					if (code == AppCode.CODE_SUCCESS) {
						// Only state 2 appends. The first load, which runs with state 0, and any
						// other value replace the list.
						if (state != 2) {
							mData.clear();
						}
						mData.addAll(rows(json.getString("data")));
						// "count" is the total number of records on the server.
						boolean more = mData.size() < json.optInt("count");
						// The bottom marker shows only when everything is loaded and at least one
						// row exists. Example: 30 rows against a count of 30 shows it and turns
						// load-more off; 0 rows against a count of 0 shows neither, which leaves
						// no_invite visible.
						xlistview.BottomVisible(!more && !mData.isEmpty());
						xlistview.setPullLoadEnable(more);
						mAdapter.notifyDataSetChanged();
						xlistview.setxListViewItemNum(mData.size());
						// pgnm advances only on success, so after a failure the same page is
						// requested again.
						pgnm++;
					} else if (code == AppCode.CODE_AGAIN_LOGIN) {
						loginAgain();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					onComplete(xlistview, state);
					// This runs even after a JSONException, so the empty view always reflects
					// whatever mData holds.
					no_invite.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
				}
			}

			@Override
			public void onFail(int statusCode, String msg) {
				super.onFail(statusCode, msg);
				onComplete(xlistview, state);
			}
		});
	}
}
