/*
 * Sells a special VIP offer and runs its payment. The image and two titles come from intent
 * extras, and loadData fetches the price and the list of payment methods. When the user confirms
 * in a two-button dialog, doPay submits an order and starts the Alipay or WeChat SDK. A result can
 * come back three ways: mHandler for Alipay, onActivityResult for request code UNPAYRESULT, and
 * onResume for WeChat. Each way calls loadPayCallBack with the key doPay saved. The shared state
 * is mData's choose flags, payType, key and money.
 */
package com.ellaza.cxyg.app.activity.home.special;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.home.special.bean.SpecialVipRechargeBean;
import com.ellaza.cxyg.app.activity.user.adapter.RechargeAdapter;
import com.ellaza.cxyg.app.activity.user.bean.RechangeBean;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.MyDialog;
import com.ellaza.cxyg.app.dialog.WinningDialog;
import com.ellaza.cxyg.app.manager.ActivityManager;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.ClickUtil;
import com.ellaza.cxyg.app.util.ScreenUtil;
import com.ellaza.cxyg.app.util.SharedPreferencesUtil;
import com.ellaza.cxyg.app.widget.autolistview.AutoListView;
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

public class SpecialRechargeActivity extends BaseActivity {
    private AutoListView listView;
    private RechargeAdapter mAdapter;
    /**
     * Replaced as a whole by loadData; the item whose choose flag is true decides payType when
     * doPay runs.
     */
    private List<RechangeBean> mData;
    private TextView tv_howmuch, recharge_now, tv_vipname, tv_vip_explain;
    private ImageView img_vip;
    /**
     * key is the order key from the submit response, sent back in loadPayCallBack; it stays null
     * until a submit succeeds with code 200.
     */
    private String url, title1, title2, key;
    /**
     * Defaults to "alipay" and is overwritten by the chosen item's pay_class; onWXPayResult also
     * reads it on every resume.
     */
    private String payType = "alipay";
    /**
     * Request code matched in onActivityResult.
     */
    public static final int UNPAYRESULT = 10;
    /**
     * Shown in the confirmation toast; stays null until the list response arrives.
     */
    private String money;
    /**
     * Used first for the confirm prompt, then replaced in loadPayCallBack by a one-button result
     * dialog; onDestroy sets it to null so late callbacks skip it.
     */
    private MyDialog TwoBtnDialog;
    private WinningDialog winningdialog;

    /**
     * 支付宝支付
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            PayResult payResult = new PayResult((String) msg.obj);
            String resultStatus = payResult.getResultStatus();
            // The server callback takes 1 for paid and 0 for anything else, including cancel.
            int payStatus = 0;
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                payStatus = 1;
            } else {
                payStatus = 0;
            }
            System.out.println("------------mHandler ：" + resultStatus);
            loadPayCallBack(payStatus);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_recharge);
        // getExtra must run before initViews, which reads url, title1 and title2. initViews must
        // run before initDatas, because loadData's response calls mAdapter.updata.
        getExtra();
        initNav("特别优惠");
        initViews();
        initDatas();
        initWinninDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, because WeChat Pay reports back through a separate activity and
        // then returns here.
        onWXPayResult();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With both dialogs null, loadPayCallBack skips its dialog branches once the screen is
        // gone.
        TwoBtnDialog = null;
        winningdialog = null;
    }

    private void initWinninDialog() {
        winningdialog = new WinningDialog(mContext);
        winningdialog.setImage(R.drawable.icon_winning);
        winningdialog.setOneBtns("查看礼包", R.color.txt_yellow_black_color, R.drawable.bg_line_yellow_round_5, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                winningdialog.dismiss();
                Intent intent = AppIntent.getMyRedPacketActivity(mContext);
                intent.putExtra("SELECT", 2);
                intent.putExtra("Alert_Dialog", "0");
                startActivity(intent);
                // Closes this screen, so the red-packet page replaces it rather than stacking on
                // top.
                finish();
            }
        });
    }

    private void getExtra() {
        url = getIntent().getStringExtra("URL");
        title1 = getIntent().getStringExtra("TITLE1");
        title2 = getIntent().getStringExtra("TITLE2");
    }

    @Override
    protected void initViews() {
        TwoBtnDialog = new MyDialog(mContext);
        mData = new ArrayList<>();
        listView = (AutoListView) findViewById(R.id.recharge_listview);
        tv_howmuch = (TextView) findViewById(R.id.tv_howmuch);
        tv_vipname = (TextView) findViewById(R.id.tv_vipname);
        tv_vip_explain = (TextView) findViewById(R.id.tv_vip_explain);
        img_vip = (ImageView) findViewById(R.id.img_vip);
        // Makes the image square at a third of the screen width, e.g. a 1080-pixel screen gives
        // 360 by 360.
        ViewGroup.LayoutParams params = img_vip.getLayoutParams();
        int w = ScreenUtil.getScreenWidth(mContext);
        params.width = w / 3;
        params.height = w / 3;
        img_vip.setLayoutParams(params);
        tv_vipname.setText(title1);
        tv_vip_explain.setText(title2);
        ImageLoader.getInstance().displayImage(url, img_vip);

        // The adapter starts with the empty list; loadData later hands it the server list through
        // updata.
        mAdapter = new RechargeAdapter(mContext, mData);
        listView.setAdapter(mAdapter);

        recharge_now = (TextView) findViewById(R.id.tv_recharge_now);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Keeps exactly one item selected: all flags are cleared, then the tapped one is
                // set, e.g. tapping index 1 of 3 leaves only index 1 chosen.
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
                // ClickUtil drops rapid repeat taps, so one tap opens one confirmation.
                if (!ClickUtil.isFastDoubleClick()) {
                    TwoBtnDialog.show();
                    TwoBtnDialog.setMsg("确定要充值吗？");
                    TwoBtnDialog.setTwoBtnOut();
                    // The left button confirms and starts payment; the right button only closes
                    // the dialog. Both listeners are registered again on each tap.
                    TwoBtnDialog.setLeftOnOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(mContext, "充值金额为：" + money, Toast.LENGTH_SHORT).show();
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

    private void loadData() {
        AsyncHttpClientUtil.getInstance(mContext).loadVipRechargePayList(
                new DefaultAsyncCallback(mContext) {

                    @Override
                    public void onSuccess(String t) {
                        try {
                            System.out.println("---------vip充值列表：" + t);
                            JSONObject response = new JSONObject(t);
                            // Code 200 fills the list, and 302 sends the user to log in and closes
                            // this screen. Any other code leaves the list as it was.
                            int code = response.getInt("code");
                            if (code == 200) {
                                Type typeOfCateBean = new TypeToken<SpecialVipRechargeBean>() {
                                }.getType();
                                Gson gson = new Gson();
                                SpecialVipRechargeBean bean = gson.fromJson(response.getString("data"),
                                        typeOfCateBean);
                                // The first entry is pre-selected, so doPay has a payType even if
                                // the user never taps a row.
                                mData = bean.getPaylist();
                                if (mData.size() > 0) {
                                    mData.get(0).setChoose(true);
                                }
                                mAdapter.updata(mData);
                                money = bean.getMoney();
                                tv_howmuch.setText("¥" + bean.getMoney());
                            } else if (code == 302) {
                                loginAgain();
                                finish();
                            }
                        } catch (JSONException e) {

                        }
                    }

                    ;
                });
    }

    private void doPay() {
        // If several items were flagged, the last one wins. If none is flagged, payType keeps its
        // previous value.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isChoose()) {
                payType = mData.get(i).getPay_class();
            }
        }
        AsyncHttpClientUtil.getInstance(mContext).loadVipRechargeSubmit(payType, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("----------------vip支付返回:" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("code") == 200) {
                        // The raw "data" object is kept because the WeChat "package" value is read
                        // from it directly, not taken from the Gson bean.
                        JSONObject items = object.getJSONObject("data");
                        Gson gson = new Gson();
                        OrderPayBean bean = gson.fromJson(object.getString("data"), OrderPayBean.class);
                        // Stored for loadPayCallBack, which reports the outcome of this order.
                        key = bean.getObj().getKey();
                        // These are two separate checks; a pay_class matching neither string
                        // starts no payment SDK.
                        if (payType.equals("alipay")) {
                            //支付宝支付
                            System.out.println("------------go支付宝---------");
                            OrderPayBean.AliPayObjBean aliBean = bean.getAlipayObj();
                            // The SDK result arrives later in mHandler.
                            AliPayUtil.pay(aliBean.getPartner(), aliBean.getSeller_id(), aliBean.getSubject(), aliBean.getBody(), aliBean.getTotal_fee(),
                                    aliBean.getNotify_url(), aliBean.getOut_trade_no(), aliBean.getRsa_private(), mHandler, (Activity) mContext);
                        }
                        if (payType.equals("app_wxpay")) {
                            //微信支付
                            System.out.println("------------go微信---------");
                            OrderPayBean.weChatObjBean chatBean = bean.getWeChatObj();
                            JSONObject item1 = items.getJSONObject("weChatObj");
                            // Copies "package" from the raw JSON into the bean before it is passed
                            // to WXPayUtil.
                            chatBean.setPackageWeChat(item1.getString("package"));

                            // The outcome comes back through WXPayEntryActivity, which
                            // onWXPayResult checks on the next resume.
                            WXPayUtil.pay(mContext, chatBean.getAppid(), chatBean.getPartnerid(), chatBean.getPrepayid(),
                                    chatBean.getPackageWeChat(), chatBean.getNoncestr(), chatBean.getTimestamp(), chatBean.getSign());
                        }

                    } else if (object.getInt("code") == 302) {
                        loginAgain();
                        finish();
                    } else {
                        Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadPayCallBack(int status) {
        // Sends the saved order key with status 1 for paid or 0 for failed or cancelled.
        AsyncHttpClientUtil.getInstance(mContext).loadRechargeCallBack(key, status, new DefaultAsyncCallback(mContext) {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("----------充值回调后的数据：" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    // The winning dialog appears only when data is "1", code is 200 and the screen
                    // has not been destroyed. The "1" is also saved in MyApp.IsShouChong and under
                    // ISSHOUCHONG in shared preferences.
                    if ("1".equals(object.getString("data")) && winningdialog != null && object.getInt("code") == 200) {//是否展示红包提示框

                        MyApp.IsShouChong = object.getString("data");//首充判断值
                        SharedPreferencesUtil.write(mContext,"ISSHOUCHONG","1");
                        winningdialog.show();
                    } else if (TwoBtnDialog != null) {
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
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results returned with RESULT_OK are reported.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case UNPAYRESULT:  //银联支付

                    if (data != null) {
                        int payStatus = 0;
                        // "success" maps to 1; "fail", "cancel" and any other string leave
                        // payStatus at 0.
                        String str = data.getExtras().getString("pay_result");
                        if (str.equalsIgnoreCase("success")) {
                            payStatus = 1;
                        } else if (str.equalsIgnoreCase("fail")) {
                            payStatus = 0;
                        } else if (str.equalsIgnoreCase("cancel")) {
                            payStatus = 0;
                        }
                        loadPayCallBack(payStatus);
                    }
                    break;
            }
        }
    }

    private void onWXPayResult() {
        // Checked only when the last pay type was WeChat; the finished WXPayEntryActivity stays
        // registered in ActivityManager with its error code.
        if (payType.equals("app_wxpay")) {
            WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager.getInstance().getActivity(WXPayEntryActivity.class);
            if (ac != null) {
                // The entry is removed before reporting, so a later resume does not send the same
                // result again.
                ActivityManager.getInstance().deleteActivity(WXPayEntryActivity.class);
                // An error code of 0 is reported as paid (1); any other code is reported as 0.
                if (ac.getErrCode() == 0) {
                    //验证支付结果
                    int payStatus = 1;
                    Toast.makeText(mContext, "充值成功", Toast.LENGTH_SHORT).show();
                    loadPayCallBack(payStatus);
                } else {
                    int payStatus = 0;
                    Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                    loadPayCallBack(payStatus);
                }
            }
        }
    }
}
