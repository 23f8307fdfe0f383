/*
 * Signs a user in, either with account name and password or through QQ or WeChat authorization via
 * ShareSDK, and on success stores the user and returns to the main screen. On creation it also
 * asks the server which third-party buttons to show. Third-party login runs in steps: a click sets
 * loginType and starts authorization, the PlatformActionListener callbacks post a message to
 * mHandler, and the handler reads the platform's user data and sends it to the server. That reply
 * goes through doLoginRes just as a password login does.
 */
package com.ellaza.cxyg.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.bean.UserBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.dialog.MyDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.ClickUtil;
import com.ellaza.cxyg.app.util.OurSystem;
import com.ellaza.cxyg.app.util.SharedPreferencesUtil;
import com.ellaza.cxyg.app.util.TextUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener{
	private EditText login_name,login_password;
	private TextView login_login,login_register,login_forget;
	private TextView tv_service_agree;
	private LoadingDialog mLoadingDlg;
	private ImageView iv_sina_login,iv_qq_login,iv_wechat_login;
	private LinearLayout layout_sina,layout_qq,layout_wx,layout_disanfang;
	private String sina_witch;
	private String wx_witch,qq_witch;
	private MyDialog mLoginDialog;
	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initNav("登录");
		initViews();
		initDatas();
		ShareSDK.initSDK(mContext);
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		mLoginDialog = new MyDialog(mContext);
		login_name=(EditText) findViewById(R.id.login_name);
		login_password=(EditText) findViewById(R.id.login_password);
		login_login = (TextView) findViewById(R.id.login_login);
		login_register= (TextView) findViewById(R.id.login_register);
		login_forget = (TextView) findViewById(R.id.login_forget);
		tv_service_agree = (TextView) findViewById(R.id.tv_service_agree);
		iv_sina_login = (ImageView) findViewById(R.id.iv_sina_login);
		iv_qq_login = (ImageView) findViewById(R.id.iv_qq_login);
		iv_wechat_login = (ImageView) findViewById(R.id.iv_wechat_login);
		layout_disanfang = (LinearLayout) findViewById(R.id.layout_disanfang);
		layout_sina = (LinearLayout) findViewById(R.id.layout_sina);
		layout_qq = (LinearLayout) findViewById(R.id.layout_qq);
		layout_wx = (LinearLayout) findViewById(R.id.layout_wx);
		iv_sina_login.setOnClickListener(this);
		iv_qq_login.setOnClickListener(this);
		iv_wechat_login.setOnClickListener(this);
		tv_service_agree.setOnClickListener(this);
		login_login.setOnClickListener(this);
		login_register.setOnClickListener(this);
		login_forget.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		LoginSanfang();
	}

	@Override
	public void onClick(View v) {
		// Returns early when ClickUtil.isFastDoubleClick(1000L) reports a repeat click, so a quick
		// second tap starts no second request or activity.
		if(ClickUtil.isFastDoubleClick(1000L)){
			return;
		}
		Intent intent=null;
		String userName ;
		String userPassword;
		switch (v.getId()) {
			case  R.id.tv_service_agree:
				loadServiceContract();
				break;
			case R.id.login_login:
				// Both fields are trimmed, so input made only of spaces counts as empty and is
				// rejected with a toast before any request.
				userName = login_name.getText().toString().trim();
				userPassword = login_password.getText().toString().trim();
				if(TextUtil.isEmpty(userName)){
					Toast.makeText(this, "请输入账号！", Toast.LENGTH_SHORT).show();
					return;
				}
				if(TextUtil.isEmpty(userPassword)){
					Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
					return;
				}
				mLoadingDlg.show();
				Login(userName,userPassword);
				break;
			case R.id.login_register:
				intent = AppIntent.getRegPhoneActivity(mContext);
				startActivity(intent);
				// The login screen is closed when going to registration, while the
				// forgotten-password screen opens on top of it.
				finish();
				break;
			case R.id.login_forget:
				intent = AppIntent.getFindPwd1Activity(mContext);
				startActivity(intent);
				break;
			case R.id.iv_qq_login:
				mLoadingDlg.show();
				Platform qq = ShareSDK.getPlatform(QQ.NAME);
				// loginType is 1 for QQ and 2 for WeChat; the handler and ThirdLogin read this
				// field, so it must be set before authorize runs.
				loginType = 1;
				authorize(qq);
				break;
			case R.id.iv_wechat_login:
				mLoadingDlg.show();
				loginType = 2;
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				authorize(wechat);
				break;
		}
	}

	private int loginType;
	/*
	 * 开始授权
	 */
	private void authorize(Platform plat) {
		// Results arrive through this activity's onComplete, onError and onCancel.
		plat.setPlatformActionListener(this);
		plat.authorize();//单独授权
	}
	/*
	 * 三方登录
	 */
	private void ThirdLogin(String openid,String uid,String nickname,String profileImage,int loginType){

		// The caller passes the same user id as both openid and uid; the server reply goes to
		// doLoginRes.
		AsyncHttpClientUtil.getInstance(mContext).ThirdLogin(openid, uid, nickname, profileImage, loginType, new DefaultAsyncCallback(mContext,mLoadingDlg){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				doLoginRes(result);
			}
		});
	}
	private void Login(String loginName,String password){
		AsyncHttpClientUtil.getInstance(mContext).login(loginName, password, new DefaultAsyncCallback(mContext,mLoadingDlg){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				doLoginRes(result);
			}
		});
	}
	/**
	 * Expects JSON with code and msg, and on success data holds a user object. Example: a code
	 * equal to AppCode.CODE_SUCCESS stores the user and opens the main screen, while any other
	 * code shows msg in a dialog. A missing key or malformed text throws JSONException, which is
	 * only printed.
	 */
	private void doLoginRes(String s){
		try {
			JSONObject json = new JSONObject(s);
			int code = json.getInt("code");
			OurSystem.out("----------登录成功："+s);
			if(code==AppCode.CODE_SUCCESS){
				String data = json.getString("data");
				Gson gson = new Gson();
				UserBean user = gson.fromJson(data, UserBean.class);
				// uid and code are kept in MyApp statics, and the whole user is also saved through
				// SharedPreferencesUtil.
				MyApp.uid = user.getUid();
				MyApp.code = user.getCode();
				SharedPreferencesUtil.writeUser(mContext, user);
				Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
				Intent intent = AppIntent.getMainActivity(mContext);
				intent.putExtra("KEY_ACTION", 4);
				// With CLEAR_TOP and SINGLE_TOP, if the main activity is already in the task, the
				// activities above it, this one included, are removed and it receives the intent,
				// with KEY_ACTION 4, in onNewIntent instead of being recreated.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}else{
				// The dialog is shown before its button text and message are set; its OK button
				// only dismisses it, leaving the user on this screen.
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
	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and can
	 * touch dialogs and toasts even when the ShareSDK callbacks come from another thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case Action_COMPLETE:
					Platform plat = (Platform) msg.obj;
					String userId= null;
					// 微信登录且开启 unionid 时，以 unionid 作为用户标识
					if (loginType==2&& "1".equals(MyApp.isuniconid)){
						userId = plat.getDb().get("unionid");
						OurSystem.out("----------微信登陆啦 unionid :"+userId);
					}else {
						userId =  plat.getDb().getUserId();
					}
					String nickname =  plat.getDb().getUserName();
					String profileImage =  plat.getDb().getUserIcon();
					ThirdLogin(userId,userId,nickname,profileImage,loginType);
					break;
				case Action_ERROR:
					mLoadingDlg.dismiss();
					Toast.makeText(mContext, "授权失败！", Toast.LENGTH_SHORT).show();
					break;
				case Action_CANEL:
					mLoadingDlg.dismiss();
					Toast.makeText(mContext, "取消授权！", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Values of Message.what sent by onComplete, onError and onCancel; they only need to differ
	 * from each other.
	 */
	private static final int Action_COMPLETE = 1;
	private static final int Action_ERROR = 0;
	private static final int Action_CANEL = -1;

	/**
	 * onError and onCancel hand Action_ERROR and Action_CANEL to the handler, which closes the
	 * loading dialog and tells the user.
	 */
	@Override
	public void onError(Platform platform, int i, Throwable throwable) {
		OurSystem.out("-----------失败");
		mHandler.sendEmptyMessage(Action_ERROR);
	}

	/**
	 * @desc 授权成功
	 **/
	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
			OurSystem.out("-----------成功"+platform+"111"+platform.getDb().getUserId()+"昵称"+platform.getDb().getUserName()+"..."+platform.getDb().getUserIcon());

		// The Platform travels in msg.obj so the handler can read its user data on the main
		// thread.
		Message msg = new Message();
		msg.obj = platform;
		msg.what = Action_COMPLETE;
		msg.arg1 = loginType;
		mHandler.sendMessage(msg);
	}
	/*
	 * 取消登陆
	 */
	@Override
	public void onCancel(Platform platform, int i) {
		OurSystem.out("-----------取消");
		mHandler.sendEmptyMessage(Action_CANEL);
	}

		/*
		 * 三方开关，0 关 1 开
		 */
	private void LoginSanfang(){
		// Stays empty if the version code cannot be read, and the switch request is still sent.
		String version = "";
		try {
			version = MyApp.instance.getVersionCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		AsyncHttpClientUtil.getInstance(mContext).ThirdLoginSwitch(version, new DefaultAsyncCallback(mContext,mLoadingDlg) {
			@Override
			public void onSuccess(String result) {
			super.onSuccess(result);
				try {
					OurSystem.out("-----------三方开关"+result);
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					if(code==AppCode.CODE_SUCCESS){
						String data = json.getString("data");
						// data is itself a JSON string; a qqcode or wxcode of "0" hides that
						// button, and any other value shows it.
						JSONObject switches = new JSONObject(data);
						qq_witch = switches.getString("qqcode");
						wx_witch = switches.getString("wxcode");
						if ("0".equals(qq_witch)){
							layout_qq.setVisibility(View.GONE);
						}else {
							layout_qq.setVisibility(View.VISIBLE);
						}
						// layout_sina is hidden on every successful reply.
						layout_sina.setVisibility(View.GONE);
						if ("0".equals(wx_witch)){
							layout_wx.setVisibility(View.GONE);
						}else {
							layout_wx.setVisibility(View.VISIBLE);
						}
						// Example: qqcode "1" and wxcode "0" leave only the QQ row and keep the
						// container visible, while both "0" hide the whole container. A
						// non-success code also hides it, and a JSON error leaves the layout's
						// initial visibility.
						if ("0".equals(wx_witch)&&"0".equals(qq_witch)){
							layout_disanfang.setVisibility(View.GONE);
						}else {
							layout_disanfang.setVisibility(View.VISIBLE);
						}
					}else{
						layout_disanfang.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 加载注册协议
	 */
	private void loadServiceContract() {
		AsyncHttpClientUtil.getInstance(mContext).loadServiceContract(new DefaultAsyncCallback(mContext,mLoadingDlg){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject response = new JSONObject(result);
					// A non-success code shows msg and opens nothing.
					if(response.getInt("code") != AppCode.CODE_SUCCESS){
						Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
						return;
					}
					String aboutUrl = response.getString("data");
					Intent intent = AppIntent.getInnerWebActivity(mContext);
					// These literal keys equal InnerWebActivity.KEY_URL and KEY_TITLE, so data,
					// the contract's URL, is read back as the page to load.
					intent.putExtra("KEY_URL", aboutUrl);
					intent.putExtra("KEY_TITLE", "服务协议");
					startActivity(intent);
				} catch (JSONException e) {
				}
			}
		});
	}
}
