/*
 * Shows the launch screen for two seconds while asking the server for a start image to lay over
 * the local one. It then opens the guide pages on first launch, or MainActivity otherwise, and
 * closes itself. The flag is cleared before the guide pages open, so they appear at most once even
 * if the user leaves them early.
 */
package com.ellaza.cxyg.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页：首次启动进入引导页，之后进入主页
 */
public class SplashActivity extends BaseActivity {
	/** false once the guide pages have been opened */
	public static final String FIRST_START = "FIRST_START";
	private ImageView ImageView_Splash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		initViews();
		initDatas();
		// The 2000 ms timer runs independently of the image request started in initDatas and does
		// not wait for it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent;
				// The default is true, so a device with no stored value counts as a first launch.
				if (SharedPreferencesUtil.readBoolean(mContext, FIRST_START, true)) {
					SharedPreferencesUtil.writeBoolean(mContext, FIRST_START, false);
					intent = AppIntent.getSlideActivity(mContext);
				} else {
					intent = AppIntent.getMainActivity(mContext);
				}
				startActivity(intent);
				// finish removes the splash from the back stack, so Back does not return to it.
				finish();
			}
		}, 2000);
	}

	@Override
	protected void initViews() {
		ImageView_Splash = (ImageView) findViewById(R.id.ImageView_Splash);
	}

	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).loadOpenPirze(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					// Any JSON error, or a missing or empty data field, keeps the local splash
					// image.
					JSONObject jo = new JSONObject(s);
					// data is the URL of the start image, shown over the local splash
					if (jo.getInt("code") == AppCode.CODE_SUCCESS && !TextUtils.isEmpty(jo.optString("data"))) {
						ImageLoader.getInstance().displayImage(jo.getString("data"), ImageView_Splash);
					}
				} catch (JSONException e) {
				}
			}
		});
	}
}
