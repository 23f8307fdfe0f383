/*
 * A two-step phone change form. The code button checks the new number and requests a code for it,
 * then the nav right action sends number and code together and closes the screen on success.
 * acodeHandler runs the button's countdown, with acodeIndex as the counter it shares with the
 * send-code callback. The button is disabled while the count runs, so no second code request can
 * start from it. In both requests a login-expired code leads to loginAgain, and the server's msg
 * is toasted on every parsed reply.
 */
package com.ellaza.cxyg.app.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号: a code is sent to the new number, then number and code are saved together.
 */
public class ModifyPhoneNumberActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_phone_number, et_security_code;
	private TextView tv_get_security_code;
	private LoadingDialog mLoadingDlg;
	/**
	 * Seconds left on the code button; set to 60 only when a code request succeeds.
	 */
	private int acodeIndex;

	// 验证码按钮倒计时，每秒刷新一次
	private Handler acodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Trace from 60: the texts (60) down to (2) each stay about a second. At (1) the count
			// reaches 0 and the same call resets the text, so the button re-enables about 59
			// seconds after the first message.
			tv_get_security_code.setText("正在获取（" + acodeIndex + "）");
			acodeIndex--;
			if (acodeIndex > 0) {
				sendEmptyMessageDelayed(0, 1000L);
			} else {
				tv_get_security_code.setText("获取验证码");
				tv_get_security_code.setEnabled(true);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phone);
		initNav(true, "修改手机号", "保存");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		et_phone_number = (EditText) findViewById(R.id.et_phone_number);
		et_security_code = (EditText) findViewById(R.id.et_security_code);
		tv_get_security_code = (TextView) findViewById(R.id.tv_get_security_code);
		tv_get_security_code.setOnClickListener(this);
		findViewById(R.id.delete_phone_number).setOnClickListener(this);
		findViewById(R.id.delete_security_code).setOnClickListener(this);
	}

	/**
	 * Nothing to load; the form starts blank.
	 */
	@Override
	protected void initDatas() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_phone_number:
			et_phone_number.setText("");
			break;
		case R.id.delete_security_code:
			et_security_code.setText("");
			break;
		case R.id.tv_get_security_code:
			String phone = et_phone_number.getText().toString().trim();
			// matches needs the whole trimmed string: a 1 followed by exactly ten digits, 11
			// digits in all. A leading "+", spaces inside or a 12th digit fail.
			if (!phone.matches("[1]\\d{10}")) {
				Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				return;
			}
			mLoadingDlg.show();
			AsyncHttpClientUtil.getInstance(mContext).ModifyPhoneNumSendCode(phone,
					new DefaultAsyncCallback(mContext, mLoadingDlg) {
						@Override
						public void onSuccess(String s) {
							super.onSuccess(s);
							try {
								JSONObject json = new JSONObject(s);
								int code = json.getInt("code");
								if (code == AppCode.CODE_SUCCESS) {
									// The countdown starts only after the server accepts the
									// request. A failed request leaves the button enabled for a
									// retry.
									acodeIndex = 60;
									tv_get_security_code.setEnabled(false);
									acodeHandler.sendEmptyMessage(0);
								} else if (code == AppCode.CODE_AGAIN_LOGIN) {
									loginAgain();
								}
								// Toasted for every code, including success and after loginAgain.
								Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
			break;
		}
	}

	@Override
	protected void RightFunction() {
		String phone = et_phone_number.getText().toString().trim();
		String acode = et_security_code.getText().toString().trim();
		// The number is read again here, because the field can be edited after the code was sent.
		// Whatever is in it now is what gets saved.
		if (!phone.matches("[1]\\d{10}")) {
			Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtil.isEmpty(acode)) {
			Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(mContext).ModifyPhoneNum(phone, acode,
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							int code = json.getInt("code");
							// The order is loginAgain, then the message, then finish on success
							// only. Any other code keeps the form open for a retry.
							if (code == AppCode.CODE_AGAIN_LOGIN) {
								loginAgain();
							}
							Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
							if (code == AppCode.CODE_SUCCESS) {
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
