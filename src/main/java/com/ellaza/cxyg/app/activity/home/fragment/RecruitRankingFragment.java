/*
 * Fetches the recruit ranking once, when the fragment's activity is created, and shows it in a
 * plain list. rows turns the server's data array into string maps, and rowsAdapter binds the rank,
 * username and tudi_num keys to the row's three text views. An empty array shows the no_invite
 * view instead. A re-login code hands over to loginAgain, and any other code changes nothing.
 */
package com.ellaza.cxyg.app.activity.home.fragment;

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

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招募排行榜: users by apprentice count, in the server's order.
 */
public class RecruitRankingFragment extends BaseFragment {
	private ListView listview;
	private View no_invite;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_recruit_ranking, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views are looked up before the request starts because the callback writes to them.
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		listview = (ListView) findViewById(R.id.listview);
		no_invite = findViewById(R.id.no_invite);
	}

	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).loadRecruitRanking(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					int code = json.getInt("code");
					if (code == AppCode.CODE_SUCCESS) {
						List<HashMap<String, String>> data = rows(json.getString("data"));
						// A new adapter is created on each success. The key array and the id array
						// pair up by index, so they must keep the same length and order.
						listview.setAdapter(rowsAdapter(data, R.layout.view_recruit_rank,
								new String[] { "rank", "username", "tudi_num" },
								new int[] { R.id.tv_view_rank_number, R.id.tv_view_rank_username, R.id.tv_view_rank_tudiNum }));
						no_invite.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
					} else if (code == AppCode.CODE_AGAIN_LOGIN) {
						loginAgain();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
