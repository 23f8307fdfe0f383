/*
 * Shows a single web page inside the app: onCreate takes a title and a URL from the launching
 * intent and sets the navigation title, then initViews configures the web view and loads the URL.
 * leftNavBack and the hardware back key both walk back through page history and leave the activity
 * only once no earlier page exists. The webView field is assigned in initViews, so every method
 * that uses it depends on initViews having run first.
 */
package com.ellaza.cxyg.app.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.widget.webview.AdvancedWebView;

/**
 * 内部网页浏览
 */
@SuppressLint("DefaultLocale")
public class InnerWebActivity extends BaseActivity {

	public static final String KEY_URL="KEY_URL";
	public static final String KEY_TITLE="KEY_TITLE";

	private AdvancedWebView webView;// 浏览器
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inner_web);
		String title = getIntent().getStringExtra(KEY_TITLE);
		initNav2(title);
		initViews();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void initViews() {
		// JavaScript is enabled, the cache is bypassed so each load comes from the network, and
		// wide viewport with overview mode zooms pages out to the screen width.
		webView = (AdvancedWebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
			}
		});
		removeJI();
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
		String url = getIntent().getStringExtra(KEY_URL);
		if(url!=null){
			if(!url.toLowerCase().contains("http://") && !url.toLowerCase().contains("https://")){
				url = "http://"+url;
			}
		}
		webView.loadUrl(url);
		// Below API 17 a page could reach every public method of the bridge through reflection.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(new Object() { 
					@JavascriptInterface
					public void OnClickOfAndroid(){ 
						 
					}
			}, "android");
		}
		findViewById(R.id.Nav_refresh).setVisibility(View.INVISIBLE);//刷新按钮隐藏
	}

	@Override
	protected void leftNavBack() {
		if ((webView).canGoBack()) {
			(webView).goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void initDatas() {
	}

	protected void removeJI() {
		// Below API 17 it removes the interface registered as searchBoxJavaBridge_; on newer
		// versions it does nothing.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
	}

	@Override
	protected void NavRefresh() {
		super.NavRefresh();
		webView.reload();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// True means the key is consumed because the back key moved to the previous page; other
		// keys, and back with no history, get the default handling.
		boolean ret = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)&&(webView.canGoBack())) {
			webView.goBack();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
