/*
 * Shows the detail screen for one item that can be joined at any time, using identifiers passed in
 * the launching intent. Each resume empties the list adapter and calls initDatas, which fetches
 * the item details over HTTP and refreshes the cart badge from shared preferences. A successful
 * reply is parsed into a ShopDetailsBean and handed to RoomShopDetailsAdapter with its wait time
 * and picture list. It also decides which count layouts and mark image stay visible. The adapter
 * reports taps back through its listener, and only tab 1 is handled: it fetches a content URL and
 * opens it in the inner web screen.
 */
package com.ellaza.cxyg.app.activity.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.room.adapter.RoomShopDetailsAdapter;
import com.ellaza.cxyg.app.activity.room.bean.ShopDetailsBean;
import com.ellaza.cxyg.app.activity.shop.bean.JoinBean;
import com.ellaza.cxyg.app.bean.FocusAdBean;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 随时参于 详情
 *
 */
public class RoomCanAddBeanDetailActivity extends BaseActivity {

    private String goucode;
    private RoomShopDetailsAdapter mAdapter;
    private List<JoinBean> mData;
    private List<FocusAdBean> mFocusAdData;
    /**
     * Starts as a blank bean from initViews and is replaced on every successful loadData;
     * loadContentDet reads its id, so before the first reply it reads the blank bean's id.
     */
    private ShopDetailsBean shopData;
    private String nextId;
    private String shopId;
    private XListView xlistview;

    /**
     * Keys for the intent extras read in onCreate; the launching screen must put its values under
     * these same strings.
     */
    private String SHOP_ID = "SHOP_ID";
    private String PRIZE_ID = "PRIZE_ID";

    private LoadingDialog mloadingDialog;
    private RelativeLayout btn_car;
    private GridViewDialog gridDialog;
    private TextView tv_buy_now, tv_carNum;
    /**
     * Taken from the KEY_TYPE extra with default 0; the value 1 hides the cart button in
     * initViews.
     */
    private int type;
    private EditText et_buy_number;
    /**
     * Starts from the SHOP_SID extra but is overwritten with the sid from each successful reply,
     * so later reloads send the server's value instead.
     */
    private String sid;
    private String qishu;
    private String prizeId;

    private int pgnm = 1;
    /**
     * Holds AppConfig.ON_REFRESH or ON_LOAD after a list gesture and is passed to every onComplete
     * call; it is 0 before any gesture.
     */
    private int state;

    private LinearLayout layout_countYse, layout_countOut;

    private String SHOP_QISHU = "SHOP_QISHU";

    private String SHOP_SID = "SHOP_SID";

    private ImageView shop_mark;
    private String biaoshi;
    private String SHOP_BIAOSHI = "SHOP_BIAOSHI";
    private String shop_type;

    public static final String KEY_TYPE = "KEY_TYPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_room_can_add_shop_details);

        // Any of these extras may be absent and then stays null; all five are passed unchanged to
        // loadShopDetails.
        shopId = getIntent().getStringExtra(SHOP_ID);
        prizeId = getIntent().getStringExtra(PRIZE_ID);

        qishu = getIntent().getStringExtra(SHOP_QISHU);

        sid = getIntent().getStringExtra(SHOP_SID);

        biaoshi = getIntent().getStringExtra(SHOP_BIAOSHI);

        initNav3("");
        // initViews runs here, before onResume, which relies on the mAdapter, mData and xlistview
        // it creates.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads from scratch: the rows are emptied and redrawn before the request,
        // so old rows are not shown while it runs.
        mData.clear();
        mAdapter.notifyDataSetChanged();

        pgnm = 1;
        // Pull-to-load-more is switched off on each resume; the error branch of loadData switches
        // it off as well.
        xlistview.setPullLoadEnable(false);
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
        type = getIntent().getIntExtra(KEY_TYPE, 0);
        mloadingDialog = new LoadingDialog(mContext);
        // Shown before any request; this same dialog object is handed to each DefaultAsyncCallback
        // in this class.
        mloadingDialog.show();
        shopData = new ShopDetailsBean();
        mData = new ArrayList<>();
        mFocusAdData = new ArrayList<>();

        et_buy_number = (EditText) findViewById(R.id.et_buy_number);

        tv_buy_now = (TextView) findViewById(R.id.tv_buy_now);
        btn_car = (RelativeLayout) findViewById(R.id.shop_details_car_btn);

        tv_carNum = (TextView) findViewById(R.id.shop_details_carNum);

        layout_countYse = (LinearLayout) findViewById(R.id.layout_countYse);
        layout_countOut = (LinearLayout) findViewById(R.id.layout_countOut);

        shop_mark = (ImageView) findViewById(R.id.shop_mark);
        findViewById(R.id.Nav_share).setVisibility(View.GONE);
        if (type == 1) {
            findViewById(R.id.shop_details_car_btn).setVisibility(View.GONE);
        }

        xlistview = (XListView) findViewById(R.id.xlistview);
        xlistview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // A pull-down refresh resets to page 1, empties the rows and refetches the whole
                // item; state records the gesture for the onComplete call in loadData.
                state = AppConfig.ON_REFRESH;
                pgnm = 1;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Load more fetches nothing: it records the gesture and calls onComplete straight
                // away.
                state = AppConfig.ON_LOAD;
                onComplete(xlistview, state);
            }
        });
        // mData is passed to the adapter; onResume and onRefresh clear this same list and then
        // notify the adapter.
        mAdapter = new RoomShopDetailsAdapter(mContext, mData, 2);
        xlistview.setAdapter(mAdapter);

        // nav_5 starts fully transparent and is handed to the list through setLphaView.
        findViewById(R.id.nav_5).setAlpha(0);
        xlistview.setLphaView(findViewById(R.id.nav_5));

        mAdapter.setOnRoomShopDetailsListener(new RoomShopDetailsAdapter.OnRoomShopDetailsListener() {
            public void onInfo(int tabbar) {
                // Only tabbar 1 does anything, opening the picture-and-text detail through
                // loadContentDet; any other value falls through the switch.
                switch (tabbar) {
                    case 1:
                        loadContentDet();
                        break;

                }
            }

            @Override
            public void onTimeroComplete() {

            }

            @Override
            public void onToPersonCenter() {
            }

            @Override
            public void onMoreNumber() {
            }

            @Override
            public void onPerson(int type) {
            }

            @Override
            public void onAd(int index) {

            }
        });
        btn_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavCar();
            }
        });
    }

    @Override
    protected void initDatas() {
        // loadData is asynchronous, so updataCar runs at once from shared preferences without
        // waiting for the reply.
        loadData();
        updataCar();
    }

    private void updataCar() {
        // CAR_NUM defaults to 0, so a missing value hides the badge; a stored 3 shows the text
        // "3".
        if (SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0) > 0) {
            tv_carNum.setVisibility(View.VISIBLE);
            tv_carNum.setText("" + SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0));
        } else {
            tv_carNum.setVisibility(View.GONE);
        }
    }

    private void loadData() {
        // Sends the current shopId, prizeId, qishu, sid and biaoshi; sid may already hold the
        // value from an earlier reply.
        AsyncHttpClientUtil.getInstance(mContext).loadShopDetails(shopId, prizeId, qishu, sid, biaoshi, new DefaultAsyncCallback(mContext, mloadingDialog) {

            public void onSuccess(String content) {
                super.onSuccess(content);
                System.out.println("商品详情：" + content);

                try {
                    JSONObject json = new JSONObject(content);
                    int code = json.getInt("code");

                    switch (code) {
                        case AppCode.CODE_SUCCESS:
                            String data = json.getString("data");
                            Type listType = new TypeToken<ShopDetailsBean>() {
                            }.getType();
                            // The data field is parsed into a new ShopDetailsBean that replaces
                            // shopData, and the adapter receives it together with its wait time.
                            shopData = new Gson().fromJson(data, listType);
                            mAdapter.update(shopData, shopData.getWaittime());

                            goucode = shopData.getGoucode();
                            nextId = shopData.getNextqishu();

                            sid = shopData.getSid();
                            // The ad list is cleared before refilling so repeated resumes do not
                            // stack pictures; each picarr entry becomes one FocusAdBean holding
                            // its trimmed string.
                            mFocusAdData.clear();
                            for (int i = 0; i < shopData.getPicarr().size(); i++) {
                                FocusAdBean ad = new FocusAdBean();
                                ad.setImg(shopData.getPicarr().get(i).toString().trim());
                                mFocusAdData.add(ad);
                            }
                            mAdapter.updateFocusAds(mFocusAdData);

                            onComplete(xlistview, state);

                            // Sale "2" hides layout_countYse. Any other sale hides
                            // layout_countOut, and also hides layout_countYse unless type is "进行中"
                            // (in progress). Views are only ever set to GONE here, so at most one
                            // of the two stays visible.
                            if (shopData.getSale().equals("2")) {
                                layout_countYse.setVisibility(View.GONE);
                            } else {
                                layout_countOut.setVisibility(View.GONE);
                                if (!shopData.getType().equals("进行中")) {
                                    layout_countYse.setVisibility(View.GONE);
                                }

                            }

                            // Yunjiage "10" shows icon_mark. Any other yunjiage shows icon_mark2
                            // when xiangou is not "0" and hides the mark when it is "0". A null
                            // yunjiage leaves the mark as it was.
                            if (shopData.getYunjiage() != null) {
                                if (shopData.getYunjiage().equals("10")) {
                                    shop_mark.setVisibility(View.VISIBLE);
                                    shop_mark.setBackgroundResource(R.drawable.icon_mark);
                                } else {
                                    if (!shopData.getXiangou().equals("0")) {
                                        shop_mark.setVisibility(View.VISIBLE);
                                        shop_mark.setBackgroundResource(R.drawable.icon_mark2);
                                    } else {
                                        shop_mark.setVisibility(View.GONE);
                                    }
                                }

                            }
                            break;
                        case AppCode.CODE_AGAIN_LOGIN:
                            loginAgain();
                            break;
                        default:
                            Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                            // Error codes show the server message, turn off load-more and still
                            // call onComplete.
                            xlistview.setPullLoadEnable(false);
                            onComplete(xlistview, state);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply still calls onComplete like the other branches.
                    onComplete(xlistview, state);
                } finally {
                    // Runs on every outcome, JSON failure included; the list's normal height is
                    // taken from the adapter's image roll height only while it is still 0, so it
                    // is set once.
                    if (xlistview.getViewNormalHeight() == 0) {
                        xlistview.setViewNormalHeight(mAdapter.getImgRollViewHeight());
                    }
                }
            }
        });
    }

    private void loadContentDet() {
        // Shows the dialog again because this is a separate request from loadData.
        mloadingDialog.show();
        // Uses the id of the bean from the last successful loadData.
        AsyncHttpClientUtil.getInstance(mContext).LoadContentDet(shopData.getId(), new DefaultAsyncCallback(mContext, mloadingDialog) {

            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject json = new JSONObject(content);
                    int code = json.getInt("code");
                    switch (code) {
                        case AppCode.CODE_SUCCESS:
                            String data = json.getString("data");

                            // On success, data holds the URL that the inner web screen loads under
                            // the 图文详情 (picture and text detail) title.
                            Intent intent = AppIntent.getInnerWebActivity(mContext);
                            intent.putExtra("KEY_TITLE", "图文详情");
                            intent.putExtra("KEY_URL", data);
                            startActivity(intent);
                            break;
                        default:
                            Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();

                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

    }

}
