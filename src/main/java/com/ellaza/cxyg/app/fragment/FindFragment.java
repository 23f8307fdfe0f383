/*
 * Shows the discovery list. Each resume asks the server for the list, reorders it so entries whose
 * type is "2" come first, and refills the shared mData list that both the adapter and the row
 * click handler read. initViews must run before the first load, because the request callback
 * writes into mData, listView and mAdapter, which are created there. The fragment lifecycle keeps
 * that order, since onActivityCreated runs before onResume. A parse error or a failed request
 * hides the list and shows the no-network area, and its retry view repeats the request.
 */
package com.ellaza.cxyg.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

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

/** 发现模块 */
public class FindFragment extends BaseFragment {

	/**
	 * Created and shown once in initViews; the same dialog is handed to every request callback.
	 */
	private LoadingDialog mDialog;
	private ListView listView;
	private FindAdapter mAdapter;
	/**
	 * Backing list shared with mAdapter and the click handler; replies refill this one object
	 * instead of replacing it.
	 */
	private List<FindBean> mData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		return inflater.inflate(R.layout.fragment_find, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initNav(false, "发现");
		initViews();
	}

	/**
	 * Runs on every return to the fragment, so the list is fetched again each time and not only on
	 * first creation.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 加载数据
		initDatas();
	}

	@Override
	protected void initViews() {
		mDialog = new LoadingDialog(mContext);
		mDialog.show();
		mData = new ArrayList<FindBean>();
		listView = (ListView) findViewById(R.id.find_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row 0 always opens the bask list, whatever its data. Every other row opens the
				// in-app web page with its title and URL, read from mData at the same index
				// because this list has no extra leading rows.
				if (position == 0) {
					Intent intent = AppIntent.getBaskListActivity(mContext);
					startActivity(intent);
				} else {
					Intent intent = AppIntent.getInnerWebActivity(mContext);
					intent.putExtra("KEY_TITLE", mData.get(position)
							.getTitle());
					intent.putExtra("KEY_URL", mData.get(position)
							.getUrl());
					startActivity(intent);
				}

			}
		});
		mAdapter = new FindAdapter(mContext, mData);
		listView.setAdapter(mAdapter);
		// The retry view only repeats the request, and the list stays hidden until a reply parses.
		findViewById(R.id.view_NoInternet_txt_goingSeting).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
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
							@Override
							public void onSuccess(String t) {
								super.onSuccess(t);
								try {
									// The no-network area is hidden before parsing, so a retry
									// after a failure brings the list back even when the reply
									// holds no rows.
									AnimationUtil.toggleEmptyView(
											findViewById(R.id.contanierNoInternet), false);
									listView.setVisibility(View.VISIBLE);
									// If code is not 200, parsed stays empty and the list below is
									// cleared to nothing rather than keeping old rows.
									List<FindBean> parsed = new ArrayList<FindBean>();
									List<FindBean> others = new ArrayList<FindBean>();
									List<FindBean> typeTwo = new ArrayList<FindBean>();
									JSONObject jsonObject = new JSONObject(t);
									OurSystem.out("发现："+t);
									int code = jsonObject.getInt("code");
									if (code== AppCode.CODE_SUCCESS) {
										Type typeBeans = new TypeToken<List<FindBean>>() {}.getType();
										parsed = new Gson().fromJson(jsonObject.getString("data"), typeBeans);
									}

									// 类型为"2"的排在前面
									for (int i = 0; i < parsed.size(); i++) {
										// The split keeps server order within each group: types
										// [1, 2, 3, 2] end up as [2, 2, 1, 3].
										if (parsed.get(i).getType().equals("2")) {
											typeTwo.add(parsed.get(i));
										} else {
											others.add(parsed.get(i));
										}
									}
									
									// Clearing and refilling the same mData keeps the adapter and
									// the click handler reading the new order.
									mData.clear();
									mData.addAll(typeTwo);
									mData.addAll(others);
									
									
									mAdapter.updata(mData);
									
								} catch (JSONException e) {
									// A malformed reply, or one without a numeric code, is treated
									// like a network failure: the list is hidden behind the
									// no-network area.
									AnimationUtil.toggleEmptyView(
											findViewById(R.id.contanierNoInternet), true);
									listView.setVisibility(View.GONE);
								}
							}

							@Override
							public void onFail(int code, String msg) {
								super.onFail(code, msg);
								AnimationUtil.toggleEmptyView(
										findViewById(R.id.contanierNoInternet), true);
								listView.setVisibility(View.GONE);

							}
						});
		
	}
}
