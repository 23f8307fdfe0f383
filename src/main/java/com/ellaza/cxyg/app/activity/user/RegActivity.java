/*
 * Registers an account for a phone number passed in through the KEY_PHONE extra. On open, it
 * starts a 90-second countdown on the SMS-code button and fetches an image-captcha setting, numId,
 * imgCode and ifOpen. When ifOpen is "0", the code button asks the server for an SMS code with an
 * empty captcha. Otherwise it opens CodeDialog, where tapping the image reloads the captcha and
 * confirming sends the typed text. The register button checks the inputs and calls reg. A
 * successful reg logs in with the same phone and password, stores the user in MyApp and
 * SharedPreferences, and closes the screen. acodeHandler drives the countdown, and its messages
 * are cleared in onDestroy.
 */
package com.ellaza.cxyg.app.activity.user;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.bean.UserBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.dialog.MyDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.ScreenUtil;
import com.ellaza.cxyg.app.util.SharedPreferencesUtil;
import com.ellaza.cxyg.app.util.TextUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 * 
 */
@SuppressLint("HandlerLeak")
public class RegActivity extends BaseActivity {

	/**
	 * Intent extra key for the phone number; the value is displayed and sent with every request
	 * here.
	 */
	public static final String KEY_PHONE = "KEY_PHONE";

	private EditText nameEt, passwordEt, acodeEt, recommendEt;
	private TextView phoneTxt, acodeBtn;

	/** 页面传递过来的手机号 */
	private String phone,numId,imgCode;
	private String mcode;
	
	/**
	 * Seconds left in the resend countdown, counted down by acodeHandler.
	 */
	private int acodeIndex;
	private LoadingDialog mLoadingDialog;
	private MyDialog mLoginDialog;
	private CodeDialog mcodeDialog;
	/**
	 * Stays "0" until LoadImage succeeds, so a tap before that reply requests an SMS code without
	 * a captcha.
	 */
	private String ifOpen="0";//是否开启 0 未开启 1 开启
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		initNav("注册");
		initViews();
		initDatas();
	}

	protected void initDatas() {
		phone = getIntent().getStringExtra(KEY_PHONE);
		phoneTxt.setText(phone);
		// The code button is disabled from the moment the screen opens until the first countdown
		// ends.
		startAcodeAnim();
		// Shown here and handed to the LoadImage callback.
		mLoadingDialog.show();
		LoadImage();
	}

	protected void initViews() {
		mLoadingDialog = new LoadingDialog(this);
		mLoginDialog = new MyDialog(mContext);
		mcodeDialog = new CodeDialog(this);
		
		nameEt = (EditText) findViewById(R.id.EditText_name);
		acodeEt = (EditText) findViewById(R.id.EditText_acode);
		recommendEt = (EditText) findViewById(R.id.EditText_recommend);
		passwordEt = (EditText) findViewById(R.id.EditText_password);
		passwordEt.setTypeface(Typeface.DEFAULT);
		passwordEt.setTransformationMethod(new PasswordTransformationMethod());
		acodeBtn = (TextView) findViewById(R.id.Btn_acode);
		phoneTxt = (TextView) findViewById(R.id.TextView_phone);

		acodeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if( "0".equals(ifOpen)) {
					LoadSendImage(phone, "", numId);//默认为空 去取系统验证码
				}else {
					mcodeDialog.show();
					// Clears any earlier input each time the dialog opens.
					mcodeDialog.dialog_edit_code.setText("");
				}
			}
		});
		
		mcodeDialog.setCancleOnOkClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mcodeDialog.dismiss();
			}
		});
		
		//图形验证码
		mcodeDialog.setImageOnOkClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LoadImage();
			}
		});
		
		//确定
		mcodeDialog.setSureOnOkClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String editConten = mcodeDialog.getEditConten();
				if(TextUtils.isEmpty(editConten)) {
					Toast.makeText(RegActivity.this, "请输入验证码！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Sends the typed captcha together with numId from the most recent LoadImage
				// reply.
				LoadSendImage(phone, editConten, numId);
			}
		});

		findViewById(R.id.Btn_reg).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String acode = acodeEt.getText().toString().trim();
				String name = nameEt.getText().toString().trim();
				String recommend = recommendEt.getText().toString().trim();
				String password = passwordEt.getText().toString().trim();
				// The SMS code is checked first, then name and password; the recommend field may
				// be empty.
				if (!TextUtil.isCheckACode(acode)) {
					Toast.makeText(RegActivity.this, "请输入正确的验证码！",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(name) || TextUtil.isEmpty(password)) {
					Toast.makeText(RegActivity.this, "请将信息填写完整",
							Toast.LENGTH_SHORT).show();
				} else {
					mLoadingDialog.show();
					// The trimmed password is what gets registered and later used for the
					// automatic login.
					reg(phone, password, name, acode, recommend);
					collapseSoftInputMethod(acodeEt);
					collapseSoftInputMethod(nameEt);
					collapseSoftInputMethod(passwordEt);

				}
			}
		});
	}

	/**
	 *	加载图形验证码
	 */
	private void LoadImage() {
		AsyncHttpClientUtil.getInstance(mContext).LoadImageCode(
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						System.out.println("-----------图形验证码："+s);
						try {
							JSONObject jsonObject=new JSONObject(s);
							int code = jsonObject.getInt("code");
							if(code == AppCode.CODE_SUCCESS) {
								// Each getString throws JSONException if its key is missing; the
								// exception is caught below, so later fields keep their earlier
								// values.
								numId=new JSONObject(jsonObject.getString("data")).getString("numId");
								imgCode=new JSONObject(jsonObject.getString("data")).getString("imgCode");
								ifOpen=new JSONObject(jsonObject.getString("data")).getString("ifOpen");
								
								System.out.println(numId+imgCode);
								
								// The dialog shows the captcha from the reply; calling LoadImage
								// again replaces it.
								mcodeDialog.setImagecode(imgCode);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * @param phone  	手机号
	 * @param img  		图形验证码即用户输入的
	 * @param nid  		图形验证码id
	 */
	private void LoadSendImage(String phone, String img, String nid) {
		AsyncHttpClientUtil.getInstance(mContext).LoadSendImgCode(phone, img, nid, new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				System.out.println("-----------发送验证码数据："+s);
				try {
					JSONObject jsonObject=new JSONObject(s);
					int code = jsonObject.getInt("code");
					if(code == AppCode.CODE_SUCCESS) {
						// On success the dialog closes and the countdown restarts; on failure only
						// the input is cleared and the same captcha image stays.
						mcodeDialog.dismiss();
						Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						startAcodeAnim();
					}else {
						mcodeDialog.dialog_edit_code.setText("");
						Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}


	private void reg(String phone, String password, String name, String acode,
			String recommend) {
		AsyncHttpClientUtil.getInstance(mContext).reg(phone, password, name, acode, recommend,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						System.out.println("----------注册数据：" + s);
						try {

							JSONObject json = new JSONObject(s);
							int code = json.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								Toast.makeText(mContext,
										json.getString("msg"),
										Toast.LENGTH_SHORT).show();
								// Logs in with the phone and password just registered, so no
								// separate login step is needed.
								Login(phone,password);
							} else {
								Toast.makeText(mContext,
										json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Trace: the first message runs at once and shows 90, then acodeIndex is 89 and the next is
	 * due in 1000 ms; the tick that shows 1 drops it to 0, so the button reads "重新发送" and is
	 * re-enabled about 89 seconds after the start.
	 */
	private void startAcodeAnim() {
		acodeIndex = 90;
		acodeBtn.setEnabled(false);
		acodeHandler.sendEmptyMessageDelayed(0, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending countdown messages so the handler no longer touches this screen's views
		// after it is destroyed.
		acodeHandler.removeCallbacksAndMessages(null);
	}

	private Handler acodeHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			acodeBtn.setText(acodeIndex + "秒后重发");
			acodeIndex--;
			if (acodeIndex > 0) {
				acodeHandler.sendEmptyMessageDelayed(0, 1000);
			} else {
				acodeBtn.setText("重新发送");
				acodeBtn.setEnabled(true);
			}
		};
	};

	
	private void Login(String loginName, String password) {
		// This callback is built without the loading dialog, unlike the other requests here.
		AsyncHttpClientUtil.getInstance(mContext).login(loginName, password, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				doLoginRes(s);
			}
		});
	}
	
	private void doLoginRes(String s){
		try {
			JSONObject json = new JSONObject(s);
			int code = json.getInt("code");
			System.out.println("登录成功：" + s);
			if (code == AppCode.CODE_SUCCESS) {
				UserBean user = new Gson().fromJson(json.getString("data"), UserBean.class);
				// write datas
				MyApp.uid = user.getUid();
				MyApp.code = user.getCode();
				SharedPreferencesUtil.writeUser(mContext, user);
				
				Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT)
						.show();
				
				finish();

			} else {
				// On login failure, the server's message is shown in a one-button dialog that only
				// dismisses itself; the screen stays open.
				mLoginDialog.show();
				mLoginDialog.setBtns("确定");
				mLoginDialog.setMsg(json.getString("msg"));
				mLoginDialog.setOnOkClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mLoginDialog.dismiss();
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//自定义验证
	public class CodeDialog extends Dialog {

		private EditText dialog_edit_code;
		private TextView dialog_btn_cancle;
		private TextView dialog_btn_sure;
		private ImageView dialog_image_code;

		public CodeDialog(Context context) {
			super(context, R.style.AlertDialog1);
			initView();
		}

		public void initView() {
			View view = LayoutInflater.from(RegActivity.this.mContext).inflate(
					R.layout.dialog_register_image_code, null);
			setContentView(view);
			setCancelable(true);
			Window dlgWin = getWindow();
			dlgWin.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = dlgWin.getAttributes();
			// Example: on a screen 1080 px wide, the dialog is 1080 * 3 / 4 = 810 px wide.
			lp.width = ScreenUtil.getScreenWidth(getContext()) * 3 / 4;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dlgWin.setAttributes(lp);

			dialog_edit_code = (EditText) view.findViewById(R.id.edit_code);
			dialog_image_code = (ImageView) view.findViewById(R.id.image_code);
			dialog_btn_cancle = (TextView) view
					.findViewById(R.id.dialog_btn_cancle);
			dialog_btn_sure = (TextView) view.findViewById(R.id.dialog_btn_sure);

		}

		public void setImagecode(String strCode) {
			// strCode is used as the image location, so the captcha shows only if the server sends
			// a location ImageLoader can load.
			ImageLoader.getInstance().displayImage(strCode, dialog_image_code);
			
		}
		
		public String getEditConten(){
			return dialog_edit_code.getText().toString().trim();
		}
		
		public void setCancleOnOkClickListener(View.OnClickListener listener) {
			dialog_btn_cancle.setOnClickListener(listener);
		}
		
		public void setSureOnOkClickListener(View.OnClickListener listener) {
			dialog_btn_sure.setOnClickListener(listener);
		}
		
		public void setImageOnOkClickListener(View.OnClickListener listener) {
			dialog_image_code.setOnClickListener(listener);
		}
	}
}
