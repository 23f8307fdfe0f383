/*
 * Shows one item's purchase records, either for the current user or for another user, chosen by
 * the TA extra. initDatas sends SHOP_ID, USER_ID and ta to LoadIndanaDetailData, fills the title
 * and the total count, and appends the returned list to mData behind an inline adapter. Tapping a
 * row opens the number screen with that record's ID. CODE_AGAIN_LOGIN calls loginAgain, and other
 * failure codes toast the server message.
 */
package com.ellaza.cxyg.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.bean.IndianaDetailsBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 夺宝详情: one item's purchases by me (TA "0") or by USER_ID (TA "1"); a row opens all its numbers.
 */
public class IndianaDetailsActivity extends BaseActivity {
	private TextView tv_title, tv_joinNum;
	private List<IndianaDetailsBean> mData = new ArrayList<IndianaDetailsBean>();
	private BaseAdapter mAdapter;
	private LoadingDialog mLoadingDlg;
	/**
	 * Read from the TA extra before initViews, so the adapter's getView can choose its label from
	 * it.
	 */
	private String ta;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indiana_details);
		initNav(true, "夺宝详情");
		ta = getIntent().getStringExtra("TA");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		mLoadingDlg.show();
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_joinNum = (TextView) findViewById(R.id.tv_joinNum);
		ListView listview = (ListView) findViewById(R.id.listview);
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
				// Inflates only when no recycled row is offered; a recycled row gets all three
				// fields set again below, so no old text remains.
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.view_indiana_details_number, null);
				}
				// Each row shows its time, then "TA参与了" only when ta is "1" and "您参与了" for any
				// other value including null, then its count, for example gonumber 5 as 5人次.
				IndianaDetailsBean item = mData.get(position);
				((TextView) convertView.findViewById(R.id.tv_date)).setText(item.getTime());
				((TextView) convertView.findViewById(R.id.tv_ta)).setText("1".equals(ta) ? "TA参与了" : "您参与了");
				((TextView) convertView.findViewById(R.id.tv_num)).setText(item.getGonumber() + "人次");
				return convertView;
			}
		};
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = AppIntent.getIndianaNumberActivity(mContext);
				// mData is read at tap time, so the position maps to the list as it currently is.
				intent.putExtra("ID", mData.get(position).getId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initDatas() {
		Intent in = getIntent();
		AsyncHttpClientUtil.getInstance(mContext).LoadIndanaDetailData(in.getStringExtra("SHOP_ID"),
				in.getStringExtra("USER_ID"), ta, new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							int code = json.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								IndianaDetailsBean bean = new Gson().fromJson(json.getString("data"),
										IndianaDetailsBean.class);
								tv_title.setText(bean.getShopname());
								// Total for this round; for example, 12 shows as 本期共参与12人次.
								tv_joinNum.setText("本期共参与" + bean.getGonumber() + "人次");
								// A null list leaves mData empty while the title and total still
								// fill.
								if (bean.getList() != null) {
									// Appended without clearing, which holds only because
									// initDatas runs once, from onCreate.
									mData.addAll(bean.getList());
								}
								mAdapter.notifyDataSetChanged();
							} else if (code == AppCode.CODE_AGAIN_LOGIN) {
								loginAgain();
							} else {
								Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
