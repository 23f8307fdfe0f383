/*
 * Shows a promotion page in a WebView and turns a tap on that page into the first-recharge offer.
 * onCreate calls getExtra before initViews, so url is set when the page loads and money is set
 * when a tap passes it on to the recharge screen. A tap sends a logged-out user to login. A user
 * whose IsShouChong is "0" goes to the recharge screen, and anyone else gets a dialog saying the
 * offer was already used.
 */
package com.ellaza.cxyg.app.activity.home.special;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.MyDialog;

public class ActiveDetilActivity extends BaseActivity {

	
	private  WebView webView;
	private  MyDialog mydialog;
	/**
	 * Taken from the "URL" and "MONEY" intent extras; either is null if the caller left it out.
	 */
	private String url;
	private String money;
	private ImageView img_active;
	/**
	 * Vertical touch positions from ACTION_UP and ACTION_DOWN; a gap under 10 pixels counts as a
	 * tap, e.g. down at 200 and up at 206 gives 6, a tap, while up at 230 gives 30, a scroll.
	 */
	private float Y_up;
	private float Y_down;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_active);
		// Must run before initViews, which loads url straight away.
		getExtra();
		initNav(true, "活动详情");
		initViews();
		initDatas();
	}

	private void getExtra() {
		money = getIntent().getStringExtra("MONEY");
		url = getIntent().getStringExtra("URL");
	}

	@Override
	protected void initViews() {
		mydialog = new MyDialog(mContext);
		webView = ((WebView)findViewById(R.id.webview));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// An empty WebViewClient keeps link navigation inside this WebView instead of handing it
		// to another app.
		webView.setWebViewClient(new WebViewClient() {
	        });
		removeJI();
		webView.loadUrl(url);
		webView.setInitialScale(100);
		// A tap (little vertical movement) anywhere on the page triggers the recharge offer
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility") public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						Y_down = event.getY();
						break;
					case MotionEvent.ACTION_UP:
						Y_up = event.getY();
						if (Math.abs(Y_up - Y_down) < 10) {
							if (MyApp.uid == null) {
								loginAgain();

							} else {
								if ("0".equals(MyApp.IsShouChong)) {
									Intent intent = AppIntent.getRechargeActivity(mContext);
									intent.putExtra("MONEY", money);
									startActivity(intent);
								} else {
									mydialog.setBtns("确定");
									mydialog.setMsg("您已充值获得过此优惠");
									mydialog.setOnOkClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											mydialog.dismiss();
										}
									});
							mydialog.show();
						}

					}
				}break;
		}
		// Returning false leaves the event unconsumed, so the WebView still scrolls and follows
		// links after a tap.
		return false;
		}
		});
		}

	@Override
	protected void initDatas() {
	}
	/**
	 * On API levels below 17 (JELLY_BEAN_MR1), removes the JavaScript interface named
	 * searchBoxJavaBridge_; it runs before loadUrl and does nothing on newer levels.
	 */
	protected void removeJI() {
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
    }
}
