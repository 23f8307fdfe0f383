/*
 * Lets the user change their nickname. The delete button clears the field. RightFunction sends the
 * trimmed text with modifyNickName. On success the activity returns RESULT_OK with the new name in
 * the "NICKNAME" extra and closes; other codes either call loginAgain or show the server message
 * in a toast.
 */
package com.ellaza.cxyg.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：修改昵称
 */
public class ModifyNickNameActivity extends BaseActivity {

	private LoadingDialog mLoadingDlg;

	private EditText et_nickname;

	private String nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_info);

		initNav(true, "修改昵称", "保存");

		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		// Created but not shown here; it is handed to the request callback.
		mLoadingDlg = new LoadingDialog(mContext);

		et_nickname = (EditText) findViewById(R.id.et_nickname);

		LinearLayout delete = (LinearLayout) findViewById(R.id.delete);

		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_nickname.setText("");
			}
		});

	}

	@Override
	protected void initDatas() {

	}

	@Override
	public void RightFunction() {
		// The trimmed text is sent as is, even when empty.
		nickname = et_nickname.getText().toString().trim();
		ModifyNickName(nickname);
	}

	/**
	 * nickname is final so the callback can put the same value that was sent into the result
	 * intent.
	 */
	private void ModifyNickName(final String nickname) {
		AsyncHttpClientUtil.getInstance(mContext).modifyNickName(nickname,
				new DefaultAsyncCallback(this, mLoadingDlg) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							int code = json.getInt("code");

							if (code == AppCode.CODE_SUCCESS) {
								Toast.makeText(mContext, json.getString("msg"),
										Toast.LENGTH_SHORT).show();
								
								// setResult hands this intent and its NICKNAME extra back to the
								// activity that started this one for a result.
								Intent intent = AppIntent.getPersonalInfoActivity(mContext);
								intent.putExtra("NICKNAME",nickname);
								setResult(RESULT_OK, intent);
								finish();
							} else if (code == AppCode.CODE_AGAIN_LOGIN) {
								loginAgain();
							} else {
								Toast.makeText(mContext, json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
