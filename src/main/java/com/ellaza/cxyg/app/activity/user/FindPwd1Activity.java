/*
 * First step of password recovery. The submit button trims the typed phone and checks it with
 * sendSMSfind; only on CODE_SUCCESS does it call sendCode, which asks sendSMScode to text a code
 * and then opens FindPwd2Activity with the phone under KEY_PHONE. The two requests are chained, so
 * the second never starts if the first fails, and a failed check toasts the server message
 * instead. The phone is kept in a field because sendCode reads it after the first callback has
 * returned.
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
 * 找回密码 step 1: the number must be registered (sendSMSfind), then the code is sent to it.
 */
public class FindPwd1Activity extends BaseActivity {
	private EditText EditText_phone;
	private LoadingDialog mLoadingDlg;
	/**
	 * Set on each submit and read later by sendCode and by the next-step intent.
	 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd1);
		initNav("找回密码");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		EditText_phone = (EditText) findViewById(R.id.EditText_phone);
		findViewById(R.id.Btn_delPhone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText_phone.setText("");
			}
		});
		findViewById(R.id.Btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phone = EditText_phone.getText().toString().trim();
				if (TextUtil.isEmpty(phone)) {
					Toast.makeText(mContext, R.string.please_input_phone_num, Toast.LENGTH_SHORT).show();
					return;
				}
				mLoadingDlg.show();
				collapseSoftInputMethod(EditText_phone);
				AsyncHttpClientUtil.getInstance(mContext).sendSMSfind(phone, new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								// Shown again before the chained request, which receives the same
								// dialog in its own DefaultAsyncCallback.
								mLoadingDlg.show();
								sendCode();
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
	}

	private void sendCode() {
		AsyncHttpClientUtil.getInstance(mContext).sendSMScode(phone, new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					// Here msg is toasted for every parsed code, whereas the first check toasts it
					// only on failure.
					Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					if (json.getInt("code") == AppCode.CODE_SUCCESS) {
						Intent intent = AppIntent.getFindPwd2Activity(mContext);
						intent.putExtra(FindPwd2Activity.KEY_PHONE, phone);
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
