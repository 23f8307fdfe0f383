/*
 * Lists a product's past draws page by page for the id passed in the intent, and lets the user
 * jump to a single draw by typing its issue number. loadBeforeList sends sid and pgnm. Each
 * successful reply appends rows to mData, stores the server total in size, turns load-more on or
 * off and advances pgnm. Pull-to-refresh empties the list and starts again at page 1. size is
 * shared with the jump button, which only opens numbers from 1 to size. The header also shows a
 * cart badge read from preferences and a menu toggled by NavMoreBtn.
 */
package com.ellaza.cxyg.app.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.shop.adapter.BeforeAdapter;
import com.ellaza.cxyg.app.activity.shop.bean.BeforeBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppConfig;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.OurSystem;
import com.ellaza.cxyg.app.util.SharedPreferencesUtil;
import com.ellaza.cxyg.app.util.TextUtil;
import com.ellaza.cxyg.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeforeActivity extends BaseActivity {

    /**
     * Intent extra keys read in onCreate; a caller must use these same keys, or the matching
     * fields stay null.
     */
    public static final String SHOP_SID = "SHOP_SID";
	public static final String SHOP_ID = "SHOP_ID";
	public static final String SHOP_TYPE = "SHOP_TYPE";
	
	private XListView xlistview;
	private EditText et_qishu;
	private BeforeAdapter mAdapter;
	private List<BeforeBean> mData;
	/**
	 * pgnm is the next page to request, and state is the kind of load passed to onComplete. size
	 * is the server's total count from the latest reply and stays 0 until one arrives.
	 */
	private int pgnm = 1,state,size;
	private RelativeLayout  layout_car;
	private LinearLayout layout_home;
	private TextView tv_carNum,tv_look;
	private LinearLayout layout_more;
	/**
	 * Starts true, so the first press of the more button shows the menu.
	 */
	private boolean isMore = true;
	private String sid,shopid,shop_type;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_before);
		sid = getIntent().getStringExtra(SHOP_SID);
		shopid = getIntent().getStringExtra(SHOP_ID);
		shop_type = getIntent().getStringExtra(SHOP_TYPE);
		initNav(0, "往期揭晓");
		// initViews must run first because it creates mData, the list and the adapter that the
		// load's reply writes to.
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mData = new ArrayList<BeforeBean>();
		xlistview = (XListView) findViewById(R.id.xlistview);
		layout_more = (LinearLayout) findViewById(R.id.layout_more);
		layout_car = (RelativeLayout) findViewById(R.id.layout_before_list_car);
        layout_home = (LinearLayout) findViewById(R.id.layout_before_list_home);
		tv_carNum = (TextView) findViewById(R.id.before_list_car_num);
		tv_look = (TextView) findViewById(R.id.tv_look);
		et_qishu = (EditText) findViewById(R.id.et_qishu);
		
		// The badge is set only here, when the views are built, from the saved cart count; a count
		// of 0 hides it.
		if (SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0) > 0) {
			tv_carNum.setVisibility(View.VISIBLE);
			tv_carNum.setText(""+SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0));
		} else {
			tv_carNum.setVisibility(View.GONE);
		}
		
		
		xlistview.setPullLoadEnable(true);

		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = AppConfig.ON_REFRESH;
				xlistview.setPullLoadEnable(true);
				// The reply handler only appends, so emptying the list here is what keeps
				// refreshed pages from being doubled.
				mData.clear();

				pgnm = 1;
				initDatas();
				mAdapter.notifyDataSetChanged();//刷新
			}

			@Override
			public void onLoadMore() {
				state = AppConfig.ON_LOAD;
				loadBeforeList();
			}
		});
		
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = AppIntent.getShopDetailsActivity(mContext);
				// PRIZE_ID carries the row's Q_uid and SHOP_ID its id. Positions are one ahead of
				// mData, so a tap at position 1 reads mData.get(0).
				intent.putExtra("PRIZE_ID",
					mData.get(position - 1).getQ_uid());
				intent.putExtra("SHOP_ID", mData.get(position-1).getId());//往期单个中奖商品的id或商品id
				// SHOP_TYPE is passed on only when this activity received one.
				if (shop_type !=null) {
					intent.putExtra("SHOP_TYPE", shop_type);
				}
				startActivity(intent);
		    }
	    });
		
		tv_look.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The input must be between 1 and size, the server total kept from the last
				// response; before any page has loaded size is 0 and every number is refused.
				// Text that is not a number of at most nine digits is refused the same way.
				String s = et_qishu.getText().toString().trim();				
				if (s.length() <= 0) {
					Toast.makeText(mContext, "请输入要查询的期数",
							Toast.LENGTH_SHORT).show();
				} else if (!s.matches("\\d{1,9}")) {
					Toast.makeText(mContext, "输入有误，最新一期是第"+size+"期",
							Toast.LENGTH_SHORT).show();
				} else if (Integer.parseInt(s) > 0) {

					// With size 30, "31" is refused below, while "30" or "007" opens the draw.
					if (Integer.valueOf(s) <= size) {
						Intent intent = AppIntent
								.getShopDetailsActivity(mContext);
						intent.putExtra("SHOP_SID", sid);
						intent.putExtra("SHOP_ID", "00");
						// The issue is forwarded as typed, so "007" is sent as "007", not "7";
						// SHOP_ID is set to "00" for this lookup by issue.
						intent.putExtra("SHOP_QISHU",s);
						startActivity(intent);
					} else {
						Toast.makeText(mContext, "输入有误，最新一期是第"+size+"期",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					// Input made only of zeros, such as "0" or "000", passes the digit pattern but
					// lands here.
					Toast.makeText(mContext, "期数应大于0",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	    layout_car.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavCar();
			}
		});
		layout_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavHome();
			}
		});
		mAdapter = new BeforeAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);

	}
	
	@Override
	protected void initDatas() {

		loadBeforeList();
		
	}
	
	@Override
	protected void NavMoreBtn() {
		super.NavMoreBtn();
		// Flips on each press, so the menu is shown, hidden, shown, and so on.
		if (isMore) {
			layout_more.setVisibility(View.VISIBLE);
		} else {
			layout_more.setVisibility(View.GONE);
		}
		isMore = !isMore;
		
	}

	private void loadBeforeList() {

		// pgnm is read when the request is sent and is advanced only in the success branch. A
		// failed request or an error code leaves it unchanged, so the next load-more asks for the
		// same page.
		AsyncHttpClientUtil.getInstance(mContext).loadBefore(sid, pgnm, new DefaultAsyncCallback(mContext) {
							@Override
							public void onSuccess(String s) {
								super.onSuccess(s);
								try {
									JSONObject response = new JSONObject(s);
									int code = response.getInt("code");
									OurSystem.out("-----------往期 ："+s);
									if (code == AppCode.CODE_SUCCESS) {
										String data = response.getString("data");
										List<BeforeBean> list;
							            
							            Type listType = new TypeToken<List<BeforeBean>>() {}.getType();  
							            Gson gson = new Gson();
							            list = gson.fromJson(data, listType);
										
							            mData.addAll(list);
							            
							            // With count 45 and pages of 15, the third page brings
							            // mData to 45, so load-more is turned off; 45 also becomes
							            // the highest issue the jump button accepts.
							            if (!TextUtil.isEmpty(response.optString("count"))) {
							            	size = Integer.valueOf(response.getString("count"));
							            	if (mData.size() <
													size) {
												xlistview.setPullLoadEnable(true);
											} else {
												xlistview.setPullLoadEnable(false);
											}
										}
							            xlistview.setxListViewItemNum(mData.size());
							            
							            pgnm++;
							            
							            mAdapter.notifyDataSetChanged();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}finally{
									// Runs for every reply, including error codes and bad JSON, so
									// the pull indicator ends; onFail covers request failures.
									onComplete(xlistview, state);
								}
							}
							@Override
							public void onFail(int failCode, String msg) {
								super.onFail(failCode, msg);
								onComplete(xlistview, state);
							}
						});
	}

}
