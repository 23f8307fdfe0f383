/*
 * Shows a list of entries loaded from the server, each opening either the special-count screen or
 * an in-app web page. The screen title comes from the TITLE intent extra. loadFindData parses the
 * reply with Gson, leaves out entries of type "2", and replaces mData with the rest. A parse error
 * or a failed request hides the list and shows the no-network panel, whose button calls initDatas
 * to try again.
 */
package com.ellaza.cxyg.app.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.adapter.FindAdapter;
import com.ellaza.cxyg.app.bean.FindBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.AnimationUtil;
import com.ellaza.cxyg.app.util.OurSystem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FindActivity extends BaseActivity {
	public static final String TITLE="TITLE";
	private LoadingDialog mDialog;
	private List<FindBean> mData;
	private FindAdapter mAdapter;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_find);
		initNav(true, getIntent().getStringExtra(TITLE));
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mDialog = new LoadingDialog(mContext);
		// The dialog is shown before any request and is then handed to the callback in
		// loadFindData.
		mDialog.show();
		mData = new ArrayList<FindBean>();
		listView = (ListView) findViewById(R.id.find_listview);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Entries are routed by exact title text. Because the constant comes first, a null
				// title takes the web branch without throwing. Every other entry passes its title
				// and url to the web screen.
				if("特别优惠".equals(mData.get(position).getTitle())){
					Intent intent = AppIntent.getSpecialCountActivity(mContext);
					startActivity(intent);
				}else{
					Intent intent = AppIntent.getInnerWebActivity(mContext);
					intent.putExtra("KEY_TITLE", mData.get(position).getTitle());
					intent.putExtra("KEY_URL", mData.get(position).getUrl());
					startActivity(intent);
				}
			}
		});
		mAdapter = new FindAdapter(mContext, mData);
		listView.setAdapter(mAdapter);
		// This is the retry button on the no-network panel; it repeats the whole load, and a
		// successful reply replaces mData.
		findViewById(R.id.view_NoInternet_txt_goingSeting).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						initDatas();
					}
				});
	}

	@Override
	protected void initDatas() {
		loadFindData();
	}

	private void loadFindData() {
		AsyncHttpClientUtil.getInstance(mContext).loadFind(
				new DefaultAsyncCallback(mContext, mDialog) {
					public void onSuccess(String str) {
						super.onSuccess(str);
						try {
							// Hidden before parsing; a reply that fails to parse shows it again.
							AnimationUtil.toggleEmptyView(
									findViewById(R.id.contanierNoInternet),
									false);
							listView.setVisibility(View.VISIBLE);
							List<FindBean> datastrue = new ArrayList<FindBean>();
							List<FindBean> one = new ArrayList<FindBean>();
							List<FindBean> two = new ArrayList<FindBean>();
							OurSystem.out("发现：" + str);
							JSONObject jo = new JSONObject(str);
							// Any other code leaves datastrue empty, so mData is cleared and the
							// list shows no rows while the no-network panel stays hidden.
							if (jo.getInt("code") == AppCode.CODE_SUCCESS) {
								Type listType = new TypeToken<List<FindBean>>() {
								}.getType();
								Gson gson = new Gson();
								datastrue = gson.fromJson(jo.getString("data"),
										listType);
							}
							// The loop splits entries by type. For example, with types [1,2,3],
							// one holds the first and third entries and two holds the second; two
							// is not used after this loop.
							for (int i = 0; i < datastrue.size(); i++) {
								if (datastrue.get(i).getType().equals("2")) {
									two.add(datastrue.get(i));
								} else {
									one.add(datastrue.get(i));
								}
							}
							// only entries whose type is not "2" are shown
							mData.clear();
							mData.addAll(one);
							mAdapter.updata(mData);
						} catch (JSONException e) {
							AnimationUtil.toggleEmptyView(
									findViewById(R.id.contanierNoInternet), true);
							listView.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						AnimationUtil.toggleEmptyView(
								findViewById(R.id.contanierNoInternet), true);
						listView.setVisibility(View.GONE);
					}
				});
	}

}
