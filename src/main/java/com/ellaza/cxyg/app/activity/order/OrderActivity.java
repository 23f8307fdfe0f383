/*
 * Runs the checkout screen for a cart order. It fetches the payment-method list and the settlement
 * data, and builds the item and red-packet views from them. It then recomputes how the total
 * splits between red packet, account balance and an outside payment method. On submit it sends the
 * chosen red-packet id, pay-method code and balance flag to the server. Depending on the codes
 * chosen, it starts the Alipay SDK, WeChat Pay, a browser payment page, or goes straight to the
 * result screen. Payment outcomes come back through mHandler (Alipay) and through onResume, which
 * checks for a WeChat result or an H5 deep link each time the activity returns to the front.
 */
package com.ellaza.cxyg.app.activity.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.order.bean.OrderBean;
import com.ellaza.cxyg.app.activity.user.adapter.RechargeAdapter;
import com.ellaza.cxyg.app.activity.user.bean.RechangeBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.manager.ActivityManager;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.OurSystem;
import com.ellaza.cxyg.app.util.ScreenUtil;
import com.ellaza.cxyg.app.widget.autolistview.AutoListView;
import com.ellaza.cxyg.app.wxapi.WXPayEntryActivity;
import com.ellaza.cxyg.pay.util.AliPayUtil;
import com.ellaza.cxyg.pay.util.OrderPayBean;
import com.ellaza.cxyg.pay.util.PayResult;
import com.ellaza.cxyg.pay.util.WXPayUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单界面
 * 
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra keys read in onCreate; KEY_HOUSENUM is also passed on to every result-screen
	 * intent.
	 */
	public static final String ORDER_INFO ="ORDER_INFO";
	public static final String SHOP_ID_ARRAY ="SHOP_ID_ARRAY";
	public static final String SHOP_ID_PAY ="SHOP_ID_PAY";
	public static final String KEY_HOUSENUM="KEY_HOUSENUM";
	/**
	 * Stays an empty OrderBean until loadData replaces it with the parsed settlement data; the
	 * click handlers read its lists and balance.
	 */
	private OrderBean mData;
	private LoadingDialog mloadingDialog;
	private String orderInfo;//车车结算的订单号
	private int SumMoney;//商品总金额
	private int balanceMoney;//使用余额
	private String shopidArray;
	private String shopPay="";
	private String housenum;
	
	private AutoListView listView;
	private List<RechangeBean> mPayList;
	private RechargeAdapter mAdapter;
	private LinearLayout order_list_open,order_other_open,order_redBag_open;
	private LinearLayout layout_order_List,layout_haveRedbag,layout_order_list_details,layout_redbag,layout_other,layout_redbag_list;
	private TextView order_open_icon,tv_SumMoney,tv_balanceMoney2,btn_redbagChoose,btn_otherChoose,btn_submit;
	private TextView tv_redbagMoney,tv_otherMoney;
	/**
	 * isOther is true when the balance is not selected, so the next tap on the balance row selects
	 * it; doRefreshPrice rewrites it after every price change.
	 */
	private boolean isList=false,isOther=true,isRedBag=false;
	private TextView[] tv_title;
	private TextView[] tv_num;
	private TextView[] redBag_choose,redBag_num,redBag_money,redBag_name,redBag_time;
	private RelativeLayout[] layout_choose_redbag;//点击选中红包
	private int redbagMoney;//红包金额
	private int otherMoney;//其它方式支付金额
	private String hongbaoID="";//红包id
	/**
	 * Holds a server code that onItemClick and doRefreshPrice map from the pay_class strings; the
	 * empty string means no outside payment, and doPay branches on this code.
	 */
	private String payID="";//支付方式的id
	/**
	 * Either "100" (the balance is used) or empty; it is sent to the server and also chooses the
	 * balance-only branch in doPay.
	 */
	private String moneyID="";//余额标志位
	/**
	 * Debounce flag for the submit button; doPay clears it again after 5 seconds.
	 */
	private boolean isDoPay=false;
	/**
	 * Order key from the submit response, forwarded to the result screen by toOrderResult and the
	 * direct-success branches.
	 */
	private String key;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		orderInfo = getIntent().getStringExtra(ORDER_INFO);
		shopidArray = getIntent().getStringExtra(SHOP_ID_ARRAY);
		shopPay = getIntent().getStringExtra(SHOP_ID_PAY);
		housenum = getIntent().getStringExtra(KEY_HOUSENUM);
		initNav("结算");
		initViews();
		// Data loads only when SHOP_ID_PAY is "1". Otherwise the screen stays unfilled and serves
		// only the resume checks, for example when it is relaunched by an H5 deep link.
		// MyApp.shopid is stored so that onH5Result can still read the shop ids on such a
		// relaunch.
		if (shopPay != null && shopPay.equals("1")) {
			MyApp.shopid = shopidArray;
			initDatas();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both checks run on every resume, because returning from the WeChat app or from a browser
		// payment page brings this activity back to the front.
		onWXPayResult();
		onH5Result();
	}
	
	
	/**
	 * H5 返回结果
	 * 
	 */
	private void onH5Result(){
		Intent i_getvalue =getIntent();
		String action = i_getvalue.getAction();
		// Only an ACTION_VIEW launch carrying a data URI counts as an H5 payment return; the
		// dingdanhao query parameter is forwarded as the order key.
		if (Intent.ACTION_VIEW.equals(action)) {
			Uri uri = i_getvalue.getData();
			if (uri != null) {
				uri.getQueryParameter("type");
				String dingdanhao = uri.getQueryParameter("dingdanhao");
				Intent intent =AppIntent.getOrderResultActivity(mContext);
				intent.putExtra("ORDER_KEY", dingdanhao);
				intent.putExtra("ORDER_SHOPID", MyApp.shopid);
				intent.putExtra(KEY_HOUSENUM, housenum);
				startActivity(intent);
				// Clearing the action means later resumes of the same intent do not open the
				// result screen a second time.
				i_getvalue.setAction(null);
			}
		}
	}


	@Override
	protected void initViews() {
		mloadingDialog = new LoadingDialog(mContext);
		// The dialog stays up until a settlement or submit callback is given it;
		// DefaultAsyncCallback receives it in loadData and doPay.
		mloadingDialog.show();
		mData = new OrderBean();
		mPayList = new ArrayList<RechangeBean>();
		
		listView =(AutoListView)findViewById(R.id.recharge_listview);
		mAdapter = new RechargeAdapter(mContext, mPayList);
		listView.setAdapter(mAdapter);
		
		order_list_open = (LinearLayout) findViewById(R.id.order_list_open);
		order_other_open = (LinearLayout) findViewById(R.id.order_other_open);
		order_redBag_open = (LinearLayout) findViewById(R.id.order_redBag_open);
		
		layout_order_List=(LinearLayout) findViewById(R.id.layout_order_List);
		layout_order_list_details=(LinearLayout) findViewById(R.id.layout_order_list_details);
		layout_haveRedbag=(LinearLayout) findViewById(R.id.layout_haveRedbag);
		layout_redbag =(LinearLayout) findViewById(R.id.layout_redbag);
		layout_other =(LinearLayout) findViewById(R.id.layout_other);
		
		tv_SumMoney = (TextView) findViewById(R.id.order_SumMoney);
		tv_balanceMoney2 = (TextView) findViewById(R.id.order_balanceMoney2);
		tv_otherMoney = (TextView) findViewById(R.id.order_otherMoney);
		tv_redbagMoney = (TextView) findViewById(R.id.order_redBag_money);
		btn_otherChoose =(TextView) findViewById(R.id.otherChoose_btn);
		btn_redbagChoose =(TextView) findViewById(R.id.redbagChoose_btn);
		btn_submit =(TextView) findViewById(R.id.order_submit);
		order_open_icon =(TextView) findViewById(R.id.order_open_icon);
		
		layout_redbag_list=(LinearLayout) findViewById(R.id.layout_redbag_list);
		
		

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every row is unmarked, then the clicked row is marked. payID is taken from the
				// clicked row's pay_class, not from the loop index. A pay_class with no mapping
				// leaves the previous payID in place.
				if (mPayList.size() >0) {
					for (int i = 0; i < mPayList.size(); i++) {
						mPayList.get(i).setChoose(false);
						if ("alipay".equals(mPayList.get(position).getPay_class())) {
							payID="4";
						}
						else if ("app_wxpay".equals(mPayList.get(position).getPay_class())) {
							payID="10";
						}
						else if ("aibiyun".equals(mPayList.get(position).getPay_class())) {
							payID="11";
						}
						else if ("jubaopay".equals(mPayList.get(position).getPay_class())) {
							payID="12";
						}
						else if ("weifutongpaywap".equals(mPayList.get(position).getPay_class())) {
							payID="13";
						}
					}
					mPayList.get(position).setChoose(true);
					mAdapter.updata(mPayList);
				}
			}
		});
		
		order_list_open.setOnClickListener(this);
		order_other_open.setOnClickListener(this);
		layout_haveRedbag.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}
	
	

	@Override
	protected void initDatas() {
		// The settlement request starts 500 ms after the pay-list request. When doRefreshPrice
		// first runs, it can take a default payID from the first pay entry if that list has
		// arrived; otherwise payID stays empty until a row is clicked.
		loadPayListData();//加载支付列表数据
		new Handler().postDelayed(new Runnable(){    
			public void run() {
				loadData(); //加载结算数据
			}    
		}, 500);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_list_open://打开商品列表
			if (!isList) {
				order_open_icon.setBackgroundResource(R.drawable.icon_up_normal);
				layout_order_List.setVisibility(View.VISIBLE);
			} else{
				order_open_icon.setBackgroundResource(R.drawable.icon_down_normal);
				layout_order_List.setVisibility(View.GONE);
			} 
			// Flips the expanded state after the icon and visibility have been set for the old
			// state.
			isList = isList ?false :true;
			break;
		case R.id.layout_haveRedbag://打开红包列表
			// Turning red packets off hides every selection mark and zeroes redbagMoney and
			// hongbaoID, so the refresh below puts that amount back onto balance or outside
			// payment.
			if (isRedBag) {
				btn_redbagChoose.setBackgroundResource(R.drawable.icon_choose_normal);
				layout_redbag.setVisibility(View.GONE);
				tv_redbagMoney.setText("0夺宝币");
				for (int i = 0; i < mData.getHongbao().size(); i++) {
					redBag_choose[i].setVisibility(View.GONE);
				}
				redbagMoney=0;
				hongbaoID="";
			} else {
				btn_redbagChoose.setBackgroundResource(R.drawable.icon_choose_press);
				layout_redbag.setVisibility(View.VISIBLE);
			}
			isRedBag = isRedBag ?false :true;
			doRefreshPrice();
			break;
		case R.id.order_other_open://使用余额
			// This branch does not flip isOther itself; doRefreshPrice sets it to false when
			// balanceMoney is above zero and to true otherwise. Repeated taps therefore alternate
			// between full balance and no balance.
			if (isOther) {//选中余额
				OurSystem.out("---------------选中余额");
				btn_otherChoose.setBackgroundResource(R.drawable.icon_choose_press);
				// The whole account balance is applied, not capped at the total; doRefreshPrice
				// then handles a negative remainder by hiding the outside-payment row.
				balanceMoney=Integer.parseInt(mData.getMoney());//余额 
				moneyID="100";
			} else{//不选余额
				OurSystem.out("---------------不选余额");
				btn_otherChoose.setBackgroundResource(R.drawable.icon_choose_normal);
				balanceMoney=0;//余额 
				moneyID="";
			}
			doRefreshPrice();
			break;
		case R.id.order_submit:
			if (!isDoPay) {//防止重复提交
				isDoPay=true;
				mloadingDialog.show();
				doPay();
			}
			break;
		}
	}
	
	
	/**
	 * 购物车列表选项
	 * 
	 */
	private void doCarlist(){
		// Adds one inflated row per shop entry to layout_order_list_details. A shop entry with
		// qishu 12 and title "X" shows as "(12期)X" beside its count.
		int num = mData.getShop().size();
		tv_title = new TextView[num];
		tv_num = new TextView[num];
		
		for (int i = 0; i < num; i++) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.view_order_list_item, null);
			view.setPadding(0, 0, 0, 0);
			tv_title[i] = (TextView) view.findViewById(R.id.order_list_item_title);
			tv_num[i] = (TextView) view.findViewById(R.id.order_list_item_num);
			tv_title[i].setText("("+mData.getShop().get(i).getQishu()+"期)"+mData.getShop().get(i).getTitle());//商品名称
			tv_num[i].setText(mData.getShop().get(i).getNum());//商品数量
			layout_order_list_details.addView(view);
		}
		
	}
	
	
	/**
	 * 红包
	 */
	private void doReabag(){
		// The views and arrays are built only when there are red packets; the selection code in
		// onClick and in the listeners below indexes into these arrays.
		if (mData.getHongbao().size() >0) {//红包列表大于0
			btn_redbagChoose.setVisibility(View.VISIBLE);
			redBag_num = new TextView[mData.getHongbao().size()];
			redBag_choose = new TextView[mData.getHongbao().size()];
			redBag_money = new TextView[mData.getHongbao().size()];
			redBag_name = new TextView[mData.getHongbao().size()];
			redBag_time = new TextView[mData.getHongbao().size()];
			layout_choose_redbag=new RelativeLayout[mData.getHongbao().size()];
			
			for (int i = 0; i < mData.getHongbao().size(); i++) {
				// n is captured for the click listener, since the loop variable i cannot be used
				// inside the anonymous class.
				final int n=i;
				View view = LayoutInflater.from(mContext).inflate(R.layout.view_order_redbag_item,null);
				view.setPadding(0, 5, 0, 5);
				
				// Each tile is a square whose side is half the screen width minus a 10-unit value
				// converted by ScreenUtil.getPixel.
				int wh =ScreenUtil.getScreenWidth(mContext)/2-ScreenUtil.getPixel(mContext, 10);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wh, wh);
				view.setLayoutParams(lp);
				
				layout_redbag_list.addView(view);
				
				redBag_num[i] = (TextView) view.findViewById(R.id.redBag_num);
				redBag_choose[i] = (TextView) view.findViewById(R.id.redBag_choose);
				redBag_money[i] = (TextView) view.findViewById(R.id.redBag_money);
				redBag_name[i] = (TextView) view.findViewById(R.id.redBag_name);
				redBag_time[i] = (TextView) view.findViewById(R.id.redBag_time);
				layout_choose_redbag[i] = (RelativeLayout) view.findViewById(R.id.layout_choose_redbag);
				
				layout_choose_redbag[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Single choice: all marks are hidden before the tapped one is shown. Its
						// type_money becomes redbagMoney and its type_id becomes hongbaoID before
						// the totals are recomputed.
						for (int j = 0; j < mData.getHongbao().size(); j++) {
							redBag_choose[j].setVisibility(View.GONE);
						}
						redBag_choose[n].setVisibility(View.VISIBLE);
						tv_redbagMoney.setText(mData.getHongbao().get(n).getType_money()+"夺宝币");//显示选中的红包金额
						redbagMoney=Integer.parseInt(mData.getHongbao().get(n).getType_money());
						hongbaoID=mData.getHongbao().get(n).getType_id();//红包id
						doRefreshPrice();
					}
				});
				
				redBag_num[i].setText(mData.getHongbao().get(n).getType_money());
				redBag_money[i].setText(mData.getHongbao().get(n).getType_money()+"夺宝币");
				redBag_name[i].setText(mData.getHongbao().get(n).getType_name());
				redBag_time[i].setText(mData.getHongbao().get(n).getUse_end_date());
				
			}
		}else {
			btn_redbagChoose.setVisibility(View.GONE);
			tv_redbagMoney.setText("无可用红包");
			tv_redbagMoney.setTextColor(Color.parseColor("#555555"));
		}
	}


	/**
	 * 加载结算数据
	 * 
	 */
	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).LoadCarJiesuan(orderInfo, new DefaultAsyncCallback(mContext,mloadingDialog) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				OurSystem.out("---------------------结算的数据："+t);
				JSONObject response;
				try {
					response = new JSONObject(t);
					int code = response.getInt("code");
					// On success, the settlement JSON in "data" replaces mData. The total and the
					// full balance are parsed as ints, so the balance starts out preselected. The
					// item list, red packets and price split are then built in that order.
					if (code == AppCode.CODE_SUCCESS) {
						String data = response.getString("data");
						Type typeOfT = new TypeToken<OrderBean>() {
						}.getType();
						mData = new Gson().fromJson(data, typeOfT);
						SumMoney = Integer.parseInt(mData.getJiage());//总金额
						balanceMoney = Integer.parseInt(mData.getMoney());//余额 

						tv_SumMoney.setText(mData.getJiage()+"夺宝币");//总金额
						tv_balanceMoney2.setText("(账户余额："+mData.getMoney()+"夺宝币)");//显示余额总金额
						
						// When order_type is "1", the server message is shown as a toast, but
						// checkout goes on.
						if ("1".equals(mData.getOrder_type())) {
							Toast.makeText(mContext,response.getString("msg"), Toast.LENGTH_SHORT).show();
						}
						doCarlist();
						doReabag();//加载红包
						doRefreshPrice();
					} else if (code == AppCode.CODE_AGAIN_LOGIN) {// 未登录
						loginAgain();
						finish();
					}else
					{
						Toast.makeText(mContext,response.getString("msg"), Toast.LENGTH_SHORT).show();
						finish();
					}
				} catch (JSONException e) {
				}
			}
		});
	}
	
	
	/**
	 * 刷新金额
	 */
	private void doRefreshPrice(){
		// Outside payment = total − red packet − balance. With total 100, red packet 10 and
		// balance 30, it is 60 and the pay row is shown. With a balance of 200 it is −110: the row
		// is hidden, payID is cleared, and the balance flag alone pays.
		otherMoney= SumMoney-redbagMoney-balanceMoney;
		OurSystem.out("---------计算公式： "+otherMoney+"="+SumMoney+"-"+redbagMoney+"-"+balanceMoney);
		if (otherMoney >0) {
			layout_other.setVisibility(View.VISIBLE);
			tv_otherMoney.setText("￥"+otherMoney);//其它方式支付金额
			// A default pay code from the first list entry is set only when none has been chosen
			// yet. An unmapped first pay_class leaves it empty.
			if (payID.equals("") && mPayList.size()>0) {
				String nowPayClass=mPayList.get(0).getPay_class();
				if ("alipay".equals(nowPayClass)) {
					payID="4";
				}
				else if ("app_wxpay".equals(nowPayClass)) {
					payID="10";
				}
				else if ("aibiyun".equals(nowPayClass)) {
					payID="11";
				}
				else if ("jubaopay".equals(nowPayClass)) {
					payID="12";
				}
				else if ("weifutongpaywap".equals(nowPayClass)) {
					payID="13";
				}else
				{
					payID="";
				}
			}
			
			// Both the positive and the non-positive branches resync isOther, moneyID and the
			// balance icon with balanceMoney, so onClick's balance toggle always sees the current
			// state.
			if (balanceMoney >0) {//余额大于0
				isOther = false;
				moneyID="100";
				btn_otherChoose.setBackgroundResource(R.drawable.icon_choose_press);//选中
			}else {
				isOther = true;
				moneyID="";
				btn_otherChoose.setBackgroundResource(R.drawable.icon_choose_normal);
			}
		} else 
		{
			layout_other.setVisibility(View.GONE);
			tv_otherMoney.setText("￥"+0);
			payID="";//支付方式的id 为空是不选支付方式
			if (balanceMoney >0) {//余额大于0
				isOther = false;
				moneyID="100";
				btn_otherChoose.setBackgroundResource(R.drawable.icon_choose_press);//选中
			}else {
				isOther = true;
				btn_otherChoose.setBackgroundResource(R.drawable.icon_choose_normal);
				balanceMoney=0;//余额
				moneyID="";
			}
		}
		
		OurSystem.out("----------- "+moneyID+" -- "+payID+" -- "+hongbaoID);
	}
	
	
	/**
	 * 确认下单
	 * 
	 */
	private void doPay(){
		// The flag is released after 5 seconds whatever the server returns, so a later tap can
		// submit again.
		new Handler().postDelayed(new Runnable(){    
			public void run() {
				isDoPay=false;
			}    
		}, 5000);
			
		AsyncHttpClientUtil.getInstance(mContext).loadOrderSubmit(orderInfo, hongbaoID, payID,moneyID,new DefaultAsyncCallback(mContext,mloadingDialog) {			
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				// 返回数据含支付签名和私钥，不写入日志
				OurSystem.out("----------------确认支付数据");
				try {
					JSONObject object =new JSONObject(s);
					int code =object.getInt("code");
					// A non-empty "data" object is parsed into OrderPayBean, and key is saved from
					// its obj part. Each following if is checked in turn against payID, moneyID
					// and hongbaoID to pick the route.
					if (code == 200) {
						if (!object.getString("data").equals("")) {
							JSONObject items=object.getJSONObject("data");
							OrderPayBean bean =new Gson().fromJson(object.getString("data"), OrderPayBean.class);
							key=bean.getObj().getKey();
							
							if (payID.equals("4")) {//支付宝支付
								OurSystem.out("------------go支付宝---------");
								OrderPayBean.AliPayObjBean aliBean = bean.getAlipayObj();
								// AliPayUtil.pay is given mHandler, and the SDK outcome arrives
								// there as a message.
								AliPayUtil.pay(aliBean.getPartner(), aliBean.getSeller_id(), aliBean.getSubject(),aliBean.getBody(), aliBean.getTotal_fee(), aliBean.getNotify_url(), aliBean.getOut_trade_no(), aliBean.getRsa_private(), mHandler, (Activity) mContext);
							}
							
							if (payID.equals("10")) {//微信支付
								OurSystem.out("------------go微信---------");
								OrderPayBean.weChatObjBean chatBean = bean.getWeChatObj();
								// The WeChat package value is read straight from the raw data
								// object and set on the bean before the pay call.
								chatBean.setPackageWeChat(items.getJSONObject("weChatObj").getString("package"));
								WXPayUtil.pay(mContext,chatBean.getAppid(), chatBean.getPartnerid(), chatBean.getPrepayid(), chatBean.getPackageWeChat(), chatBean.getNoncestr(), chatBean.getTimestamp(), chatBean.getSign());
							}
		
							// Balance-only route: no outside method is chosen, so the result
							// screen opens at once with status 1 and the checkout closes.
							if (moneyID.equals("100")&&payID.equals("")){//余额支付
								OurSystem.out("------------go余额---------");
								Intent intent = AppIntent.getOrderResultActivity(mContext);
								intent.putExtra("ORDER_KEY", key);
								intent.putExtra("ORDER_SHOPID", shopidArray);
								intent.putExtra("ORDER_STATUS",1);//购买成功
								intent.putExtra("ORDER_HONGBAOID",hongbaoID);
								intent.putExtra("ORDER_PAYID",payID);
								intent.putExtra("ORDER_MONEYID",moneyID);
								intent.putExtra(KEY_HOUSENUM, housenum);
								startActivity(intent);
								finish();
							}
							
							// Red-packet-only route: a red packet is chosen with neither balance
							// nor outside method, so it also goes straight to the result screen
							// with status 1.
							if ("".equals(hongbaoID)==false&&payID.equals("")&&moneyID.equals("")) {//纯红包
								System.out.println("------------go纯红包---------");
								Intent intent = AppIntent.getOrderResultActivity(mContext);
								intent.putExtra("ORDER_KEY", key);
								intent.putExtra("ORDER_SHOPID", shopidArray);
								intent.putExtra("ORDER_STATUS",1);//购买成功
								intent.putExtra("ORDER_HONGBAOID",hongbaoID);
								intent.putExtra("ORDER_PAYID",payID);
								intent.putExtra("ORDER_MONEYID",moneyID);
								intent.putExtra(KEY_HOUSENUM, housenum);
								startActivity(intent);
								finish();
							}
							
							// Codes 11, 12 and 13 open the URL the server returned in the browser
							// or handling app. If no app can take the intent, the exception is
							// ignored and nothing opens. These payments come back through
							// onH5Result.
							if (payID.equals("11")) {//爱比支付
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(bean.getAibiyunobj()));
								try {
									startActivity(intent);
								} catch (Exception e) {
								}
							}
							
							if (payID.equals("12")) {//聚宝支付
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(bean.getJubaopayobj()));
								try {
									startActivity(intent);
								} catch (Exception e) {
								}
							}
							
							
							if (payID.equals("13")) {//维富通支付
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(bean.getWeifutongpayobj()));
								try {
									startActivity(intent);
								} catch (Exception e) {
								}
							}
							
							 
						}else {
							Toast.makeText(mContext,object.getString("msg") , Toast.LENGTH_SHORT).show();
								finish();
						}
					}else if (object.getInt("code") == 302) {
						loginAgain();// 重新登录
						finish();
					} else {
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	
	 /**
     * 支付结果：结果页
     * 
     */
	private void toOrderResult(int paystatus){
		// Carries the order key, shop ids, status and the three chosen payment fields to the
		// result screen, then closes checkout.
		Intent intent = AppIntent.getOrderResultActivity(mContext);
		intent.putExtra("ORDER_KEY", key);
		intent.putExtra("ORDER_SHOPID", shopidArray);
		intent.putExtra("ORDER_STATUS",paystatus);
		intent.putExtra("ORDER_HONGBAOID",hongbaoID);
		intent.putExtra("ORDER_PAYID",payID);
		intent.putExtra("ORDER_MONEYID",moneyID);
		intent.putExtra(KEY_HOUSENUM, housenum);
		startActivity(intent);
		finish();
	}
	
	
	/**
	 * 支付回调
	 * 
	 */
	private void loadPayCallBack( final int payTypeOf ,final int status){
		AsyncHttpClientUtil.getInstance(mContext).loadCallBack(key, status, shopidArray, hongbaoID, payID, moneyID, new DefaultAsyncCallback(mContext) {			
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				OurSystem.out("----------回调后的数据："+s);
				Toast.makeText(mContext, (status==1) ? "支付成功 ！" :"支付失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 支付宝：支付返回结果
	 * 
	 */
	  @SuppressLint("HandlerLeak")  
    private  Handler mHandler = new Handler()  
    {  
        public void handleMessage(android.os.Message msg)  
        {  
         // msg.obj is the raw Alipay result string. Only the status "9000" leads to the result
         // screen with status 1; every other status shows a failure toast and checkout stays open.
         PayResult payResult = new PayResult((String)msg.obj);  
         String resultStatus = payResult.getResultStatus();  
         if (TextUtils.equals(resultStatus, "9000")) 
         {
        	 int payStatus=1;
        	 toOrderResult(payStatus);//跳到支付结果页
         }
         else 
         {  
             Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();  
         }  
         OurSystem.out("------------mHandler ："+resultStatus);
     }  
    };  
	  
    
	 @Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data); 
	}
    


	/**
	 * 支付方式列表数据
	 * 
	 */
	private void loadPayListData() {
		// The callback replaces mPayList with the parsed list, marks its first entry as chosen,
		// and hands the new list to the adapter. The click listener reads the field, so it sees
		// the new list.
		AsyncHttpClientUtil.getInstance(mContext).loadRechargePayList(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String t) {
					JSONObject response;
					try {
						OurSystem.out("---------哈哈哈哈哈："+t);
						response = new JSONObject(t);
						int code = response.getInt("code");
						if (code == AppCode.CODE_SUCCESS) {
							Type listType = new TypeToken<List<RechangeBean>>() {
							}.getType();
							mPayList =new Gson().fromJson(response.getString("data"), listType);
							if (mPayList.size()  > 0) {
								mPayList.get(0).setChoose(true);
							}
							mAdapter.updata(mPayList);
						} else if (code == AppCode.CODE_AGAIN_LOGIN) {
							loginAgain();
							finish();
						} 
					} catch (JSONException e) {
					}
			}
		});
	}
	
	/**
	 * 处理微信支付 回调
	 */
	private void onWXPayResult(){
		// Runs only when WeChat (code 10) was the chosen method. WXPayEntryActivity is looked up
		// in ActivityManager and removed from it, so each WeChat result is handled once. errCode 0
		// goes to the result screen; anything else shows a failure toast.
		if (payID.equals("10")) {
			WXPayEntryActivity	ac = (WXPayEntryActivity) ActivityManager.getInstance().getActivity(WXPayEntryActivity.class);
			if (ac != null) {
				ActivityManager.getInstance().deleteActivity(WXPayEntryActivity.class);
				if (ac.getErrCode() == 0) {
					int payStatus =1;
					toOrderResult(payStatus);
				} else{
					Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
}
