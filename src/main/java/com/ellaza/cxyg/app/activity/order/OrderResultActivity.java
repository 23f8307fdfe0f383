/*
 * Shows the outcome of a payment and the lottery codes it bought. onCreate reads the order key,
 * pay status, shop id list and three more ids from intent extras, then initDatas posts them to the
 * server through loadCallBack while the loading dialog is up. On a success code, the response's
 * data array is parsed into mData, doAction fills the two summary counts and inflates one row per
 * item, and the stored cart is emptied. Each row's "more" link calls doMore, which fetches that
 * record's full comma-separated code list and shows it in a GridViewDialog. mData is shared by the
 * pay callback and every row's click handler.
 */
package com.ellaza.cxyg.app.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.order.bean.OrderResultBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.GridViewDialog;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.OurSystem;
import com.ellaza.cxyg.app.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 订单结算
 * 
 */
public class OrderResultActivity extends BaseActivity {
	/**
	 * Intent extra keys that callers use to pass the order key, the pay status, the shop id list
	 * and the ids that are forwarded unchanged to loadCallBack.
	 */
	public static final String ORDER_KEY = "ORDER_KEY";
	public static final String ORDER_STATUS = "ORDER_STATUS";
	public static final String ORDER_SHOPID = "ORDER_SHOPID";
	public static final String ORDER_HONGBAOID = "ORDER_HONGBAOID";
	public static final String ORDER_PAYID = "ORDER_PAYID";
	public static final String ORDER_MONEYID = "ORDER_MONEYID";
	/**
	 * When this extra is present, the back arrow just finishes this page instead of opening the
	 * cart.
	 */
	public static final String KEY_HOUSENUM = "KEY_HOUSENUM";// 房间号
	private LoadingDialog mLoadingDialog;
	
	private TextView btn_home;
	private TextView btn_IndianaRecord;
	private TextView tv_shopNum;
	private TextView tv_PesNum;
	private LinearLayout layout_list;
	
	/**
	 * Parallel arrays with one slot per row built in doAction, indexed the same way as mData.
	 */
	private TextView[] tv_title;
	private TextView[] tv_pesNum;
	private TextView[] tv_num;
	private TextView[] tv_more;
	
	private String key;
	private String shopidArray;
	private String hongbaoID = "";
	private String payID = "";
	private String moneyID = "";
	/**
	 * Defaults to 0 when the extra is missing; loadPayCallBack receives it as statusOf, and only 1
	 * produces the success toast.
	 */
	private int status=0;
	private List<OrderResultBean> mData;//结果
	private View scrollview;
	private String housenum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_result);
		
		// Every extra is read before initViews and initDatas because the request started in
		// initDatas sends these fields.
		key = this.getIntent().getStringExtra(ORDER_KEY);
		status = this.getIntent().getIntExtra(ORDER_STATUS, 0);
		shopidArray = this.getIntent().getStringExtra(ORDER_SHOPID);
		hongbaoID = this.getIntent().getStringExtra(ORDER_HONGBAOID);
		payID = this.getIntent().getStringExtra(ORDER_PAYID);
		moneyID = this.getIntent().getStringExtra(ORDER_MONEYID);
		housenum=this.getIntent().getStringExtra(KEY_HOUSENUM);
		initNav("支付结果");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		// The dialog is shown before the request starts, and the same instance is passed to every
		// DefaultAsyncCallback in this class.
		mLoadingDialog = new LoadingDialog(mContext);
		mLoadingDialog.show();
		
		// Empty placeholder; the pay callback replaces it with the parsed list.
		mData = new ArrayList<OrderResultBean>();

		scrollview = findViewById(R.id.scrollview);
		btn_home = (TextView) findViewById(R.id.order_result_home);
		btn_IndianaRecord = (TextView) findViewById(R.id.order_result_IndianaRecord);
		tv_shopNum = (TextView) findViewById(R.id.order_result_shopNum);
		tv_PesNum = (TextView) findViewById(R.id.order_result_PesNum);
		layout_list = (LinearLayout)findViewById(R.id.layout_order_result_list);
		
		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavHome();
			}
		});
		
		btn_IndianaRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getIndianaRecordActivity(mContext);
				startActivity(intent);
				// Finishing here means going back from the record screen does not return to this
				// result page.
				finish();
			}
		});
	}
	
	@Override
	protected void leftNavBack() {
		if(housenum != null){
			this.finish();
		}else{
			NavCar();
		}
	}

	@Override
	protected void initDatas() {
		// Sends the status taken from the intent; the dialog opened in initViews is already
		// showing.
		loadPayCallBack(1, status);
	}
	
	/**
	 * 重新绘制界面
	 */
	private void doAction() {
		//本次参加宝贝数量
		tv_shopNum.setText(String.valueOf(mData.size()));
		//本次参加夺宝人次
		int PesNum = 0;
		// Adds up each item's gonumber with Integer.parseInt, e.g. two items with "3" and "5" give
		// 8; a non-numeric value throws NumberFormatException.
		for (int i = 0; i < mData.size(); i++) {
			PesNum = PesNum + Integer.parseInt(mData.get(i).getGonumber());
		}
		tv_PesNum.setText(String.valueOf(PesNum));
		
		//列表
		int num = mData.size();
		// The arrays are sized to mData on each call, so index i matches mData.get(i).
		tv_title = new TextView[num];
		tv_pesNum = new TextView[num];
		tv_num = new TextView[num];
		tv_more = new TextView[num];


		for (int i = 0; i < num; i++) {
			// 动态加layout
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.view_order_result_list_item, null);
			view.setPadding(0, 0, 0, 0);
			tv_title[i] = (TextView) view
					.findViewById(R.id.order_result_list_item_title);
			tv_pesNum[i] = (TextView) view
					.findViewById(R.id.order_result_list_item_pesNum);
			tv_num[i] = (TextView) view
					.findViewById(R.id.order_result_list_item_num);
			tv_more[i] = (TextView) view
					.findViewById(R.id.order_result_list_item_more);
			// Builds the issue number plus the name, e.g. shopqishu 12 and name "X" give
			// "(第12期)X".
			tv_title[i].setText("(第"+mData.get(i).getShopqishu()+"期)"+mData.get(i).getShopname());
			tv_pesNum[i].setText(mData.get(i).getGonumber());
			// Codes longer than 100 characters are cut to the first 100; the row's "more" link
			// fetches and shows the full list.
			if (mData.get(i).getGoucode().length() > 100) {
				tv_num[i].setText(mData.get(i).getGoucode().substring(0, 100));
			} else {
				tv_num[i].setText(mData.get(i).getGoucode());
			}
			
			// Final copy of the loop index so the listener opens the codes for this row's mData
			// entry.
			final int n = i;
			tv_more[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doMore(n);
				}
			});
			
			layout_list.addView(view);
		}
	}

	/**
	 * 点击更多
	 * 
	 * @param n
	 */
	private void doMore(int n) {
		// Shown again because the loading dialog is reused for this second request.
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadOrderNumberMore(
				mData.get(n).getRecord_id(),
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						OurSystem.out("----------订单结算 返回的所有夺宝号码："+o);
						try {
							JSONObject response = new JSONObject(o);
							if (response.getInt("code") == AppCode.CODE_SUCCESS) {
								final List<HashMap<String, Object>> priorityList = new ArrayList<HashMap<String, Object>>();
								String data = response
										.getString("data");
								// Splits the code string on commas, e.g. "1001,1002" gives two
								// grid entries, each stored under "list_value" in its own map.
								String[] codes = data.split(",");
								for (int i = 0; i < codes.length; i++) {
									HashMap<String, Object> item = new HashMap<String, Object>();
									item.put("list_value", codes[i]);
									priorityList.add(item);
								}
								
								final GridViewDialog gridDialog = new GridViewDialog(
										mContext, priorityList);
								gridDialog.show();
								gridDialog
										.setOnDismissOkClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// The dialog's OK button only dismisses it.
												gridDialog.dismiss();
											}
										});
							}
						} catch (JSONException e) {

						}
					}
				});
	}

	/**
	 * 支付接口
	 */
	private void loadPayCallBack(final int payTypeOf, final int statusOf) {
		// Sends the order key, the status, the shop id list and the three ids in this order.
		AsyncHttpClientUtil.getInstance(mContext).loadCallBack(
				key,
				statusOf,
				shopidArray,
				hongbaoID,
				payID,
				moneyID,

				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						OurSystem.out("----------回调数据："+o);
						try {
							JSONObject response = new JSONObject(o);
							int code = response.getInt("code");// 错误码
							if (code == AppCode.CODE_SUCCESS) {
								String data = response
										.getString("data");
								// 把json数据转换成对象
								Type listType = new TypeToken<List<OrderResultBean>>() {
								}.getType();
								// Replaces mData with a new list, so doAction sizes its rows from
								// the server result.
								mData = new Gson().fromJson(data, listType);
								
								// The toast text depends only on statusOf, not on the response: 1
								// shows success, anything else shows failure.
								Toast.makeText(mContext,statusOf == 1?"支付成功 ！":"支付失败",Toast.LENGTH_SHORT).show();
								
								/**
								 * 绘制界面
								 */
								doAction();
								
								
								//成功
								SharedPreferencesUtil.write(mContext, "CAR_LIST", null);
								// After a success code the stored cart list and its count are
								// cleared, and the result view is made visible.
								SharedPreferencesUtil.writeInt(mContext, "CAR_NUM", 0);
								scrollview.setVisibility(View.VISIBLE);
							}else if(code==AppCode.CODE_AGAIN_LOGIN){//重登
								// Another-login code: starts the login flow and closes this page.
								loginAgain();
								finish();
							} else {
								// Any other code opens the cart and shows the server's msg.
								NavCar();
								Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {

						}
					}
				});
	}

}
