/*
 * Last step of password recovery. initDatas takes the phone and the checked code from the intent,
 * and the submit button sends them with the trimmed new password to fixPwd. The server msg is
 * toasted for every parsed answer. On CODE_SUCCESS the login screen is brought back with CLEAR_TOP
 * and SINGLE_TOP, and this screen finishes.
 */
package com.ellaza.cxyg.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码 step 3: the new password is saved with KEY_PHONE and the checked KEY_CODE; then back
 * to the login screen that opened step 1.
 */
public class FindPwd3Activity extends BaseActivity {
	public static final String KEY_PHONE = "KEY_PHONE";
	public static final String KEY_CODE = "KEY_CODE";
	private EditText EditText_pwd;
	private LoadingDialog mLoadingDlg;
	/**
	 * Both values come from extras set by FindPwd2Activity and are only read when submit is
	 * tapped.
	 */
	private String phone, acode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd3);
		initNav("找回密码");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		EditText_pwd = (EditText) findViewById(R.id.EditText_pwd);
		findViewById(R.id.Btn_delPwd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText_pwd.setText("");
			}
		});
		findViewById(R.id.Btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so leading or trailing spaces never become part of the password and a
				// blank entry is refused.
				String pwd = EditText_pwd.getText().toString().trim();
				if (TextUtil.isEmpty(pwd)) {
					Toast.makeText(mContext, R.string.please_input_pass, Toast.LENGTH_SHORT).show();
					return;
				}
				mLoadingDlg.show();
				collapseSoftInputMethod(EditText_pwd);
				AsyncHttpClientUtil.getInstance(mContext).fixPwd(acode, phone, pwd, new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								// Clears steps 1-3 off the login screen below them.
								Intent intent = AppIntent.getLoginActivity(mContext);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								// Adding SINGLE_TOP to CLEAR_TOP lets an existing login screen
								// receive this intent instead of being recreated.
								intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivity(intent);
								// Closes this step directly, in addition to what CLEAR_TOP
								// removes.
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	@Override
	protected void initDatas() {
		phone = getIntent().getStringExtra(KEY_PHONE);
		acode = getIntent().getStringExtra(KEY_CODE);
	}
}
