/*
 * Fills the recruit rule screen from two independent requests started together in initDatas. The
 * first returns an object whose five values go to the five text views; the second returns a list
 * of title and content pairs bound to autolistview. Either request may finish first, and each one
 * touches only its own views. The share button passes the context to ShareSignUtil.Sign.
 */
package com.ellaza.cxyg.app.activity.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.fragment.BaseFragment;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.ShareSignUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招募规则: the apprentice (徒弟) and grand-apprentice (徒孙) shares and counts, the reward, the
 * rule articles and the share button.
 */
public class RecruitRuleFragment extends BaseFragment {
	/**
	 * Each of these five views receives the data field with the matching suffix, one field per
	 * view.
	 */
	private TextView tv_rule_tudi_bili, tv_rule_tudi_num, tv_rule_tusun_bili, tv_rule_tusun_num, tv_rule_jiangli_num;
	private ListView autolistview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_recruit_rule, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		tv_rule_tudi_bili = (TextView) findViewById(R.id.tv_rule_tudi_bili);
		tv_rule_tudi_num = (TextView) findViewById(R.id.tv_rule_tudi_num);
		tv_rule_tusun_bili = (TextView) findViewById(R.id.tv_rule_tusun_bili);
		tv_rule_tusun_num = (TextView) findViewById(R.id.tv_rule_tusun_num);
		tv_rule_jiangli_num = (TextView) findViewById(R.id.tv_rule_jiangli_num);
		autolistview = (ListView) findViewById(R.id.autolistview);
		findViewById(R.id.tv_rule_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareSignUtil.Sign(mContext);
			}
		});
	}

	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).loadRecruitRule(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					int code = json.getInt("code");
					if (code == AppCode.CODE_SUCCESS) {
						// getJSONObject throws if data is missing or is not an object, and the
						// catch then leaves every text view untouched.
						JSONObject data = json.getJSONObject("data");
						// optString turns a missing key into an empty string, so one absent value
						// blanks its own view without stopping the others.
						tv_rule_tudi_bili.setText(data.optString("tudi_bili"));
						tv_rule_tudi_num.setText(data.optString("tudi_num"));
						tv_rule_tusun_bili.setText(data.optString("tusun_bili"));
						tv_rule_tusun_num.setText(data.optString("tusun_num"));
						tv_rule_jiangli_num.setText(data.optString("jiangli_num"));
					} else if (code == AppCode.CODE_AGAIN_LOGIN) {
						loginAgain();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// Only the first request reacts to the re-login code; this one ignores every non-success
		// code.
		AsyncHttpClientUtil.getInstance(mContext).loadRecruitRuleMessage(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					if (json.getInt("code") == AppCode.CODE_SUCCESS) {
						// The key array and the id array pair by index: title goes to tv_title and
						// content goes to tv_content.
						autolistview.setAdapter(rowsAdapter(rows(json.getString("data")), R.layout.view_recrit_message_item,
								new String[] { "title", "content" }, new int[] { R.id.tv_title, R.id.tv_content }));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
