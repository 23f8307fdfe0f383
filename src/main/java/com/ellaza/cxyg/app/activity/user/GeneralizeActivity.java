/*
 * Promotion hub. initViews shows the loading dialog and routes four rows to this activity's
 * onClick. initDatas fetches the profile with LoadInfo and fills the avatar, nickname, ID, grade
 * and balance. onClick maps each row to the share, income, apprentice-recruiting or
 * exchange-record screen. A CODE_AGAIN_LOGIN answer calls loginAgain and closes this screen; other
 * codes leave the header unfilled.
 */
package com.ellaza.cxyg.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.bean.UserBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的推广: my header, then share, income, recruiting apprentices and exchange records.
 */
public class GeneralizeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView riv_head;
	private TextView tv_nickname, tv_ID, tv_grade, tv_yue;
	private LoadingDialog mLoadingDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generalize);
		initNav(true, getString(R.string.my_extend));
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		// Shown before the request so it covers the whole LoadInfo call, whose callback receives
		// this dialog.
		mLoadingDlg.show();
		riv_head = (ImageView) findViewById(R.id.riv_head);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_ID = (TextView) findViewById(R.id.tv_ID);
		tv_grade = (TextView) findViewById(R.id.tv_grade);
		tv_yue = (TextView) findViewById(R.id.tv_yue);
		// Each id here needs a matching case in onClick, because that switch picks the target
		// screen by view id.
		int[] ids = { R.id.rl_invite_friends, R.id.rl_earnings, R.id.rl_exchange, R.id.rl_sign_MyExchange };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).LoadInfo(new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					int code = json.getInt("code");
					if (code == AppCode.CODE_SUCCESS) {
						UserBean user = new Gson().fromJson(json.getString("data"), UserBean.class);
						ImageLoader.getInstance().displayImage(user.getImg(), riv_head);
						tv_nickname.setText(user.getUsername());
						// The uid is appended after the extent_ID prefix; for example, uid 1024
						// shows as the prefix followed by 1024.
						tv_ID.setText(getString(R.string.extent_ID) + user.getUid());
						tv_grade.setText(user.getGread_name());
						// Balance text: money 50 shows as 余额：50夺宝币.
						tv_yue.setText("余额：" + user.getMoney() + "夺宝币");
					} else if (code == AppCode.CODE_AGAIN_LOGIN) {
						loginAgain();
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.rl_invite_friends:
			intent = AppIntent.getGeneralizeShareActivity(mContext);
			break;
		case R.id.rl_earnings:
			intent = AppIntent.getMyIncomeActivity(mContext);
			break;
		case R.id.rl_exchange:
			intent = AppIntent.getRecruitApprenticeActivity(mContext);
			break;
		case R.id.rl_sign_MyExchange:
			intent = AppIntent.getMyExchaneActivity(mContext);
			break;
		}
		startActivity(intent);
	}
}
