/*
 * Lets the user choose a recharge amount and a payment channel, submits the order to the server,
 * hands it to the matching payment route, and reports the outcome back to the server. onCreate
 * builds the views first, then reads the MONEY extra, then loads the channel list into mData. The
 * amount lives in money, other_money and et_is_click, or, in member mode (a KEY_TYPE extra other
 * than -1), in the num index into mDataMember. doPay requests the order, stores its key in the key
 * field and starts a payment SDK or opens a URL. Results come back through mHandler,
 * onActivityResult, or the onResume checks, and each of these ends in loadPayCallBack with status
 * 1 or 0.
 */
package com.ellaza.cxyg.app.activity.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.room.bean.MemberDetailBean;
import com.ellaza.cxyg.app.activity.user.adapter.RechargeAdapter;
import com.ellaza.cxyg.app.activity.user.bean.RechangeBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.MyDialog;
import com.ellaza.cxyg.app.dialog.WinningDialog;
import com.ellaza.cxyg.app.manager.ActivityManager;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.net.DefaultAsyncCallbackShare;
import com.ellaza.cxyg.app.util.ClickUtil;
import com.ellaza.cxyg.app.util.SharedPreferencesUtil;
import com.ellaza.cxyg.app.util.TextUtil;
import com.ellaza.cxyg.app.widget.autolistview.AutoListView;
import com.ellaza.cxyg.app.widget.noscrollgridview.NoScrollGridView;
import com.ellaza.cxyg.app.wxapi.WXPayEntryActivity;
import com.ellaza.cxyg.pay.util.AliPayUtil;
import com.ellaza.cxyg.pay.util.OrderPayBean;
import com.ellaza.cxyg.pay.util.PayResult;
import com.ellaza.cxyg.pay.util.WXPayUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 *
 */
public class RechargeActivity extends BaseActivity {

    /**
     * Shows the channels in mData; tapping a row marks that channel as the chosen one.
     */
    private AutoListView listView;
    /**
     * Pay channels from the server. loadData replaces the whole list, and doPay reads pay_class
     * from the entry flagged as chosen.
     */
    private List<RechangeBean> mData;
    private RechargeAdapter mAdapter;
    private TextView recharge_now;
    /**
     * Channel sent with the order. It starts as "alipay" and doPay overwrites it from the chosen
     * entry. onWXPayResult reads it on every resume.
     */
    private String payType = "alipay";
    /**
     * Amount as a string. Preset buttons set "20" to "500", and touching the custom field sets
     * "0". When et_is_click is 1, doPay replaces it with the field text.
     */
    private String money = "20";
    /**
     * Trimmed custom-field text, captured in the confirm handler and used only in the toast.
     */
    private String other_money = "0";
    /**
     * Confirmation dialog. onDestroy nulls it, and loadPayCallBack shows its result dialog only
     * while it is non-null.
     */
    private MyDialog TwoBtnDialog;
    /**
     * Request code that onActivityResult reads for the "pay_result" extra.
     */
    public static final int UNPAYRESULT = 10;
    private LinearLayout ll_price_items, ll_view;// 充值金额条目
    private TextView tv_20, tv_50, tv_100, tv_200, tv_500, tv_tishi;
    private EditText et_other;
    /**
     * 0 when a preset button is active, 1 after the custom field has been touched. It decides
     * whether doPay sends money or the field text.
     */
    private int et_is_click = 0;
    /**
     * Order key. It is set from the submit response or from the dingdanhao query parameter, and
     * loadPayCallBack sends it to the server.
     */
    private String key;

    private NoScrollGridView gridview;
    private RechangeBean unusedRechargeBean0, unusedRechargeBean1, unusedRechargeBean2;
    private RechangeBean unusedRechargeBean3, unusedRechargeBean4, unusedRechargeBean5;

    /**
     * Member options passed under KEY_DATA. In member mode the amount is getMoney() of entry num.
     */
    private List<MemberDetailBean> mDataMember;

    /**
     * Created only when MyApp.IsShouChong is "0". loadPayCallBack shows it only if it exists.
     */
    private WinningDialog winningdialog;


    public static final String KEY_DATA = "KEY_DATA";
    public static final String KEY_TYPE = "KEY_TYPE";
    /**
     * -1 selects the normal amount picker. Any other value is the index of the selected entry in
     * mDataMember, taken first from KEY_TYPE.
     */
    private int num=-1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initNav("充值");
        // initViews must run before getExtra, because getExtra touches tv_50, which is looked up
        // in initViews.
        initViews();

        getExtra();

        initDatas();
    }

    public static final String MONEY = "MONEY";

    private void getExtra() {


        // The MONEY extra overrides the default. A null or empty value falls back to "20".
        money = getIntent().getStringExtra(MONEY);
        if (TextUtil.isEmpty(money)) {
            money = "20";
        }

        // Only "50" gets a highlighted button. A value such as "100" becomes the amount with no
        // button highlighted.
        if ("50".equals(money)) {
            goneMoneyChoose();
            tv_50.setBackgroundResource(R.drawable.semicircle_left_center_translate);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both result checks run on every return to the foreground, for example after a payment
        // app or browser hands control back.
        onWXPayResult();
        onH5Result();
    }

    private void onH5Result() {
        // 获取Intent
        Intent i_getvalue = getIntent();
        // This is the launching intent. A VIEW action here means a payment page redirected back
        // into the app.
        String action = i_getvalue.getAction();
        // 获取传过来的数据
        if ("android.intent.action.VIEW".equals(action)) {
            Uri uri = i_getvalue.getData();
            if (uri != null) {
                // 从URI中获取数据
                String type = uri.getQueryParameter("type");
                String dingdanhao = uri.getQueryParameter("dingdanhao");
                key = dingdanhao;

                // A type of "200" maps to status 1. Any other value, including a missing one, maps
                // to 0.
                if ("200".equals(type)) {
                    loadPayCallBack(1);
                } else {
                    loadPayCallBack(0);
                }
                // Clearing the action stops later onResume calls from reporting the same result
                // again.
                i_getvalue.setAction(null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Nulling the dialog makes loadPayCallBack skip its message dialog for any callback that
        // arrives after destroy.
        TwoBtnDialog = null;
    }

    @Override
    protected void initViews() {

        if ("0".equals(MyApp.IsShouChong)) {
            initWinninDialog();
        }

        // KEY_TYPE selects the mode: -1 shows the preset amounts, and any other value shows the
        // member rows with that row preselected.
        num = getIntent().getIntExtra(KEY_TYPE,-1);
        // The cast assumes the extra is a List of MemberDetailBean. When it is null, no member
        // rows are built.
        mDataMember = (List<MemberDetailBean>) getIntent().getSerializableExtra(KEY_DATA);

        TwoBtnDialog = new MyDialog(mContext);
        mData = new ArrayList<RechangeBean>();
        gridview = (NoScrollGridView) findViewById(R.id.gridview);
        listView = (AutoListView) findViewById(R.id.recharge_listview);
        // The adapter starts on the empty list. loadData later passes the server list through
        // updata.
        mAdapter = new RechargeAdapter(mContext, mData);
        listView.setAdapter(mAdapter);
        recharge_now = (TextView) findViewById(R.id.tv_recharge_now);

        ll_price_items = (LinearLayout) findViewById(R.id.ll_price_items);
        ll_view = (LinearLayout) findViewById(R.id.ll_view);
        tv_20 = (TextView) findViewById(R.id.tv_20);
        tv_50 = (TextView) findViewById(R.id.tv_50);
        tv_100 = (TextView) findViewById(R.id.tv_100);
        tv_200 = (TextView) findViewById(R.id.tv_200);
        tv_500 = (TextView) findViewById(R.id.tv_500);
        et_other = (EditText) findViewById(R.id.et_other);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);

        if (num!=-1){
            ll_price_items.setVisibility(View.GONE);
            ll_view.setVisibility(View.VISIBLE);

            if (mDataMember != null) {
                ll_view.removeAllViews();
                // The arrays let each row's listener reach every row's checkmark.
                final ImageView[] img_choose = new ImageView[mDataMember.size()];
                View[] v = new View[mDataMember.size()];
                for (int i = 0; i < mDataMember.size(); i++) {
                    // A final copy of i, so each listener keeps its own row index.
                    final int nums = i;
                    v[i] = LayoutInflater.from(mContext).inflate(R.layout.view_recharge_member_item, null);
                    ImageView iv_logo = (ImageView) v[i].findViewById(R.id.iv_logo);
                    img_choose[i] = (ImageView) v[i].findViewById(R.id.img_choose);
                    TextView tv_member = (TextView) v[i].findViewById(R.id.tv_member);
                    TextView tv_percent = (TextView) v[i].findViewById(R.id.tv_percent);
                    ImageLoader.getInstance().displayImage(mDataMember.get(i).getImg(), iv_logo);
                    tv_member.setText(mDataMember.get(i).getName());
                    tv_percent.setText(mDataMember.get(i).getIntegral());
                    ll_view.addView(v[i]);

                    // Any touch event on a row (down, move or up) updates the selection. Returning
                    // false lets the event continue. Branches exist for indices 0 and 1, and every
                    // other index takes the last branch, which sets num to 2.
                    v[i].setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            if (nums==0){
                                img_choose[0].setBackgroundResource(R.drawable.recharge_choose);
                                img_choose[1].setBackgroundResource(R.drawable.recharge_no_choose);
                                img_choose[2].setBackgroundResource(R.drawable.recharge_no_choose);
                                num=0;
                            }else if (nums==1){
                                img_choose[1].setBackgroundResource(R.drawable.recharge_choose);
                                img_choose[0].setBackgroundResource(R.drawable.recharge_no_choose);
                                img_choose[2].setBackgroundResource(R.drawable.recharge_no_choose);
                                num=1;
                            }else {
                                img_choose[2].setBackgroundResource(R.drawable.recharge_choose);
                                img_choose[1].setBackgroundResource(R.drawable.recharge_no_choose);
                                img_choose[0].setBackgroundResource(R.drawable.recharge_no_choose);
                                num=2;
                            }


                            return false;
                        }
                    });

                }
                // Highlights the row named by KEY_TYPE when the screen first appears.
                img_choose[num].setBackgroundResource(R.drawable.recharge_choose);
            }

        }else {
            ll_price_items.setVisibility(View.VISIBLE);
            ll_view.setVisibility(View.GONE);
        }


        // Each preset button also clears the custom field and resets et_is_click to 0, so doPay
        // sends the preset value.
        tv_20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money = "20";
                goneMoneyChoose();
                tv_20.setBackgroundResource(R.drawable.semicircle_left_center_translate);
                et_other.setText("");
                et_is_click = 0;
            }
        });

        tv_50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money = "50";
                goneMoneyChoose();
                tv_50.setBackgroundResource(R.drawable.semicircle_left_center_translate);
                et_other.setText("");
                et_is_click = 0;
            }
        });

        tv_100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money = "100";
                goneMoneyChoose();
                tv_100.setBackgroundResource(R.drawable.semicircle_left_center_translate);
                et_other.setText("");
                et_is_click = 0;
            }
        });


        tv_200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money = "200";
                goneMoneyChoose();
                tv_200.setBackgroundResource(R.drawable.semicircle_left_center_translate);
                et_other.setText("");
                et_is_click = 0;

            }
        });

        tv_500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money = "500";
                goneMoneyChoose();
                tv_500.setBackgroundResource(R.drawable.semicircle_left_center_translate);
                et_other.setText("");
                et_is_click = 0;
            }
        });

        // Touching the custom field switches to custom mode: money becomes "0" and et_is_click
        // becomes 1. Returning false lets the field still take focus.
        et_other.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                money = "0";
                goneMoneyChoose();
                et_other.setBackgroundResource(R.drawable.semicircle_left_center_translate);
                et_is_click = 1;
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every flag, then marks the tapped row, so doPay finds exactly one chosen
                // channel.
                if (mData.size() > 0) {
                    for (int i = 0; i < mData.size(); i++) {
                        mData.get(i).setChoose(false);

                    }
                    mData.get(position).setChoose(true);
                    mAdapter.updata(mData);
                }
            }
        });

        recharge_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickUtil filters rapid repeat taps, so the dialog is not stacked.
                if (ClickUtil.isFastDoubleClick()) {
                    return;

                } else {
                    // The listeners are reassigned on every tap, so each confirmation reads the
                    // current selection.
                    TwoBtnDialog.show();
                    TwoBtnDialog.setMsg("确定要充值吗？");
                    TwoBtnDialog.setTwoBtnOut();
                    TwoBtnDialog.setLeftOnOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // In member mode the amount comes from the selected member option,
                            // with no toast and no empty check.
                            if (num!=-1){
                                money=mDataMember.get(num).getMoney();
                            }else {
                                other_money = et_other.getText().toString().trim();

                                // In custom mode an empty field stops here with a toast, so doPay
                                // is never called and the dialog stays open.
                                if (et_is_click == 1) {
                                    if (TextUtils.isEmpty(et_other.getText().toString())) {
                                        Toast.makeText(mContext, "请输入金额", Toast.LENGTH_SHORT).show();
                                        return;

                                    } else {
                                        Toast.makeText(mContext, "充值金额为：" + other_money, Toast.LENGTH_SHORT).show();
                                    }

                                } else if (et_is_click == 0) {
                                    Toast.makeText(mContext, "充值金额为：" + money, Toast.LENGTH_SHORT).show();

                                }
                            }

                            // doPay works out the final amount again from et_is_click.
                            doPay();

                            TwoBtnDialog.dismiss();
                        }
                    });
                    TwoBtnDialog.setRightOnOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TwoBtnDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        loadData();
    }

    /**
     * 清除所有状态
     */
    private void goneMoneyChoose() {
        // Resets every amount control to the plain background so the caller can highlight exactly
        // one.
        tv_20.setBackgroundResource(R.drawable.background_btn);
        tv_50.setBackgroundResource(R.drawable.background_btn);
        tv_100.setBackgroundResource(R.drawable.background_btn);
        tv_200.setBackgroundResource(R.drawable.background_btn);
        tv_500.setBackgroundResource(R.drawable.background_btn);
        et_other.setBackgroundResource(R.drawable.background_btn);
    }

    private void loadData() {
        AsyncHttpClientUtil.getInstance(mContext).loadRechargePayList(
                new DefaultAsyncCallback(mContext) {
                    @Override
                    public void onSuccess(String t) {
                        // A malformed response is ignored, and mData keeps its previous contents.
                        try {
                            JSONObject response = new JSONObject(t);
                            int code = response.getInt("code");
                            if (code == AppCode.CODE_SUCCESS) {
                                Type listType = new TypeToken<List<RechangeBean>>() {
                                }.getType();

                                // mData is replaced by the parsed list, and the listeners read
                                // this new list. The first entry is preselected so doPay has a
                                // channel even without a tap.
                                mData = new Gson().fromJson(
                                        response.getString("data"), listType);
                                if (mData.size() > 0) {
                                    mData.get(0).setChoose(true);
                                }
                                mAdapter.updata(mData);

                            } else if (code == AppCode.CODE_AGAIN_LOGIN) {
                                // CODE_AGAIN_LOGIN sends the user to log in again and closes this
                                // screen.
                                loginAgain();
                                finish();
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }

    private void loadTishi() {
        // The "data" field is a JSON string that is parsed a second time. Its "value" field
        // becomes the hint text in tv_tishi.
        AsyncHttpClientUtil.getInstance(mContext).loadRechargePayListTishi(
                new DefaultAsyncCallbackShare(mContext) {
                    @Override
                    public void onSuccess(String t) {
                        try {
                            JSONObject response = new JSONObject(t);
                            int code = response.getInt("code");
                            if (code == AppCode.CODE_SUCCESS) {
                                JSONObject data = new JSONObject(response.getString("data"));
                                tv_tishi.setText(data.getString("value"));
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }

    //获取支付的订单号
    private void doPay() {
        // When et_is_click is 1, the trimmed field text is sent. For example, typing " 35 " sends
        // "35". Otherwise the preset or member amount stays.
        money = et_is_click == 0 ? money : et_other.getText().toString().trim();
        // If several entries were flagged, the last one wins. If none is flagged, payType keeps
        // its previous value.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isChoose()) {
                payType = mData.get(i).getPay_class();
            }
        }
        AsyncHttpClientUtil.getInstance(mContext).loadRechargeSubmit(money, payType,
                new DefaultAsyncCallback(mContext) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        // 返回数据含支付签名私钥，不打印内容
                        System.out.println("----------------支付返回");
                        try {
                            JSONObject object = new JSONObject(s);
                            // Code 200 carries an OrderPayBean in "data". Its key is stored before
                            // any payment starts, so the later callback reports this order.
                            if (object.getInt("code") == 200) {
                                // The raw JSON is kept because the weChatObj "package" value is
                                // copied into the bean by hand below.
                                JSONObject items = object.getJSONObject("data");
                                //支付回调
                                OrderPayBean bean = new Gson().fromJson(object.getString("data"), OrderPayBean.class);
                                key = bean.getObj().getKey();
                                //调用支付宝
                                if (payType.equals("alipay")) {
                                    System.out.println("------------go支付宝---------");
                                    OrderPayBean.AliPayObjBean aliBean = bean.getAlipayObj();
                                    // mHandler is passed along, so this payment's outcome arrives
                                    // in mHandler.handleMessage.
                                    AliPayUtil.pay(aliBean.getPartner(),
                                            aliBean.getSeller_id(),
                                            aliBean.getSubject(),
                                            aliBean.getBody(),
                                            aliBean.getTotal_fee(),
                                            aliBean.getNotify_url(),
                                            aliBean.getOut_trade_no(),
                                            aliBean.getRsa_private(),
                                            mHandler, (Activity) mContext);
                                }//调用微信支付
                                if (payType.equals("app_wxpay")) {
                                    System.out.println("------------go微信---------");
                                    OrderPayBean.weChatObjBean chatBean = bean.getWeChatObj();
                                    chatBean.setPackageWeChat(items.getJSONObject("weChatObj").getString("package"));
                                    // This call returns no result here. The outcome is read from
                                    // WXPayEntryActivity by onWXPayResult on the next resume.
                                    WXPayUtil.pay(mContext,
                                            chatBean.getAppid(),
                                            chatBean.getPartnerid(),
                                            chatBean.getPrepayid(),
                                            chatBean.getPackageWeChat(),
                                            chatBean.getNoncestr(),
                                            chatBean.getTimestamp(),
                                            chatBean.getSign());
                                }
                                // URL-based channels open the returned URL with a VIEW intent. If
                                // nothing can handle it, the exception is swallowed and no
                                // callback is sent. A redirect back into the app is handled by
                                // onH5Result.
                                if (payType.equals("aibiyun")) {//爱币云
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(bean.getAibiyunobj());
                                    intent.setData(content_url);
                                    try {
                                        startActivity(intent);
                                    } catch (Exception e) {
                                    }
                                }
                                if (payType.equals("jubaopay")) {        //聚宝云
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(bean.getJubaopayobj());
                                    intent.setData(content_url);
                                    try {
                                        startActivity(intent);
                                    } catch (Exception e) {
                                    }
                                }
                                if (payType.equals("jhfpay")) {         //聚合付
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(bean.getJhfpayobj());
                                    intent.setData(content_url);
                                    try {
                                        startActivity(intent);
                                    } catch (Exception e) {
                                    }
                                }
                            } else if (object.getInt("code") == 302) {
                                loginAgain();
                                finish();
                            } else {
                                // Any other code shows the server's msg text.
                                Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    //充值回调
    private void loadPayCallBack(final int status) {
        // Sends the key stored by doPay or onH5Result, with status 1 for success and 0 otherwise.
        AsyncHttpClientUtil.getInstance(mContext).loadRechargeCallBack(key, status, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("----------充值回调后的数据：" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    // The gift dialog needs all three conditions: data "1", an existing winning
                    // dialog, and code 200. IsShouChong is then set to "1" and saved under
                    // ISSHOUCHONG, so a later initViews no longer builds the dialog.
                    if (object.getString("data").equals("1")
                            && winningdialog != null
                            && object.getInt("code") == 200) {
                        MyApp.IsShouChong = object.getString("data");
                        SharedPreferencesUtil.write(mContext,"ISSHOUCHONG","1");
                        winningdialog.show();

                    } else {
                        // In every other case a new one-button dialog shows the server msg, and
                        // its OK button closes the activity. This only happens while the activity
                        // has not been destroyed.
                        if (TwoBtnDialog != null) {
                            TwoBtnDialog = new MyDialog(mContext);
                            TwoBtnDialog.setMsg(object.getString("msg"));
                            TwoBtnDialog.setBtns("确定");
                            TwoBtnDialog.setOnOkClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TwoBtnDialog.dismiss();
                                    finish();
                                }
                            });
                            TwoBtnDialog.show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //手机支付
        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK combined with UNPAYRESULT is handled. Any other result reports
            // nothing.
            switch (requestCode) {
                //手机支付返回的结果
                case UNPAYRESULT: {
                    if (null != data) {
                        // "success" maps to status 1. "fail", "cancel" and any other text keep
                        // status 0.
                        String str = data.getExtras().getString("pay_result");
                        int status = 0;
                        if (str.equalsIgnoreCase("success")) {
                            status = 1;
                        } else if (str.equalsIgnoreCase("fail")) {
                            status = 0;
                        } else if (str.equalsIgnoreCase("cancel")) {
                            status = 0;
                        }
                        //调用支付回调
                        loadPayCallBack(status);
                    }
                }
                break;
            }
        }
    }

    /**
     * Runs on the main thread. It receives the result string from AliPayUtil in msg.obj and
     * reports status 1 only when the parsed resultStatus equals "9000".
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int payStatus = 0;
            PayResult payResult = new PayResult((String) msg.obj);
            String resultStatus = payResult.getResultStatus();
            if (TextUtils.equals(resultStatus, "9000")) {
                payStatus = 1;
            } else {
                payStatus = 0;
            }

            System.out.println("------------mHandler ：" + resultStatus);
            //调用支付回调
            loadPayCallBack(payStatus);
        }
    };

    private void onWXPayResult() {
        // Checks only when the last order used app_wxpay.
        if (payType.equals("app_wxpay")) {
            // 如果是微信支付成功
            WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager.getInstance().getActivity(WXPayEntryActivity.class);
            if (ac != null) {
                ActivityManager.getInstance().deleteActivity(WXPayEntryActivity.class);
                if (ac.getErrCode() == 0) {
                    int payStatus = 1;
                    loadPayCallBack(payStatus);
                } else {
                    int payStatus = 0;
                    loadPayCallBack(payStatus);
                }
            }
        }
    }

    /**
     * Its button opens the red packet screen with SELECT 2 and Alert_Dialog "0", then closes this
     * activity.
     */
    private void initWinninDialog() {
        winningdialog = new WinningDialog(mContext);
        winningdialog.setImage(R.drawable.icon_winning);
        winningdialog.setOneBtns("查看礼包", R.color.txt_yellow_black_color, R.drawable.bg_line_yellow_round_5, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                winningdialog.dismiss();
                Intent intent = AppIntent.getMyRedPacketActivity(mContext);
                intent.putExtra("SELECT", 2);//设置哪个fragment显示用的
                intent.putExtra("Alert_Dialog","0");            //不再弹出首充礼包的dialog
                startActivity(intent);
                finish();
            }
        });
    }


}
