/*
 * Lists notification categories from the message center, and opens the matching
 * system-notification screen when one is tapped. The list is loaded in onResume, not onCreate, so
 * it is fetched again each time the screen returns to the foreground. Pull-to-refresh calls the
 * same initDatas; load-more is turned off and its callback does nothing. Each successful reply
 * replaces mData with the parsed list and passes it to the adapter.
 */
package com.ellaza.cxyg.app.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.home.adapter.NotificationAdapter;
import com.ellaza.cxyg.app.activity.home.bean.NotificationBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppConfig;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.OurSystem;
import com.ellaza.cxyg.app.widget.xlistview.XListView;
import com.ellaza.cxyg.app.widget.xlistview.XListView.IXListViewListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends BaseActivity {
	private XListView xlistview;
	private List<NotificationBean> mData;
	private NotificationAdapter mAdapter;
	private LoadingDialog mLoadingDlg;
	/**
	 * Stays 0 until the first pull-to-refresh sets ON_REFRESH, and is passed to onComplete after
	 * each request.
	 */
	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notifcation);
		initNav("通知");
		// No load starts here because onResume, which follows onCreate, calls initDatas.
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		// The dialog is shown only once, here; each later load from onResume or refresh passes
		// this same dialog to its callback.
		mLoadingDlg.show();
		mData = new ArrayList<NotificationBean>();
		xlistview = (XListView) findViewById(R.id.xlistview);
		// Only one page is ever requested, so load-more is turned off and onLoadMore is left
		// empty.
		xlistview.setPullLoadEnable(false);
		xlistview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 is the list header
				if(position>0){
					Intent intent=AppIntent.getNotificationSestemActivity(mContext);
					intent.putExtra("TITLE", mData.get(position-1).getTitle());
					intent.putExtra("TYPE", mData.get(position-1).getType());
					startActivity(intent);
				}
			}
		});
		xlistview.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// The list is not cleared here; the reply replaces mData wholesale.
				state = AppConfig.ON_REFRESH;
				initDatas();
			}

			@Override
			public void onLoadMore() {
			}
		});
		mAdapter = new NotificationAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);

	}

	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).LoadMessageCenterList(
				new DefaultAsyncCallback(mContext, mLoadingDlg) {

					@Override
					public void onSuccess(String str) {
						super.onSuccess(str);
						try {
							OurSystem.out("-----------消息中心列表:" + str);
							JSONObject jo = new JSONObject(str);
							if (jo.getInt("code") == AppCode.CODE_SUCCESS) {
								String data = jo.getString("data");
								Type listType = new TypeToken<List<NotificationBean>>() {
								}.getType();
								Gson gson = new Gson();
								// mData is reassigned rather than refilled. The click handler
								// reads the field, so it indexes into this new list, and updata
								// gives the same list to the adapter.
								mData = gson.fromJson(data, listType);
								mAdapter.updata(mData);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// The finally block makes onComplete run whether the code was a
							// success, another code, or a parse failure.
							onComplete(xlistview, state);
						}
					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						// On failure, mData keeps the last list that loaded, and only completion
						// is reported.
						onComplete(xlistview, state);
					}

				});

	}

}
