/*
 * Shows a list of entries fetched from the server, and opens the tapped entry's URL in an in-app
 * web page under its title. Each onResume reloads the data, so the list refreshes whenever the
 * screen comes back. The loading dialog, the list and the no-network view are created once in
 * initViews, and then only the callback in loadFindData changes them. mData is one list shared by
 * the adapter and the click listener, so tap positions always index the entries the adapter was
 * given.
 */
package com.ellaza.cxyg.app.activity.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现
 */
public class FindActivity extends BaseActivity{
	private ListView listView;
	private FindAdapter mAdapter;
	private List<FindBean> mData;
	private LoadingDialog mDialog ;// 加载框
	/**
	 * No-network view whose retry button reloads the data, and which is toggled against the list
	 * on success or failure.
	 */
	private View contanierNoInternet ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_find);
		mContext =this;
		initNav("活动");
		initViews();
	}
	@Override
	public void onResume () {
		super.onResume();
		initDatas();
	}
	
	@Override
	protected void initViews() {
		// The dialog is shown once here and then handed to every load callback.
		mDialog = new LoadingDialog(mContext);
		mDialog.show();
		mData = new ArrayList<FindBean>();
		listView = (ListView) findViewById(R.id.find_listview);
		contanierNoInternet = findViewById(R.id.contanierNoInternet);
		// position indexes mData, which holds only the entries kept after filtering, so it matches
		// the rows shown.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent i = AppIntent.getInnerWebActivity(mContext);
				i.putExtra("KEY_TITLE", mData.get(position).getTitle());
				i.putExtra("KEY_URL", mData.get(position).getUrl());
				startActivity(i);
				
			}
		});
		mAdapter = new FindAdapter(mContext, mData);
		listView.setAdapter(mAdapter);
		// Retry from the no-network view calls the same loader used by onResume.
		findViewById(R.id.view_NoInternet_txt_goingSeting).setOnClickListener(new View.OnClickListener() {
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
	
	/**
	 * 动态数据
	 */
	private void loadFindData() {
		AsyncHttpClientUtil.getInstance(mContext).loadFind(new DefaultAsyncCallback(mContext, mDialog) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					// Undoes what onFail did, bringing the list back and hiding the no-network
					// view.
					AnimationUtil.toggleEmptyView(contanierNoInternet, false);
					listView.setVisibility(View.VISIBLE);
					List<FindBean> list = new ArrayList<FindBean>();
					List<FindBean> listGG = new ArrayList<FindBean>();
					List<FindBean> listHD = new ArrayList<FindBean>();
					JSONObject response = new JSONObject(t);
					System.out.println("发现："+t);
					// On any other code the list stays empty, so the loop adds nothing and the
					// shown list is cleared.
					if (response.getInt("code") == AppCode.CODE_SUCCESS) {

						Type cateBeansType = new TypeToken<List<FindBean>>() {
						}.getType();
						list= new Gson().fromJson(response.getString("data"), cateBeansType);
					}
					// 类型为 "2" 的条目不显示
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).getType().equals("2")) {
							listHD.add(list.get(i));
						}else {
							listGG.add(list.get(i));
						}
					}
					
					// Clearing and refilling the same instance keeps the adapter and the click
					// listener pointing at current data. For example, types "1","2","3" leave the
					// "1" and "3" entries, in that order.
					mData.clear();
					mData.addAll(listGG);
					mAdapter.updata(mData);
				} catch (JSONException e) {
					
				}
			}
			@Override
			public void onFail(int code, String errmsg) {
				super.onFail(code, errmsg);
				AnimationUtil.toggleEmptyView(contanierNoInternet, true);
				listView.setVisibility(View.GONE);
			}
		});
	}

}
