/*
 * Hosts five tab fragments in one container and switches between them from the bottom buttons or
 * from a new intent. changeFragment and checkToggleMenu create a tab's fragment on first use, then
 * call switchContent, which hides the old fragment and adds or shows the new one. On a shown-again
 * tab, switchContent also triggers that fragment's refresh. mFragments, mContent, mPrevious and
 * preBtnIndex must stay in step for this to work. At creation the home tab is shown. A logged-in
 * user then gets a winning check, and a guest may get a one-time red-packet dialog. A normal
 * launch also checks the server for a newer version.
 */
package com.ellaza.cxyg.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ellaza.cxyg.app.activity.shop.ShopDetailsActivity;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppConfig;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.dialog.RedbagDialog;
import com.ellaza.cxyg.app.fragment.HomeFragment;
import com.ellaza.cxyg.app.fragment.ListFragment;
import com.ellaza.cxyg.app.fragment.NewFragment;
import com.ellaza.cxyg.app.fragment.UserFragment;
import com.ellaza.cxyg.app.manager.ActivityManager;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.DateTimeUtil;
import com.ellaza.cxyg.app.util.OurSystem;
import com.ellaza.cxyg.app.util.RemindUtil;
import com.ellaza.cxyg.app.util.SharedPreferencesUtil;
import com.ellaza.cxyg.app.widget.xlistview.XListView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面
 */
public class MainActivity extends FragmentActivity {
	
	/**
	 * initDatas reads this extra as ACTION_NORMAL or ACTION_DETAIL, while checkToggleMenu reads
	 * the same extra as a tab index.
	 */
	public static final String KEY_ACTION = "KEY_ACTION";
	public static final String KEY_INDEX = "KEY_INDEX";
	public static final int ACTION_NORMAL = 0;
	public static final int ACTION_DETAIL = 1;
	private TextView tv_carNum;
	
	/**
	 * Indices 0–4 follow the same tab order as mFragments and AppConfig.MAIN_TAB_FRAGMENTS, so one
	 * index selects both a button and a fragment.
	 */
	private View[] btns;

	/**
	 * Tracks the same current tab as mPrevious; changeFragment and checkToggleMenu update both.
	 */
	private int preBtnIndex = 0;
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	private long exitTime;
	
	private int action;
	
	private LoadingDialog mLoadingDlg;
	/** 上个Fragment */
	private Fragment mContent;
	/** 各个界面Fragment */
	public Fragment[] mFragments = new Fragment[5];
	/** 上个界面的索引 */
	private int mPrevious = 0;
	private Boolean isForceUpdate = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		OurSystem.out("-------------- 极光推送得到Registration Id："+JPushInterface.getRegistrationID(getApplicationContext()));
		ActivityManager.getInstance().addActivity(this);
		btns = new View[5];
		
		initViews();
		initDatas();
		
		// On a fresh instance mContent is still null, so the home tab is built here and given the
		// launching intent's extras as arguments.
		if (mContent == null) {
			// 首次加载首页面
			mFragments[0] = new HomeFragment();
			mContent = mFragments[0];
			mFragments[0].setArguments(getIntent().getExtras());
		}
		// replace is used only for the first fragment; later switches use hide/add/show so the
		// other tabs keep their views and state.
		getSupportFragmentManager().beginTransaction().replace(R.id.contanierMain, mContent).commit();

		// uid is loaded from preferences by MyApp at startup, so a non-null value here means a
		// stored login.
		if(MyApp.uid!=null){
			//检查是否中奖提醒
			isCheckWinning();
		}else{
			// MyApp clears REDBAG on every process start, so a guest sees this dialog at most once
			// per app start.
			if(SharedPreferencesUtil.read(this, "REDBAG")==null){
				// Hongbao_Money is filled in asynchronously by MyApp's config request; if that
				// response has not arrived yet, the value is null and no dialog appears.
				if(MyApp.Hongbao_Money!=null&&!"0".equals(MyApp.Hongbao_Money)){
					final RedbagDialog dialog = new RedbagDialog(MainActivity.this);
					dialog.setMsgTitle(getResources().getString(R.string.congratulations_you_get)+MyApp.Hongbao_Money+getResources().getString(R.string.NoviceRed), R.color.nav_bg_color2);
					dialog.setImage(R.drawable.icon_redbag_tishi);
					dialog.setOneBtns(getResources().getString(R.string.ReceiveImmediately), R.color.txt_whitegray_color, R.drawable.icon_bg_yellow, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = AppIntent.getLoginActivity(MainActivity.this);
							startActivity(intent);
							dialog.dismiss();
						}
					});
					dialog.show();
					// The flag is written as soon as the dialog is shown, not when its button is
					// pressed, so dismissing it still counts as shown.
					SharedPreferencesUtil.write(MainActivity.this,"REDBAG","1");
				}
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent replaces the old one so that checkToggleMenu reads the extras of this
		// delivery.
		setIntent(intent);
		checkToggleMenu();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		upCarnum();
	}

	private void initViews() {
		mLoadingDlg = new LoadingDialog(MainActivity.this);
		tv_carNum = (TextView) findViewById(R.id.main_list_num);
		btns[0] = findViewById(R.id.Btn_tab_home);
		btns[1] = findViewById(R.id.Btn_tab_new);
		btns[2] = findViewById(R.id.Btn_tab_find);
		btns[3] = findViewById(R.id.Btn_tab_list);
		btns[4] = findViewById(R.id.Btn_tab_my);
		
		// preBtnIndex is still 0 here, so the home button starts selected to match the home
		// fragment.
		btns[preBtnIndex].setSelected(true);
		
		for (int i = 0; i < btns.length; i++) {
			final int index = i;
			btns[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					changeFragment(index);
				}
			});
		}
	}

	private void initDatas() {
		// A detail launch passes this same intent, with all its extras, on to ShopDetailsActivity,
		// and skips the version check.
		action = getIntent().getIntExtra(MainActivity.KEY_ACTION, ACTION_NORMAL);
		if (action == ACTION_NORMAL) {
			// If the version name cannot be read, an empty string is still sent to checkVersion.
			String version = "";
			try {
				version = MyApp.getInstance().getVersionCode();
			} catch (Exception e) {
				e.printStackTrace();
			}
			checkVersion(version);
		}
		if (action == ACTION_DETAIL) {
			Intent intent = getIntent();
			intent.setClass(MainActivity.this, ShopDetailsActivity.class);
			startActivity(intent);
		}
	}

	@SuppressWarnings("deprecation")
	public void changeFragment(int index) {
		// Tapping the current tab again does nothing.
		if (index != preBtnIndex) {
			btns[preBtnIndex].setSelected(false);
			btns[index].setSelected(true);
			try {
				if (mFragments[index] == null) {
					// A tab's fragment is created by reflection on first use. Example: the first
					// tap on tab 3 instantiates MAIN_TAB_FRAGMENTS[3], and switchContent adds it
					// and hides the previous fragment.
					mFragments[index] = AppConfig.MAIN_TAB_FRAGMENTS[index].newInstance();
				}
				switchContent(mFragments[mPrevious], mFragments[index]);
				mPrevious = index;
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			// This runs even if instantiation threw, so the selected button still moves.
			preBtnIndex = index;
		}
	}
	
	private void checkToggleMenu() {
		// -1 means the extra is absent. Any other value is used directly as an index into btns and
		// mFragments, so it must be 0–4. There is no same-tab check here; switchContent ignores a
		// switch to the fragment already shown.
		final int keyTo = getIntent().getIntExtra(MainActivity.KEY_ACTION, -1);
		if (keyTo != -1) {
			btns[preBtnIndex].setSelected(false);
			btns[keyTo].setSelected(true);
			try {
				if (mFragments[keyTo] == null) {
					mFragments[keyTo] = AppConfig.MAIN_TAB_FRAGMENTS[keyTo].newInstance();
				}
				switchContent(mFragments[mPrevious], mFragments[keyTo]);
				mPrevious = keyTo;
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			preBtnIndex = keyTo;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}
	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {

	}

	/**
	 * 切换内容Fragment
	 * @param from
	 * @param to
	 */
	public void switchContent(Fragment from, Fragment to) {
		// from is expected to be the fragment on screen, which callers supply as
		// mFragments[mPrevious].
		if (mContent != to) {
			mContent = to;
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			try {
				// A first visit only adds the fragment; a repeat visit shows it and asks it to
				// reload, using a different call per fragment type.
				if (!to.isAdded()) {
					transaction.hide(from).add(R.id.contanierMain, to).commit();
				} else {
					transaction.hide(from).show(to).commit();
					if(to instanceof HomeFragment || to instanceof  HomeFragment){
						((HomeFragment) to).onRefreshAgain();
					}
					if(to instanceof  NewFragment){
						((NewFragment) to).closeView();
						((NewFragment) to).LoadData();
					}
					if(to instanceof  ListFragment || to instanceof  ListFragment){
						((ListFragment) to).LoadData();
					}
					if(to instanceof  UserFragment || to instanceof  UserFragment){
						((UserFragment) to).LoadData();
					}
				}
					
				
			} catch (Exception e) {
			}
		}
	}
	/**
	 * Ends a list view's loading state. ON_REFRESH stops pull-to-refresh and stamps the time,
	 * ON_FIRST_REFRESH calls updateBack and stamps the time, and any other type stops load-more.
	 */
	public void onComplete(XListView listview, int type){
		if(type == AppConfig.ON_REFRESH){
			listview.stopRefresh();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		}else if(type == AppConfig.ON_FIRST_REFRESH){
			listview.updateBack();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		}else{
			listview.stopLoadMore();
		}
	}
	
	/**
	 * 检查是否中奖提醒
	 */
	private void isCheckWinning(){
		// The loading dialog is shown before the request and handed to RemindUtil together with
		// this activity.
		mLoadingDlg.show();
		RemindUtil.getWinningInfo(MainActivity.this,mLoadingDlg);
	}
	
	/**
	 * 检查版本
	 * @param version
	 */
	private void checkVersion(final String version) {
		// The same version string is passed through to doRes when the response arrives.
		AsyncHttpClientUtil.getInstance(MainActivity.this).LoadVersion(version, new DefaultAsyncCallback(MainActivity.this) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				doRes(s,version);
			}
		});
	}
	
	private void doRes(String s,String version) {
		try {
			JSONObject json = new JSONObject(s);
			// The response must carry an integer code; data is read as a string and parsed again
			// as its own JSON object.
			if (json.getInt("code") == AppCode.CODE_SUCCESS) {
				if (json.has("data")) {
					JSONObject res = new JSONObject(json.getString("data"));
					if (res.has("renew")) {
						isForceUpdate = res.getString("renew").equals("3");
					}
					String link = null;
					if (res.has("newurl")) {
						link = res.getString("newurl");
					}
					// renew "1" does nothing, "2" offers an optional update, and "3" forces one. A
					// missing renew key throws JSONException here, which is caught below, so no
					// dialog appears.
					if(res.getString("renew").equals("1")){
						
					}else if(res.getString("renew").equals("2")){
						popUpdateAppWindow(link);
					}else if(res.getString("renew").equals("3")){
						popUpdateAppWindow2(link);
					}
				}

			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void popUpdateAppWindow(final String lnk) {
		new AlertDialog.Builder(this).setTitle("提醒").setMessage("检查到新版本!").setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				downloadApk(lnk);
			}
		}).setNegativeButton("取消", null).show();
	}
	
	/**
	 * With setCancelable(false) and no negative button, this dialog can only be left through the
	 * update button.
	 */
	private void popUpdateAppWindow2(final String lnk) {
		new AlertDialog.Builder(this).setTitle("提醒").setMessage("检查到新版本!").setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				downloadApk(lnk);
			}
		}).setCancelable(false).show();
	}
	
	/**
	 * The link is opened with ACTION_VIEW, so whichever app handles the URI performs the download.
	 */
	private void downloadApk(String lnk){
		Uri uri = Uri.parse(lnk);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}

	/**
	 * Only what == -1 is handled, showing a download-failure toast; other message codes are
	 * ignored.
	 */
	Handler handler = new  Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				Toast.makeText(MainActivity.this, "抱歉，下载新版本失败", Toast.LENGTH_SHORT).show();
				break;

			}
		};
	};
	
	/**
	 * The APK is opened through a VIEW intent with the package-archive MIME type, which hands it
	 * to the system installer.
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean isKeyBackDown = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at t shows the toast and stores t; a second press before t+2000 ms
			// finishes the activity and ends the process, while a later press shows the toast
			// again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(MainActivity.this, R.string.app_exit, Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			isKeyBackDown = true;
		} else {
			isKeyBackDown = super.onKeyDown(keyCode, event);
		}
		return isKeyBackDown;
	}
	
	public void upCarnum(){
		// MyApp resets CAR_NUM to 0 at every app start. This runs from onResume, so the badge
		// reflects changes made in other screens and stays hidden at zero.
		if(SharedPreferencesUtil.readInt(getApplicationContext(), "CAR_NUM", 0)>0){
			tv_carNum.setVisibility(View.VISIBLE);
			tv_carNum.setText(SharedPreferencesUtil.readInt(getApplicationContext(), "CAR_NUM", 0)+"");
		}
		else
			tv_carNum.setVisibility(View.GONE);
			
	}

}
