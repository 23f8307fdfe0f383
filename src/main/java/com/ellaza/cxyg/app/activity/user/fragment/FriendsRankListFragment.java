/*
 * Shows a ranking list: after the host activity is created it finds the list view, then requests
 * the invite-friends rank list and, on a success code, binds the rows of the response's data field
 * to a row layout.
 */
package com.ellaza.cxyg.app.activity.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.fragment.BaseFragment;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜: who invited the most friends; data is the list in rank order.
 */
public class FriendsRankListFragment extends BaseFragment {
	private ListView listview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_firends_rank_list, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must run before initDatas, because the response callback sets the adapter on
		// listview.
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		listview = (ListView) findViewById(R.id.listview_rank_list);
	}

	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).LoadInviteFriendsRankList(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					// With any other code the list gets no adapter and stays empty; a malformed
					// response only prints its stack trace.
					if (json.getInt("code") == AppCode.CODE_SUCCESS) {
						// The key array and the id array pair up by index, so "rank" fills
						// tv_rank, "img" iv_head, "username" tv_name and "friend_num"
						// tv_friends_num; reordering one array without the other swaps the
						// columns.
						listview.setAdapter(rowsAdapter(rows(json.getString("data")), R.layout.view_friends_rank_list_item,
								new String[] { "rank", "img", "username", "friend_num" },
								new int[] { R.id.tv_rank, R.id.iv_head, R.id.tv_name, R.id.tv_friends_num }));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
