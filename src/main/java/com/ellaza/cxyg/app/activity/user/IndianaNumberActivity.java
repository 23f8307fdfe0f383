/*
 * Loads the numbers of one purchase record, named by the "ID" intent extra, and shows them in a
 * grid under a title that counts them. onCreate builds the views first, then initDatas sends one
 * request and passes the loading dialog to its callback. On a success code the comma-joined "data"
 * string becomes the grid's adapter items; on any other code the server's "msg" is toasted.
 */
package com.ellaza.cxyg.app.activity.user;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 夺宝号码: every number of one purchase record (extra "ID"); data is a comma-separated list.
 */
public class IndianaNumberActivity extends BaseActivity {
	private TextView tv_title;
	private GridView gridview;
	private LoadingDialog mLoadingDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indiana_number);
		initNav(true, "夺宝号码");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		// Shown here because initDatas runs right after initViews and its callback receives this
		// same dialog.
		mLoadingDlg.show();
		tv_title = (TextView) findViewById(R.id.tv_title);
		gridview = (GridView) findViewById(R.id.gridview);
	}

	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).LoadIndanaNumberData(getIntent().getStringExtra("ID"),
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								// Example: data "12,13,14" splits into three entries, so the title
								// reads 共3个夺宝号码. An empty data string still splits into one empty
								// entry, so the title would read 1.
								String[] numbers = json.getString("data").split(",");
								tv_title.setText("共" + numbers.length + "个夺宝号码");
								gridview.setAdapter(new ArrayAdapter<String>(mContext,
										android.R.layout.simple_list_item_1, numbers));
							} else {
								// Non-success codes leave the grid and title as they were and only
								// show the server's message.
								Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
