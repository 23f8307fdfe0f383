/*
 * Second step of password recovery. initDatas reads the phone from KEY_PHONE, and the submit
 * button sends that phone with the trimmed SMS code to CheckCode. On CODE_SUCCESS both values go
 * to FindPwd3Activity, which needs the checked code to save the new password; any other code
 * toasts the server message and stays on this screen.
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
 * 找回密码 step 2: the SMS code sent to KEY_PHONE is checked.
 */
public class FindPwd2Activity extends BaseActivity {
	/**
	 * Extra key that FindPwd1Activity uses for the phone; it has the same value as
	 * FindPwd3Activity.KEY_PHONE, but the two constants are separate.
	 */
	public static final String KEY_PHONE = "KEY_PHONE";
	private EditText EditText_acode;
	private LoadingDialog mLoadingDlg;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd2);
		initNav("找回密码");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		EditText_acode = (EditText) findViewById(R.id.EditText_acode);
		findViewById(R.id.Btn_delAcode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText_acode.setText("");
			}
		});
		findViewById(R.id.Btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// final so the callback forwards exactly the code that was checked to step 3.
				final String acode = EditText_acode.getText().toString().trim();
				if (TextUtil.isEmpty(acode)) {
					Toast.makeText(mContext, R.string.please_ture_verification_code, Toast.LENGTH_SHORT).show();
					return;
				}
				mLoadingDlg.show();
				collapseSoftInputMethod(EditText_acode);
				AsyncHttpClientUtil.getInstance(mContext).CheckCode(phone, acode, new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								Intent intent = AppIntent.getFindPwd3Activity(mContext);
								intent.putExtra(FindPwd3Activity.KEY_PHONE, phone);
								intent.putExtra(FindPwd3Activity.KEY_CODE, acode);
								startActivity(intent);
							} else {
								Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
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
		// Read after initViews, but onCreate runs both before the user can tap submit, so the
		// phone is set by the time CheckCode uses it.
		phone = getIntent().getStringExtra(KEY_PHONE);
	}
}
