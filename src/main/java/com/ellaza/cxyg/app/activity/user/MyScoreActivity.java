/*
 * Shows the user's points screen. Each time the screen resumes it requests the score info and a
 * sign-on hint, then fills in the balance, exchange rate, coin estimate, consecutive days and
 * sign-on icon, and stores the sign-on status. Tapping the sign-on row while the status is "0"
 * loads share content and opens the one-key share UI. The share listener posts a code to mHandler;
 * on success the handler sets type to "1" and sends the sign-on request. The OK button of that
 * request's confirmation dialog calls onResume again, so the screen reloads from the server.
 */
package com.ellaza.cxyg.app.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.bean.GeneralizeShareBean;
import com.ellaza.cxyg.app.activity.user.bean.MyScoreBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.dialog.MyDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.net.DefaultAsyncCallbackShare;
import com.ellaza.cxyg.app.util.OurSystem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MyScoreActivity 
 * @Description:我的积分
 */
public class MyScoreActivity extends BaseActivity{
	/** 进度条类 */
	private LoadingDialog mLoadingDlg;
	private MyScoreBean mData;
	private MyDialog TwoBtnDialog;
	private MyDialog OneBtnDialog;
	private LinearLayout ll_exchange;
	private LinearLayout ll_sign_on;
	private TextView my_score;
	private TextView exchange_duobaobi;
	private TextView exchange_bili;
	private TextView tv_my_score_detail;
	private TextView tv_my_score_sign_on_days;
	private ImageView iv_sign_on;
	/**
	 * Sign-on status from the latest score reply. Only "0" lets the sign-on row start the share
	 * flow, and "1" selects the signed-in icon.
	 */
	private String status;
	/**
	 * Sent with the sign-on request; the share-success branch of mHandler is the only place it is
	 * set, to "1".
	 */
	private String type;
	/**
	 * The share fields are filled by loadShareData just before showShare reads them, so they hold
	 * the content of the most recent share reply.
	 */
	private String shareURL;
	private String contents;
	private String title;
	private String imgurl;
	private String score;
	/**
	 * Hint text from the sign-on hint reply, also shown in tv_my_score_detail.
	 */
	private String value;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0://失败
				Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
				break;
			case 1://成功
				Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
				// LoadSignOn reads this field when it builds its request, so it must be set before
				// the call.
				type = "1";
				LoadSignOn();
				break;
			case 2://取消
				Toast.makeText(mContext, "取消分享", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_score);
		initNav("我的积分");
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate also refreshes the screen after returning from
		// the exchange screen and after the sign-on dialog calls onResume.
		initDatas();
	}
	
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		TwoBtnDialog = new MyDialog(mContext);
		OneBtnDialog = new MyDialog(mContext);
		ll_exchange = (LinearLayout) findViewById(R.id.ll_exchange);
		ll_sign_on = (LinearLayout) findViewById(R.id.ll_sign_on);
		my_score = (TextView) findViewById(R.id.tv_my_score_num);
		tv_my_score_detail = (TextView) findViewById(R.id.tv_my_score_detail);
		tv_my_score_sign_on_days = (TextView) findViewById(R.id.tv_my_score_sign_on_days);
		exchange_duobaobi = (TextView) findViewById(R.id.tv_exchange_duobaobi_num);
		exchange_bili = (TextView) findViewById(R.id.tv_exchange_bili);
		iv_sign_on = (ImageView) findViewById(R.id.iv_sign_on);
		
		//跳转到兑换夺宝币界面
		ll_exchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(AppIntent.getScoreExchangActivity(mContext));
			}
		});
		
		ll_sign_on.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Signing on goes through sharing first: load the share content, show the share
				// UI, and sign on only after the share succeeds. For any other status the row is
				// made unclickable until the next score reply.
				if ("0".equals(status)) {
					mLoadingDlg.show();
					loadShareData();
				}else {
					ll_sign_on.setClickable(false);
				}
			}
		});
	}
	
	protected void initDatas() {
		// Both requests below are given this same dialog through their callbacks.
		mLoadingDlg.show();
		LoadSignOnInfo();
		LoadSignOnVlaue();
	}
	
	/**
	 * 我的积分
	 */
	private void LoadSignOnInfo() {
		AsyncHttpClientUtil.getInstance(mContext).LoadSignOnInfo(new DefaultAsyncCallback(mContext, mLoadingDlg){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				OurSystem.out("我的积分：" + t);
				
				try {
					JSONObject response = new JSONObject(t);

					if (response.getInt("code") == AppCode.CODE_SUCCESS) {
						String data = response.getString("data");
						Type typeOfT = new TypeToken<MyScoreBean>() {
						}.getType();
						MyScoreBean scoreInfo = new Gson().fromJson(data, typeOfT);
						my_score.setText(scoreInfo.getIntegral());
						// A proportion such as "100:1" splits into ["100", "1"], and only the left
						// part is used as the number of points per coin.
						String [] bili = scoreInfo.getProportion().split(":");
						exchange_bili.setText(" 个夺宝币( " + bili[0] + " : 1 )");
						// This uses integer division, so the result is truncated. For example, 250
						// points at 100:1 shows 2 coins.
						exchange_duobaobi.setText(String.valueOf(Integer.parseInt(scoreInfo.getIntegral()) / Integer.parseInt(bili[0])));
						tv_my_score_sign_on_days.setText(scoreInfo.getContinuous());
						status = scoreInfo.getStatus();
						// Makes the row clickable again after a tap on a non-"0" status has
						// disabled it.
						ll_sign_on.setClickable(true);
						if (scoreInfo.getStatus().equals("1")) {// 已经签过到的，背景就改变
							iv_sign_on.setBackgroundResource(R.drawable.sign_in_selected);
						}else {
							iv_sign_on.setBackgroundResource(R.drawable.sign_in);
						}
					} else {
						Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
				}
			}
		});
	}
	
	/**
	 * 每日签到
	 */
	private void LoadSignOn(){
		AsyncHttpClientUtil.getInstance(mContext).LoadSignOn(type, new DefaultAsyncCallback(mContext, mLoadingDlg){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				OurSystem.out("每日签到：" + t);
				try {
					final JSONObject response = new JSONObject(t);
					if (response.getInt("code") == AppCode.CODE_SUCCESS) {
						// Switches the icon right away on success, before the dialog is dismissed
						// and the score is reloaded.
						iv_sign_on.setBackgroundResource(R.drawable.sign_in_selected);
						OneBtnDialog.show();
						OneBtnDialog.setBtns("确定");
						OneBtnDialog.setMsg(response.getString("msg"));
						OneBtnDialog.setOnOkClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Calling onResume directly runs initDatas again, which reloads
								// the score, the status and the hint.
								onResume();
								OneBtnDialog.dismiss();
							}
						});
					} else {
						Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
				}
			}
		});
	}
	
	/**
	 * 签到提示
	 */
	private void LoadSignOnVlaue(){
		// Unlike the score and sign-on requests, this one uses the share variant of the default
		// callback.
		AsyncHttpClientUtil.getInstance(mContext).LoadSignOnVlaue(new DefaultAsyncCallbackShare(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				OurSystem.out("签到提示：" + t);
				try {
					JSONObject response = new JSONObject(t);
					if (response.getInt("code") == AppCode.CODE_SUCCESS) {
						JSONObject data = response.getJSONObject("data");
						value = data.getString("value");
						tv_my_score_detail.setText(value);
					} else {
						Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();	
					}
				} catch (JSONException e) {
				}
			}
		});
	}
	
	private void loadShareData() {
		AsyncHttpClientUtil.getInstance(mContext).loadGeneralizeShare(
				new DefaultAsyncCallbackShare(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						OurSystem.out("------------推广分享：" + t);

						try {
							JSONObject json = new JSONObject(t);
							// For a non-success code nothing is shown and showShare is not called,
							// so the sign-on flow stops silently.
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								String data = json.getString("data");
								Type typeOfT = new TypeToken<GeneralizeShareBean>() {
								}.getType();
								GeneralizeShareBean share = new Gson()
										.fromJson(data, typeOfT);

								contents = share.getContent();
								shareURL = share.getUrl();
								title = share.getTitle();
								imgurl = share.getImgurl();
								
								showShare();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	private void showShare() {
		// The SDK is initialised on every share before the share dialog is built.
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 标题
		oks.setTitle(title);
		// 标题的网络链接
		oks.setTitleUrl(shareURL);
		// 分享文本
		oks.setText(contents);
		// The same link serves as the title link, the content URL and the site URL.
		oks.setUrl(shareURL);
		// 对这条分享的评论
		oks.setComment(contents);
		// 分享此内容的网站名称
		oks.setSite(title);
		// 分享此内容的网站地址
		oks.setSiteUrl(shareURL);

		oks.setImageUrl(imgurl);

		// The three listener methods map onto the handler's message codes: onError sends 0,
		// onComplete sends 1 and onCancel sends 2. Only code 1 leads to the sign-on request.
		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				mHandler.sendEmptyMessage(0);
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				mHandler.sendEmptyMessage(1);
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				mHandler.sendEmptyMessage(2);
			}
		});

		// 启动分享GUI
		oks.show(mContext);
	}
}
