/*
 * A paged list of income records built around five protected hooks: setContent, newRow, bindRow,
 * load and emptyText. A subclass overrides them to show another kind of record through the same
 * list. onCreate calls setContent before initViews, because initViews looks up views in the layout
 * that setContent installs. initDatas passes pgnm as a string to load and merges the reply into
 * mData. Its finally block sets the empty texts and shows the empty view exactly when mData is
 * empty.
 */
package com.ellaza.cxyg.app.activity.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.bean.MyIncomeBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppConfig;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.AnimationUtil;
import com.ellaza.cxyg.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收益: promotion income records, paged. MyExchaneActivity shows the exchange records through
 * the same list.
 */
public class MyIncomeActivity extends BaseActivity {
	private XListView xlistview;
	private List<MyIncomeBean> mData = new ArrayList<MyIncomeBean>();
	private BaseAdapter mAdapter;
	private LoadingDialog mLoadingDlg;
	private int pgnm = 1;
	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent();
		initViews();
		initDatas();
	}

	/**
	 * Whatever layout an override sets must contain xlistview, contanierEmpty, view_empty_txt_1
	 * and view_empty_txt_2, which the base class looks up by id.
	 */
	protected void setContent() {
		setContentView(R.layout.activity_my_income);
		initNav(true, getString(R.string.my_profit));
	}

	protected View newRow() {
		return LayoutInflater.from(mContext).inflate(R.layout.adapter_my_income_item, null);
	}

	protected void bindRow(View row, MyIncomeBean item) {
		((TextView) row.findViewById(R.id.myIncome_title)).setText(item.getTitle());
		((TextView) row.findViewById(R.id.myIncome_time)).setText(item.getTime());
		((TextView) row.findViewById(R.id.myIncome_num)).setText("+" + item.getMoney());
	}

	/**
	 * The callback built in initDatas does all parsing, so an override only has to choose the
	 * request.
	 */
	protected void load(String p, DefaultAsyncCallback callback) {
		AsyncHttpClientUtil.getInstance(mContext).loadMyIncome(p, callback);
	}

	protected String emptyText() {
		return "还没有收益哦";
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		mLoadingDlg.show();
		xlistview = (XListView) findViewById(R.id.xlistview);
		// Pulling starts enabled and is set again after each page from the count total.
		xlistview.setPullLoadEnable(true);
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mData.size();
			}

			@Override
			public Object getItem(int position) {
				return mData.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are inflated only when none is recycled. A recycled row keeps its old text
				// until bindRow overwrites it, so bindRow must set every field it shows.
				if (convertView == null) {
					convertView = newRow();
				}
				bindRow(convertView, mData.get(position));
				return convertView;
			}
		};
		xlistview.setAdapter(mAdapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = AppConfig.ON_REFRESH;
				pgnm = 1;
				initDatas();
			}

			@Override
			public void onLoadMore() {
				state = AppConfig.ON_LOAD;
				initDatas();
			}
		});
	}

	@Override
	protected void initDatas() {
		load(String.valueOf(pgnm), new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					int code = json.getInt("code");
					if (code == AppCode.CODE_SUCCESS) {
						Type type = new TypeToken<List<MyIncomeBean>>() {
						}.getType();
						List<MyIncomeBean> records = new Gson().fromJson(json.getString("data"), type);
						// Only state 2 appends. Every other value, including the initial 0,
						// replaces the list.
						if (state != 2) {
							mData.clear();
						}
						mData.addAll(records);
						// Example: count 12 and 10 rows shown, so pulling stays on; once 12 rows
						// are shown, pulling stops and the bottom is shown.
						if (mData.size() < json.optInt("count")) {
							xlistview.setPullLoadEnable(true);
						} else {
							xlistview.BottomVisible(true);
							xlistview.setPullLoadEnable(false);
						}
						mAdapter.notifyDataSetChanged();
						xlistview.setxListViewItemNum(mData.size());
						pgnm++;
					} else if (code == AppCode.CODE_AGAIN_LOGIN) {
						loginAgain();
						// After loginAgain this screen closes too.
						finish();
					} else if (state != 2) {
						mData.clear();
						mAdapter.notifyDataSetChanged();
						xlistview.BottomVisible(false);
					} else {
						xlistview.BottomVisible(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					((TextView) findViewById(R.id.view_empty_txt_1)).setText(emptyText());
					((TextView) findViewById(R.id.view_empty_txt_2)).setText("");
					AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
					onComplete(xlistview, state);
				}
			}

			// A failed request leaves the list and the empty view as they were and only stops the
			// pull indicator.
			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				onComplete(xlistview, state);
			}
		});
	}
}
