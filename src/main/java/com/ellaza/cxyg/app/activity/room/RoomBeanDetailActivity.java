/*
 * Shows one item's detail screen: intent extras pick the item, and its details plus a paged list
 * of participation records are fetched over HTTP into one list adapter, while a buy box sends a
 * single-item order to the order screen. onCreate reads the extras and initViews builds the views,
 * adapter and listeners; onResume then clears the record list and calls initDatas, so both loads
 * restart from page one whenever the screen returns. Refresh, load-more and the adapter's
 * countdown callback share the record list mData, the page counter pgnm and the pull state. The
 * last loaded details object shopData drives the input clamp, the buy button, the number dialog
 * and the navigation callbacks.
 */
package com.ellaza.cxyg.app.activity.room;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.room.adapter.RoomShopDetailsAdapter;
import com.ellaza.cxyg.app.activity.room.bean.MorePrizeNumber;
import com.ellaza.cxyg.app.activity.room.bean.ShopDetailsBean;
import com.ellaza.cxyg.app.activity.shop.CountAActivity;
import com.ellaza.cxyg.app.activity.shop.bean.JoinBean;
import com.ellaza.cxyg.app.bean.FocusAdBean;
import com.ellaza.cxyg.app.bean.JiesuanBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppConfig;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.GridViewDialog;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.SharedPreferencesUtil;
import com.ellaza.cxyg.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomBeanDetailActivity extends BaseActivity {

    /**
     * Instance fields used as intent extra keys; onCreate reads the matching extras with them, so
     * a caller must put its extras under these exact strings.
     */
    private String SHOP_ID = "SHOP_ID";
    private String PRIZE_ID = "PRIZE_ID";
    private String SHOP_QISHU = "SHOP_QISHU";
    private String SHOP_SID = "SHOP_SID";
    private String SHOP_BIAOSHI = "SHOP_BIAOSHI";
    private String shopId;
    private String prizeId;
    private String qishu;
    private String sid;
    /**
     * Copied from each loaded details response; the winning-number dialog does not read it and
     * uses its own local value instead.
     */
    private String goucode;
    private String biaoshi;

    /**
     * Participation records across all pages fetched so far; cleared on resume, refresh and
     * countdown end, and appended to by each successful page.
     */
    private List<JoinBean> mData;
    private LoadingDialog mloadingDialog;
    private RoomShopDetailsAdapter mAdapter;
    /**
     * Copied from the details response's next-issue value on each successful details load.
     */
    private String nextId;
    /**
     * Starts as an empty bean so null checks pass before the first details response; loadData
     * replaces it with the parsed response.
     */
    private ShopDetailsBean shopData;
    private List<FocusAdBean> mFocusAdData;
    private String shop_type;
    private EditText et_buy_number;
    private TextView tv_buy_now;
    private RelativeLayout btn_car;
    private TextView tv_carNum;
    private ImageView shop_mark;


    /**
     * Next page of records to request; reset to 1 before every full reload and increased only
     * after a page is parsed successfully, so a failed page is requested again next time.
     */
    private int pgnm = 1;
    private int state;//1刷新2加载更多
    private XListView xlistview;
    private LinearLayout layout_countYse;
    private LinearLayout layout_countOut;
    /**
     * Set from the IS_PERSON_CENTER extra; when true the buy bar stays hidden even for an item
     * still in progress.
     */
    private boolean closeBuyWindow ;
    /**
     * Public so other screens can put the room number under the same key; this screen reads it and
     * forwards it to the order screen.
     */
    public static final String KEY_HOUSENUM = "KEY_HOUSENUM";
    private String housenum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_shop_details);

        // Any extra the caller left out stays null here and is still passed to the HTTP calls.
        shopId = getIntent().getStringExtra(SHOP_ID);
        prizeId = getIntent().getStringExtra(PRIZE_ID);
        qishu = getIntent().getStringExtra(SHOP_QISHU);
        sid = getIntent().getStringExtra(SHOP_SID);
        biaoshi = getIntent().getStringExtra(SHOP_BIAOSHI);
        closeBuyWindow = getIntent().getBooleanExtra("IS_PERSON_CENTER", false);
        shop_type = null;
        // Opens the nav bar with an empty title.
        initNav3("");
        // The views and the adapter must exist before onResume runs, because onResume clears mData
        // and notifies mAdapter right away.
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before initDatas keeps records from the last visit from being shown twice when
        // page one is appended again.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        pgnm = 1;
        initDatas();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The item's countdown would otherwise keep ticking into this gone screen.
        mAdapter.cancel();
    }

    @Override
    protected void initViews() {
        // The same dialog is handed to each request callback and shown again by initDatas and the
        // on-demand loads.
        mloadingDialog = new LoadingDialog(mContext);
        mloadingDialog.show();

        shopData = new ShopDetailsBean();
        mData = new ArrayList<JoinBean>();
        mFocusAdData = new ArrayList<FocusAdBean>();

        et_buy_number = (EditText) findViewById(R.id.et_buy_number);
        tv_buy_now = (TextView) findViewById(R.id.tv_buy_now);
        btn_car = (RelativeLayout) findViewById(R.id.shop_details_car_btn);
        tv_carNum = (TextView) findViewById(R.id.shop_details_carNum);
        layout_countYse = (LinearLayout) findViewById(R.id.layout_countYse);
        layout_countOut = (LinearLayout) findViewById(R.id.layout_countOut);
        shop_mark = (ImageView) findViewById(R.id.shop_mark);
        // The label icon is made visible by default here; nothing later in this screen hides it
        // again.
        shop_mark.setBackgroundResource(R.drawable.icon_label);
        shop_mark.setVisibility(View.VISIBLE);
        findViewById(R.id.Nav_share).setVisibility(View.GONE);
        // The cart button is hidden, so its click listener and the badge from updataCar stay out
        // of view.
        findViewById(R.id.shop_details_car_btn).setVisibility(View.GONE);
        xlistview = (XListView) findViewById(R.id.xlistview);
        xlistview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // state tells onComplete which pull animation, refresh or load-more, to end when
                // the request finishes.
                state = AppConfig.ON_REFRESH;
                pgnm = 1;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                // A refresh reloads both the details and page one of the records, while load-more
                // below only fetches the next record page.
                loadData();
                loadPersonData();
            }

            @Override
            public void onLoadMore() {
                state = AppConfig.ON_LOAD;
                // pgnm already points at the next page because the last successful load increased
                // it.
                loadPersonData();
            }
        });
        // The branch picks the adapter constructor that takes a numeric type; Integer.parseInt
        // would throw if shop_type held non-digit text.
        if (shop_type != null) {
            mAdapter = new RoomShopDetailsAdapter(mContext, mData, Integer.parseInt(shop_type));
        } else {
            mAdapter = new RoomShopDetailsAdapter(mContext, mData);
        }
        xlistview.setAdapter(mAdapter);
        // The nav view starts fully transparent and is then handed to the list through
        // setLphaView.
        findViewById(R.id.nav_5).setAlpha(0f);
        xlistview.setLphaView(findViewById(R.id.nav_5));
        mAdapter.setOnRoomShopDetailsListener(new RoomShopDetailsAdapter.OnRoomShopDetailsListener() {

            @Override
            public void onTimeroComplete() {
                pgnm = 1;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                // 加载商品详情
                loadData();
                // 加载最新夺宝人次(进行中的商品)
                loadPersonData();
            }

            @Override
            public void onToPersonCenter() {
                Intent intent = AppIntent.getUserCenterActivity(mContext);
                intent.putExtra("USER_ID", shopData.getUid());
                System.out.println("q_user_code:" + shopData.getUid());
                startActivity(intent);
            }

            @Override
            public void onMoreNumber() {
                loadingmoreNumer();
            }

            @Override
            public void onPerson(int position) {
                Intent intent = AppIntent.getUserCenterActivity(mContext);
                intent.putExtra("USER_ID", mData.get(position).getUid());
                startActivity(intent);
            }

            @Override
            public void onInfo(int index) {
                Intent intent = null;
                switch (index) {
                    case 1:
                        // 图文详情
                        loadContentDet();
                        break;
                    case 4:
                        // 如果没有登录就进行登录
                        intent = AppIntent.getLoginActivity(mContext);
                        break;
                    case 5:
                        // The is_miaokai flag picks the count screen: exactly "1" opens
                        // CountAActivity, any other value, null included, opens the regular count
                        // activity; both get the item id.
                        if ("1".equals(shopData.getIs_miaokai())) {
                            // 走秒开流程
                            intent = new Intent(RoomBeanDetailActivity.this, CountAActivity.class);
                            // 商品ID传至计算页面
                            intent.putExtra("SHOP_ID", shopData.getId());
                        } else {// 普通商品的流程
                            intent = AppIntent.getCountActivity(mContext);
                            intent.putExtra("SHOP_ID", shopData.getId());
                        }
                        break;
                }
                if (intent != null)
                    startActivity(intent);
            }

            @Override
            public void onAd(int position) {

            }
        });

        btn_car.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击购物车
                NavCar();
            }
        });

        et_buy_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is skipped so that clearing the box does not try to parse an
                // empty string.
                if (shopData != null && (!"".equals(s.toString()))) {
                    if (Integer.valueOf(s.toString()).intValue() > (Integer.valueOf(shopData.getZongrenshu())
                            .intValue() - Integer.valueOf(shopData.getCanyurenshu()).intValue())) {
                        et_buy_number.setText((Integer.valueOf(shopData.getZongrenshu()).intValue() - Integer.valueOf(shopData.getCanyurenshu())
                                .intValue()) + "");
                    }
                }
            }
        });

        tv_buy_now.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Trimmed text is checked, so spaces alone count as empty.
                String buy_num = et_buy_number.getText().toString().trim();

                Intent intent = null;

                // Only the exact strings "" and "0" are rejected here; other amounts go on to the
                // login and remaining-count checks.
                if (buy_num.equals("") || buy_num.equals("0")) {
                    Toast.makeText(mContext, "请输入正确的购买数量", Toast.LENGTH_SHORT).show();
                } else {
                    if (shopData != null) {
                        // Remaining count comes from the latest loaded details, the same total
                        // minus joined rule the watcher uses.
                        int shengyunum = Integer.valueOf(shopData.getZongrenshu()).intValue() - Integer.valueOf(shopData.getCanyurenshu()).intValue();
                        Integer.valueOf(shopData.getYunjiage()).intValue();

                        // A null uid means no login, so the login screen opens and no order is
                        // built.
                        if (MyApp.uid == null) {
                            intent = AppIntent.getLoginActivity(mContext);
                            startActivity(intent);

                        } else {
                            // The watcher clamps only while typing, so this catches an amount that
                            // is above the remaining count of the details loaded since, and caps
                            // it to that count before ordering.
                            if (Integer.valueOf(buy_num).intValue() > shengyunum) {
                                buy_num = shengyunum + "";
                                // The order is a one-element JSON list of item id and amount, the
                                // same shape as the normal path below, differing only in the
                                // capped amount and the toast.
                                List<JiesuanBean> jiesuanList = new ArrayList<JiesuanBean>();
                                JiesuanBean bean = new JiesuanBean();
                                bean.setShopid(shopData.getId());
                                bean.setNumber(buy_num);
                                jiesuanList.add(bean);
                                // 如果输入购买太大的话会进入这里,要提示用户
                                Gson gson = new Gson();
                                String jiesuanString = gson.toJson(jiesuanList);
                                System.out.println("---------输入大于结算：" + jiesuanString);
                                Toast.makeText(mContext, "购买量超过商品剩余数量，系统已自动更改为剩余量", Toast.LENGTH_LONG).show();
                                intent = AppIntent.getOrderActivity(mContext);
                                // Both paths send the same extras: item id, order JSON, room
                                // number and the pay flag "1", then close this screen so back does
                                // not return to a stale buy box.
                                intent.putExtra("SHOP_ID_ARRAY", shopData.getId());
                                intent.putExtra("ORDER_INFO", jiesuanString);
                                intent.putExtra(RoomBeanDetailActivity.KEY_HOUSENUM, housenum);
                                intent.putExtra("SHOP_ID_PAY", "1");
                                startActivity(intent);
                                finish();
                            } else {
                                // 立即购买流程
                                List<JiesuanBean> jiesuanList = new ArrayList<JiesuanBean>();
                                JiesuanBean bean = new JiesuanBean();
                                bean.setShopid(shopData.getId());
                                bean.setNumber(buy_num);
                                jiesuanList.add(bean);
                                Gson gson = new Gson();
                                String jiesuanString = gson.toJson(jiesuanList);
                                System.out.println("---------结算：" + jiesuanString);
                                intent = AppIntent.getOrderActivity(mContext);
                                intent.putExtra("SHOP_ID_ARRAY", shopData.getId());
                                intent.putExtra("ORDER_INFO", jiesuanString);
                                intent.putExtra(RoomBeanDetailActivity.KEY_HOUSENUM, housenum);
                                intent.putExtra("SHOP_ID_PAY", "1");
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        // Read on every resume, so the room number forwarded to the order screen always comes from
        // this screen's launch intent.
        housenum = getIntent().getStringExtra(KEY_HOUSENUM);
        mloadingDialog.show();
        // 加载最新夺宝人次(进行中的商品)
        loadPersonData();
        // 加载商品详情
        loadData();
        updataCar();
    }

    private void updataCar() {
        // The cart badge count is stored under CAR_NUM in shared preferences; a missing value
        // reads as 0 and hides the badge.
        int num = SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0);
        if (num > 0) {
            tv_carNum.setVisibility(View.VISIBLE);
            tv_carNum.setText(num + "");
        } else {
            tv_carNum.setVisibility(View.GONE);
        }
    }

    /** 加载全部记录 最新夺宝人次(进行中的商品) */
    private void loadPersonData() {
        // Requests page pgnm of the records for shopId; each success appends to mData instead of
        // replacing it, which is why every caller that wants a fresh list clears mData first.
        AsyncHttpClientUtil.getInstance(mContext).loadAllRecord(shopId, pgnm, new DefaultAsyncCallback(mContext, mloadingDialog) {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject json = new JSONObject(content);
                    if (json.getInt("code") == AppCode.CODE_SUCCESS) {
                        String data = json.getString("data");
                        Type type = new TypeToken<List<JoinBean>>() {
                        }.getType();
                        mData.addAll(new Gson().fromJson(data, type));
                        // The server count is the total number of records; load-more stays on
                        // while mData holds fewer. For example count 25 with 20 loaded enables it,
                        // and with 25 loaded turns it off.
                        String allnum = json.getString("count");
                        int number = Integer.parseInt(allnum);
                        if (number > mData.size()) {
                            xlistview.setPullLoadEnable(true);
                        } else {
                            xlistview.setPullLoadEnable(false);
                        }
                        String time = "";

                        // Passes 3 to the list as its item number; the list's own code decides how
                        // it is used.
                        xlistview.setxListViewItemNum(3);
                        mAdapter.updata(mData, time);
                        // Increased only on a parsed success page, so onLoadMore asks for the page
                        // after the last one added.
                        pgnm++;
                    } else {
                        // Any non-success code turns load-more off, so the user has to refresh to
                        // try again.
                        xlistview.setPullLoadEnable(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // In finally so the pull animation ends even when the JSON is malformed.
                    onComplete(xlistview, state);
                }
            }

            @Override
            public void onFail(int errorNo, String msg) {
                super.onFail(errorNo, msg);
                // A failed request also ends the pull animation; pgnm is unchanged, so the same
                // page is asked for next time.
                onComplete(xlistview, state);
            }
        });
    }

    /** 加载商品详情 */
    private void loadData() {
        // Fetches the details for the ids taken from the intent; sid is overwritten by each
        // response, so a later refresh sends the sid the server last returned.
        AsyncHttpClientUtil.getInstance(mContext).loadShopDetails(shopId, prizeId, qishu, sid,
                biaoshi,
                new DefaultAsyncCallback(mContext, mloadingDialog) {

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        System.out.println("商品详情：" + content);
                        try {
                            JSONObject json = new JSONObject(content);
                            int code = json.getInt("code");
                            if (code == AppCode.CODE_SUCCESS) {
                                String data = json.getString("data");
                                Type type = new TypeToken<ShopDetailsBean>() {
                                }.getType();
                                shopData = new Gson().fromJson(data, type);
                                // The adapter gets the new details together with the wait time
                                // that feeds its countdown, which calls onTimeroComplete when it
                                // ends.
                                mAdapter.update(shopData, shopData.getWaittime());
                                goucode = shopData.getGoucode();
                                nextId = shopData.getNextqishu();
                                sid = shopData.getSid();
                                // The hint shows the remaining count; for example total 100 and
                                // joined 37 gives "剩余63".
                                et_buy_number.setHint("请输入购买数量，剩余" + (Integer.valueOf(shopData.getZongrenshu()).intValue() - Integer
                                        .valueOf(shopData.getCanyurenshu()).intValue()));
                                // Cleared first so a reload rebuilds the image list instead of
                                // adding the same pictures again.
                                mFocusAdData.clear();
                                for (int i = 0; i < shopData.getPicarr().size(); i++) {
                                    FocusAdBean bean = new FocusAdBean();
                                    bean.setImg(shopData.getPicarr().get(i).toString().trim());
                                    mFocusAdData.add(bean);
                                }
                                mAdapter.updateFocusAds(mFocusAdData);
                                // The details load also ends the pull animation on success,
                                // alongside the record load.
                                onComplete(xlistview, state);
                                // The buy bar shows only when the type text equals "进行中"; any
                                // other status hides it.
                                if (shopData.getType().equals("进行中")) {
                                    layout_countYse.setVisibility(View.VISIBLE);
                                } else {
                                    layout_countYse.setVisibility(View.GONE);
                                }
                                // Runs after the status check so the person-center flag always
                                // wins and keeps the bar hidden.
                                if (closeBuyWindow) {
                                    layout_countYse.setVisibility(View.GONE);
                                }
                            } else if (code == AppCode.CODE_AGAIN_LOGIN) {
                                // A server code asking for a new login hands off to loginAgain and
                                // leaves the screen state unchanged.
                                loginAgain();
                            } else {
                                Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                                // A failed details response also turns off load-more for the
                                // record list.
                                xlistview.setPullLoadEnable(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // A normal height of 0 means none has been set yet, so the adapter's
                            // image-roll height is stored once, after the first details response.
                            if (xlistview.getViewNormalHeight() == 0)
                                xlistview.setViewNormalHeight(mAdapter.getImgRollViewHeight());
                        }
                    }

                });
    }

    /** 拉取图文详情 */
    private void loadContentDet() {
        mloadingDialog.show();
        // Uses the id from the loaded details; the response data is a URL that opens in the inner
        // web screen titled "图文详情".
        AsyncHttpClientUtil.getInstance(mContext).LoadContentDet(shopData.getId(),
                new DefaultAsyncCallback(mContext, mloadingDialog) {

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        try {
                            JSONObject json = new JSONObject(content);
                            if (json.getInt("code") == AppCode.CODE_SUCCESS) {
                                String data = json.getString("data");
                                Intent intent = AppIntent.getInnerWebActivity(mContext);
                                intent.putExtra("KEY_TITLE", "图文详情");
                                intent.putExtra("KEY_URL", data);
                                startActivity(intent);
                            } else {
                                Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });
    }

    /**
     * Kept in a field so the dismiss button's listener can close the dialog that was built with
     * it.
     */
    private GridViewDialog gridDialog;

    /** 加载更多中奖号码 */
    private void loadingmoreNumer() {
        mloadingDialog.show();
        // 拉取完毕之后自动弹出
        AsyncHttpClientUtil.getInstance(mContext).LoadMoreNumberForBeanDetail(shopId,
                new DefaultAsyncCallback(mContext, mloadingDialog) {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        System.out.println("加载更多号码s：" + content);
                        try {
                            JSONObject json = new JSONObject(content);
                            if (json.getInt("code") == AppCode.CODE_SUCCESS) {
                                String data = json.getString("data");
                                Type type = new TypeToken<MorePrizeNumber>() {
                                }.getType();
                                MorePrizeNumber bean = new Gson().fromJson(data, type);
                                List<HashMap<String, Object>> priorityList = null;
                                String goucode = bean.getGoucode();
                                priorityList = new ArrayList<HashMap<String, Object>>();
                                // The comma-separated code string becomes one grid cell per code
                                // under the key "list_value"; for example "1000001,1000002" gives
                                // two cells. An empty string leaves the list empty, and the dialog
                                // still opens with no cells.
                                if (!"".equals(goucode)) {
                                    String[] code = goucode.split(",");
                                    for (int i = 0; i < code.length; i++) {
                                        HashMap<String, Object> cell = new HashMap<String, Object>();
                                        cell.put("list_value", code[i]);
                                        priorityList.add(cell);
                                    }
                                }

                                // The dialog also gets the item's go-number from the loaded
                                // details, next to the parsed code list.
                                gridDialog = new GridViewDialog(mContext, priorityList, shopData.getGonumber());
                                gridDialog.setOnDismissOkClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View arg0) {
                                        gridDialog.dismiss();
                                    }

                                });

                                gridDialog.show();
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
