/*
 * Resets a house's command after the user proves ownership of a phone number with a verification
 * code. Tapping the code button checks the number format, asks the server to send a code, and on
 * success starts a 60-second countdown. The countdown runs on a Handler that re-posts itself once
 * a second and is cleared in onDestroy. Saving checks every field in turn, then sends the phone,
 * the code, the new command and the house number taken from the launching intent, and closes the
 * screen if the server reports success.
 */
package com.ellaza.cxyg.app.activity.room;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.dialog.CameraAlbumDialog;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetCommandActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String KEY_HOUSENUM = "KEY_HOUSENUM";// 房屋编号
	private EditText Et_phonenumber;// 手机号
	private EditText Et_securitycode;// 验证码
	private EditText et_new_command;// 新口令
	private EditText et_new_recommand;// 再次输入新口令
	private String phonenumber;// 手机号
	private String securitycode;// 验证码
	private TextView getsecuritycodeBtn;// 获取验证码
	private String houseNum;// 房屋编号
	private CameraAlbumDialog phoneDialog;// 注册手机是否已经注册,弹出框

	/**
	 * Compared with the typed number before a code is requested; if they are equal, a dialog is
	 * shown and no code is sent.
	 */
	private String phoneNumber;// 该帐号注册时的手机号

	/**
	 * Seconds left in the code-button countdown, set to 60 by startAcodeAnim.
	 */
	private int acodeIndex;

	private LoadingDialog mLoadingDlg;

	// 验证码按钮倒计时，每秒刷新一次
	private Handler acodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			getsecuritycodeBtn.setText("正在获取（" + acodeIndex + "）");
			acodeIndex--;
			if (acodeIndex > 0) {
				ForgetCommandActivity.this.acodeHandler.sendEmptyMessageDelayed(0, 1000L);
			} else {
				getsecuritycodeBtn.setText("获取验证码");
				getsecuritycodeBtn.setEnabled(true);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_command_forget);
		initNav(true, "忘记口令", "保存");
		initViews();
		initDatas();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending countdown messages so the handler never updates views after the activity
		// is gone.
		acodeHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		phoneDialog = new CameraAlbumDialog(mContext);
		Et_phonenumber = (EditText) findViewById(R.id.et_phone_number);
		Et_securitycode = (EditText) findViewById(R.id.et_security_code);
		et_new_command = (EditText) findViewById(R.id.et_new_command);
		et_new_recommand = (EditText) findViewById(R.id.et_new_recommand);
		LinearLayout deletephone = (LinearLayout) findViewById(R.id.delete_phone_number);// 删除手机号
		LinearLayout deletesecuritycode = (LinearLayout) findViewById(R.id.delete_security_code);// 删除验证码
		LinearLayout delete_new_command = (LinearLayout) findViewById(R.id.delete_new_command);// 删除口令
		LinearLayout delete_recommand = (LinearLayout) findViewById(R.id.delete_recommand);// 删除再次输入口令
		getsecuritycodeBtn = (TextView) findViewById(R.id.tv_get_security_code);// 获取验证码

		deletephone.setOnClickListener(this);
		deletesecuritycode.setOnClickListener(this);
		getsecuritycodeBtn.setOnClickListener(this);

		delete_new_command.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_new_command.setText("");
			}
		});
		delete_recommand.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_new_recommand.setText("");
			}
		});

	}

	@Override
	protected void initDatas() {
		houseNum = getIntent().getStringExtra(KEY_HOUSENUM);
	}

	/**
	 * Called only after the server accepts the send, so a failed request leaves the button
	 * enabled.
	 */
	private void startAcodeAnim() {
		acodeIndex = 60;
		getsecuritycodeBtn.setEnabled(false);
		acodeHandler.sendEmptyMessageDelayed(0, 1000L);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_phone_number:// 删除手机号
			Et_phonenumber.setText("");
			break;
		case R.id.delete_security_code:// 删除验证码
			Et_securitycode.setText("");
			break;
		case R.id.tv_get_security_code:// 获取验证码

			phonenumber = Et_phonenumber.getText().toString().trim();
			// matches() needs the whole string: a 1 followed by exactly ten digits, so a prefixed
			// or spaced number is rejected.
			String telRegex = "[1]\\d{10}";

			if (phonenumber.equals(phoneNumber)) {//判断当前输入的手机号是不是注册时的手机号，弹出是否注册的提示框
				phoneDialog.show();
				phoneDialog.Phone();
				phoneDialog
				.setOnCancleClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						phoneDialog.dismiss();
					}
				});
				return;
			}
			
			if (phonenumber.matches(telRegex)) {//是否是手机号

				ModifyPhone(phonenumber);

			} else {
				Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT)
				.show();
			}

			break;
		}
	}

	/**
	 * 修改手机号
	 */
	private void ModifyPhone(String phonenumber) {
		// No loading dialog is passed here, unlike the save request.
		AsyncHttpClientUtil.getInstance(mContext).ModifyPhoneNumSendCode(
				phonenumber, new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject json = new JSONObject(t);
							// The server message is shown either way, but only success starts the
							// countdown.
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								startAcodeAnim();
								Toast.makeText(mContext, json.getString("msg"),
										Toast.LENGTH_SHORT).show();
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


	/**
	 * Validation stops at the first empty field and shows its own toast. Every field is trimmed
	 * first, so " abc" and "abc" count as matching.
	 */
	@Override
	protected void RightFunction() {
		String newCommand = et_new_command.getText().toString().trim();// 新口令
		String newReCommand = et_new_recommand.getText().toString().trim();// 再次输入新口令
		String securitycode = Et_securitycode.getText().toString().trim();// 验证码

		String phonenumber = Et_phonenumber.getText().toString().trim();// 手机号

		if (TextUtil.isEmpty(phonenumber)) {
			Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
			return;
		} else if (TextUtil.isEmpty(securitycode)) {
			Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
			return;
		} else if (TextUtil.isEmpty(newCommand)) {
			Toast.makeText(mContext, "请输入新口令", Toast.LENGTH_SHORT).show();
			return;
		} else if (TextUtil.isEmpty(newReCommand)) {
			Toast.makeText(mContext, "请再次输入新口令", Toast.LENGTH_SHORT).show();
			return;
		} else if (!newCommand.equals(newReCommand)) {
			Toast.makeText(mContext, "两次口令输入不一致", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only newCommand reaches the server; the repeated entry serves just the equality check.
		loadForgetUpdata(phonenumber, securitycode, newCommand, newReCommand);

	}

	/**
	 * 由忘记口令进入，修改口令
	 */
	private void loadForgetUpdata(String phonenumber, String securitycode,
			String newCommand, String newReCommand) {
		AsyncHttpClientUtil.getInstance(mContext).loadForgetUpdata(phonenumber,
				securitycode, newCommand, houseNum,
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject response = new JSONObject(t);
							// The toast is still shown after finish(), so the server message is
							// seen on success too.
							if (response.getInt("code") == AppCode.CODE_SUCCESS) {
								finish();
							}
							Toast.makeText(mContext, response.getString("msg"),
									Toast.LENGTH_SHORT).show();

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}
}
