/*
 * Shows a grid of product categories loaded from the server, and opens a category's product list
 * when one is tapped. onCreate builds the views and the adapter before it starts the load. This
 * order matters because the load callback appends to mData, the same list the adapter was built
 * on, and then passes it to updata. If MyApp.uid is null, tapping a type "3" category opens the
 * login screen instead. Otherwise the category name, id and a type flag go to ClassifyListActivity
 * as extras. The search bar opens the search screen.
 */
package com.ellaza.cxyg.app.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.home.adapter.ClassifyAdapter;
import com.ellaza.cxyg.app.activity.home.bean.ClassifyBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.OurSystem;
import com.ellaza.cxyg.app.widget.autogridview.AutoGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyActivity extends BaseActivity {
	private LoadingDialog mLoadingDlg;
	private LinearLayout layout_search;
	private AutoGridView xlistview;
	/**
	 * This is the list the adapter was built on; the load callback appends to it and passes it to
	 * updata.
	 */
	private List<ClassifyBean> mData;
	private ClassifyAdapter mAdaoter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify);
		initNav("分类浏览");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		// The dialog is shown before the request starts, and the same dialog is handed to the load
		// callback in loadData.
		mLoadingDlg.show();
		mData = new ArrayList<ClassifyBean>();
		layout_search = (LinearLayout) this.findViewById(R.id.layout_search);
		xlistview = (AutoGridView) findViewById(R.id.xlistview);
		mAdaoter = new ClassifyAdapter(mContext, mData);
		xlistview.setAdapter(mAdaoter);
		layout_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getSearchActivity(mContext);
				startActivity(intent);
			}
		});
		xlistview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A type "3" category needs a signed-in user, so with no uid the tap goes to login
				// and no list screen is opened.
				if (MyApp.uid == null
						&& mData.get(position).getType().equals("3")) {
					Intent intent = AppIntent.getLoginActivity(mContext);
					startActivity(intent);
				} else {
					Intent intent = AppIntent.getClassifyListActivity(mContext);
					intent.putExtra(ClassifyListActivity.CLASSIFY_TITLE, mData
							.get(position).getName());
					intent.putExtra(ClassifyListActivity.CLASSIFY_CATE_ID,
							mData.get(position).getCateid());
					// The list screen gets only two type values: "3" is passed through, and any
					// other type, including "2", is sent as "1".
					if (mData.get(position).getType().equals("3")) {
						intent.putExtra(ClassifyListActivity.CLASSIFY_CATE_TYPE,
								"3");
					} else {
						intent.putExtra(ClassifyListActivity.CLASSIFY_CATE_TYPE,
								"1");
					}
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		loadData();
	}

	/**
	 * This makes one request. On the success code, Gson parses the data array, and the entries are
	 * stably split so each group keeps the server's order. For example, types [1,2,3,2] end up in
	 * the grid as [2,2,1,3].
	 */
	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).loadClassify(
				new DefaultAsyncCallback(mContext, mLoadingDlg) {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							OurSystem.out("首页分类：" + t);
							List<ClassifyBean> lists = new ArrayList<ClassifyBean>();
							List<ClassifyBean> one = new ArrayList<ClassifyBean>();
							List<ClassifyBean> two = new ArrayList<ClassifyBean>();
							JSONObject jo = new JSONObject(t);
							// Any other code leaves lists empty, so nothing is added and the grid
							// keeps its current contents.
							if (jo.getInt("code") == AppCode.CODE_SUCCESS) {
								Type listType = new TypeToken<List<ClassifyBean>>() {
								}.getType();
								Gson gson = new Gson();
								lists = gson.fromJson(jo.getString("data"),
										listType);
							}
							// type "2" entries are listed first
							for (int i = 0; i < lists.size(); i++) {
								if (lists.get(i).getType().equals("2")) {
									one.add(lists.get(i));
								} else {
									two.add(lists.get(i));
								}
							}
							// mData is not cleared here, so these entries are appended after
							// whatever the list already holds.
							mData.addAll(one);
							mData.addAll(two);
							mAdaoter.updata(mData);
						} catch (JSONException e) {
						}
					}
				});
	}
}
