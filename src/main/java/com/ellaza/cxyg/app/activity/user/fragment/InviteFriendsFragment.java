/*
 * Shows the invite explanation: it loads the explanation, maps the response's data field onto
 * InviteExplainBean with Gson, and writes the share text and the three per-level incomes into four
 * text views. The invite button hands the context to ShareSignUtil.Sign. Views are looked up
 * before the request starts, since the callback writes into them.
 */
package com.ellaza.cxyg.app.activity.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.bean.InviteExplainBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.fragment.BaseFragment;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.ShareSignUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请说明: the income of each friend level and the invite (share) button.
 */
public class InviteFriendsFragment extends BaseFragment {
	/**
	 * Filled only from the explanation response, so they show the layout's text until a success
	 * arrives.
	 */
	private TextView tv_invite_tishi, tv_first_class_score, tv_second_class_score, tv_third_class_score;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_invite_friends, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		tv_invite_tishi = (TextView) findViewById(R.id.tv_invite_tishi);
		tv_first_class_score = (TextView) findViewById(R.id.tv_first_class_score);
		tv_second_class_score = (TextView) findViewById(R.id.tv_second_class_score);
		tv_third_class_score = (TextView) findViewById(R.id.tv_third_class_score);
		// The button needs no field because only its click listener is used.
		findViewById(R.id.tv_invite_friends_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareSignUtil.Sign(mContext);
			}
		});
	}

	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).LoadInviteExplain(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					// On any other code the four text views keep their layout text; a malformed
					// response only prints its stack trace.
					if (json.getInt("code") == AppCode.CODE_SUCCESS) {
						InviteExplainBean bean = new Gson().fromJson(json.getString("data"), InviteExplainBean.class);
						tv_invite_tishi.setText(bean.getShareshouyi());
						tv_first_class_score.setText(bean.getFirstIncome());
						tv_second_class_score.setText(bean.getSecondIncome());
						tv_third_class_score.setText(bean.getThreeIncome());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
