/*
 * Shows the details of one product and its paged list of participation records, with a header
 * image carousel and an info header above an XListView and buttons that buy or add the product to
 * a cart. onCreate reads the intent extras and initViews builds the dialogs, holders, adapter and
 * listeners. onResume then clears the list, resets the page and calls initDatas, which starts
 * loadData (details) and loadPersonData (records). loadData replaces shopData, which every click
 * handler reads, so those handlers depend on a successful detail load. Pull-to-refresh and the
 * info header's timer completion reload both from page 1, and cart entries go through
 * SharedPreferencesUtil.
 */
package com.ellaza.cxyg.app.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.room.bean.MorePrizeNumber;
import com.ellaza.cxyg.app.activity.shop.adapter.ShopDetInfoViewHolder;
import com.ellaza.cxyg.app.activity.shop.adapter.ShopDetailsAdapter;
import com.ellaza.cxyg.app.activity.shop.adapter.ShopImgViewHolder;
import com.ellaza.cxyg.app.activity.shop.bean.JoinBean;
import com.ellaza.cxyg.app.activity.shop.bean.ShopDetailsBean;
import com.ellaza.cxyg.app.activity.user.bean.GeneralizeShareBean;
import com.ellaza.cxyg.app.bean.FocusAdBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppConfig;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.GridViewDialog;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.dialog.shopdetailsdialog.ShopDetailsDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.AddCartAnimationUtil;
import com.ellaza.cxyg.app.util.OurSystem;
import com.ellaza.cxyg.app.util.SharedPreferencesUtil;
import com.ellaza.cxyg.app.widget.imgrollview.ImgRollView;
import com.ellaza.cxyg.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailsActivity extends BaseActivity {

    /**
     * Intent extra keys other screens use to open this one; onCreate copies each extra into the
     * matching field, and a missing extra leaves that field null before it is sent with the detail
     * request.
     */
    public static final String SHOP_ID="SHOP_ID";
    private String shopId;
    public static final String PRIZE_ID="PRIZE_ID";
    private String prizeId;
    public static final String SHOP_QISHU="SHOP_QISHU";
    private String qishu;
    public static final String SHOP_SID ="SHOP_SID";
    private String sid;
    public static final String SHOP_BIAOSHI="SHOP_BIAOSHI";
    private String biaoshi;
    public static final String SHOP_TYPE="SHOP_TYPE";
    private String shop_type;

    private LoadingDialog mloadingDialog;
    /**
     * Next page to request from loadAllRecord; reset to 1 on resume, refresh and timer completion,
     * and incremented only after a page parses successfully.
     */
    private int pgnm = 1;
    private XListView xlistview;

    private ShopDetailsAdapter mAdapter;
    /**
     * Passed to onComplete after each record response so the XListView knows whether a pull-down
     * refresh or a pull-up load finished.
     */
    private int state; //1.下拉刷新  2.上拉加载
    private View view_list_line;
    private TextView tv_carNum ,btn_yiyuanxunbao ,btn_addLis;
    private RelativeLayout layout_countYse;
    private LinearLayout layout_countNo;
    private LinearLayout layout_countOut;
    private ImageView shop_mark;

    private ShopImgViewHolder ShopImgholder;//商品图片轮播
    private ShopDetInfoViewHolder shopDetailHolder;//商品详情
    private ShopDetailsDialog dialog;

    /**
     * Starts as an empty bean and is replaced wholesale by each successful loadData, so listeners
     * must read the field at click time rather than cache it.
     */
    private ShopDetailsBean shopData;//商品详情信息数据
    private List<JoinBean> mData;//所有人
    private List<FocusAdBean> mFocusAdData;//商品的图片

    private String goucode;
    private String nextId;
    /**
     * Created on the first successful number-list response and reused after that, with its data
     * and count swapped in.
     */
    private GridViewDialog gridDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_details);
        shopId = getIntent().getStringExtra(SHOP_ID);
        prizeId = getIntent().getStringExtra(PRIZE_ID);
        qishu = getIntent().getStringExtra(SHOP_QISHU);
        sid = getIntent().getStringExtra(SHOP_SID);
        biaoshi = getIntent().getStringExtra(SHOP_BIAOSHI);
        shop_type = null;
        initNav4("商品详情");
        // initViews must run here, before onResume, because onResume clears mData and notifies
        // mAdapter, both of which initViews creates.
        initViews();
    }

    /**
     * Runs after onCreate and again on every return to the screen; clearing mData first keeps the
     * reloaded first page from being appended to the old rows.
     */
    protected void onResume() {
        super.onResume();
        mData.clear();
        mAdapter.notifyDataSetChanged();
        pgnm = 1;
        initDatas();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Stops the info header's timer when the screen is destroyed.
        shopDetailHolder.cancelTimer();
    }

    protected void leftNavBack() {
        super.leftNavBack();
    }

    protected void initViews() {
        mloadingDialog = new LoadingDialog(mContext);
        // Shown at once so the first requests run under the dialog; each DefaultAsyncCallback
        // below is handed the same dialog instance.
        mloadingDialog.show();
        dialog = new ShopDetailsDialog(mContext);
        shopData = new ShopDetailsBean();
        mData = new ArrayList<>();
        mFocusAdData = new ArrayList<>();
        btn_yiyuanxunbao = (TextView) findViewById(R.id.shop_details_yiyuanxunbao_btn);
        btn_addLis = (TextView) findViewById(R.id.shop_details_addList_btn);
        tv_carNum = (TextView) findViewById(R.id.shop_details_carNum);
        layout_countYse = (RelativeLayout) findViewById(R.id.layout_countYse);
        layout_countNo = (LinearLayout) findViewById(R.id.layout_countNo);
        layout_countOut = (LinearLayout) findViewById(R.id.layout_countOut);
        view_list_line = findViewById(R.id.view_list_line);
        shop_mark = (ImageView) findViewById(R.id.shop_mark);

        xlistview = (XListView)findViewById(R.id.xlistview);
        // A refresh reloads both the product details and the first page of records, while a
        // load-more fetches only the next record page using the current pgnm.
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() {
                state = AppConfig.ON_REFRESH;
                pgnm = 1;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                loadData();
                loadPersonData();
            }

            public void onLoadMore() {
                state = AppConfig.ON_LOAD;
                loadPersonData();
            }
        });

        // The header holders receive xlistview here, before the adapter is attached a few lines
        // below.
        initHeadView();//头部轮播

        if(shop_type!=null) {
            mAdapter = new ShopDetailsAdapter(mContext, mData, Integer.parseInt(shop_type));
        }else{
            mAdapter = new ShopDetailsAdapter(mContext, mData);
        }
        xlistview.setAdapter(mAdapter);

        // position indexes mData directly, so a tapped row opens the user centre of that record's
        // uid.
        mAdapter.setOnShopDetPersonListener(new ShopDetailsAdapter.OnShopDetPersonListener() {
            @Override
            public void onPerson(int position) {
                Intent intent = AppIntent.getUserCenterActivity(mContext);
                intent.putExtra("USER_ID",mData.get(position).getUid());
                startActivity(intent);
            }
        });

        dialog.setOnShopDetailsDialogListListener(new ShopDetailsDialog.OnShopDetailsDialogListListener() {
            @Override
            public void onMoney(String money) {
                int shengyurenci;
                // With Xiangou "2" the remaining count is the purchase cap, Xg_number, not total
                // minus joined. Every other mode uses Zongrenshu minus Canyurenshu, e.g.
                // 100 - 63 = 37.
                if(shopData.getXiangou().equals("2")){
                    shengyurenci = Integer.parseInt(shopData.getXg_number());
                }else{
                    shengyurenci = Integer.parseInt(shopData.getZongrenshu())-Integer.parseInt(shopData.getCanyurenshu());
                }
                // Yunjiage acts as the lower bound in the branches that check it.
                int Yunjiage = Integer.parseInt(shopData.getYunjiage());
                if(money.length()!=0){
                    if(shopData.getXiangou().equals("2")){
                        // Xiangou "2": a value equal to the cap is accepted, above the cap it is
                        // reset to the cap, below Yunjiage it is raised to Yunjiage; e.g. cap 50,
                        // Yunjiage 10: 60 becomes 50, 5 becomes 10, 30 is kept.
                        if(Integer.parseInt(money)==Integer.parseInt(shopData.getXg_number())){
                            return;
                        }else{
                            if(shengyurenci<Integer.parseInt(money)){
                                dialog.setEdittextMoney(shengyurenci);
                                return;
                            }else{
                                if(Yunjiage>Integer.parseInt(money)){
                                    dialog.setEdittextMoney(Yunjiage);
                                    return;
                                }
                            }
                        }
                    }else if(shopData.getXiangou().equals("1")){
                        // Xiangou "1" accepts only the full Zongrenshu; any other value is
                        // replaced by the remaining count, e.g. 37 with 100 total and 63 joined.
                        if(Integer.parseInt(money) != Integer.parseInt(shopData.getZongrenshu())){
                            dialog.setEdittextMoney(shengyurenci);
                            return;
                        }

                    }else if(shopData.getYunjiage().equals("10")){
                        // With Yunjiage "10" and no special Xiangou only the upper bound is
                        // applied, so small values stay.
                        if(shengyurenci<Integer.parseInt(money)){
                            dialog.setEdittextMoney(shengyurenci);
                            return;
                        }
                    }else{
                        // Default mode applies both bounds: above the remaining count it is
                        // lowered, below Yunjiage it is raised.
                        if(shengyurenci<Integer.parseInt(money)){
                            dialog.setEdittextMoney(shengyurenci);
                            return;
                        }else{
                            if(Yunjiage>Integer.parseInt(money)){
                                dialog.setEdittextMoney(Yunjiage);
                                return;
                            }
                        }
                    }
                }
            }
        });

        btn_yiyuanxunbao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(shopData.getType().equals("进行中")) {
                    String xiangouNum;
                    if(shopData.getXiangou().equals("1")) {
                        // Xiangou "1" stores the whole Zongrenshu as both the amount and the last
                        // value.
                        SharedPreferencesUtil.writeCar(mContext, shopData.getId(), shopData.getZongrenshu(),shopData.getZongrenshu());
                    }else if(shopData.getXiangou().equals("2")){

                        // MinNumber is rounded down to a whole multiple of Yunjiage by integer
                        // division, kept at least one Yunjiage, and capped by Xg_number; e.g.
                        // MinNumber 37, Yunjiage 10 gives 30, and with Xg_number 20 the stored
                        // amount becomes "20".
                        if (shopData.getMinNumber().length() >= 1) {
                            int money = Integer.parseInt(shopData.getMinNumber());
                            int yunjiageNum = Integer.parseInt(shopData.getYunjiage());
                            int moneyNum = money / yunjiageNum * yunjiageNum;
                            // Covers a MinNumber below one step, e.g. 7 with Yunjiage 10 rounds to
                            // 0 and is raised to 10.
                            if (moneyNum < yunjiageNum) {
                                moneyNum = yunjiageNum;
                            }
                            if (moneyNum < Integer.parseInt(shopData.getXg_number())) {
                                xiangouNum = String.valueOf(moneyNum);
                            } else {
                                xiangouNum = shopData.getXg_number();
                            }
                        } else {
                            xiangouNum = shopData.getXg_number();
                        }
                        SharedPreferencesUtil.writeCar(mContext, shopData.getId(), xiangouNum, shopData.getYunjiage());
                    } else {
                        if (shopData.getMinNumber().length() >= 1) {
                            // For Yunjiage other than "10" MinNumber is stored as is; for "10" the
                            // amount comes from the dialog's current number rounded down to a
                            // multiple of 10, e.g. 25 becomes 20 and 4 becomes 10.
                            if(!shopData.getYunjiage().equals("10")) {
                                xiangouNum = shopData.getMinNumber();
                            }else{
                                int money = Integer.parseInt(dialog.getNum());
                                int yunjiageNum = Integer.parseInt(shopData.getYunjiage());
                                int moneyNum = money / yunjiageNum * yunjiageNum;
                                if (moneyNum < yunjiageNum) {
                                    moneyNum = yunjiageNum;
                                }

                                xiangouNum = String.valueOf(moneyNum);

                            }
                        } else {
                            // Without a MinNumber the amount is a single Yunjiage.
                            xiangouNum = shopData.getYunjiage();
                        }
                        SharedPreferencesUtil.writeCar(mContext, shopData.getId(), xiangouNum, shopData.getYunjiage());
                    }
                }
                NavCar();
            }
        });
        btn_addLis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCartAnimationUtil.doAnim(mContext, ShopImgholder.getDrawable(), ShopImgholder.getStartLocation(), view_list_line, ShopDetailsActivity.this);
                // In progress the entry uses the product id; otherwise it uses getNextid, the
                // product that layout_countNo also opens. Unlike the buy button, MinNumber and
                // Xg_number are stored here without rounding.
                if("进行中".equals(shopData.getType())) {
                    if("1".equals(shopData.getXiangou())) {
                        SharedPreferencesUtil.writeCar(mContext, shopData.getId(), shopData.getZongrenshu(),shopData.getZongrenshu());
                    }else if("2".equals(shopData.getXiangou())){
                        SharedPreferencesUtil.writeCar(mContext, shopData.getId(), shopData.getXg_number(), shopData.getYunjiage());
                    } else {
                        SharedPreferencesUtil.writeCar(mContext, shopData.getId(), shopData.getMinNumber(), shopData.getYunjiage());
                    }
                }else{
                    if("1".equals(shopData.getXiangou())) {
                        SharedPreferencesUtil.writeCar(mContext, shopData.getNextid(), shopData.getZongrenshu(),shopData.getZongrenshu());
                    }else if("2".equals(shopData.getXiangou())){
                        SharedPreferencesUtil.writeCar(mContext, shopData.getNextid(), shopData.getXg_number(), shopData.getYunjiage());
                    } else {
                        SharedPreferencesUtil.writeCar(mContext, shopData.getNextid(), shopData.getMinNumber(), shopData.getYunjiage());
                    }
                }
                updataCar();
            }
        });

        layout_countNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //即将开始
                Intent intent = AppIntent.getShopDetailsActivity(mContext);
                intent.putExtra(ShopDetailsActivity.SHOP_ID, shopData.getNextid());
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Builds the two header parts, the image carousel and the product info view, and wires their
     * callbacks to this activity's loaders and screens.
     */
    private void initHeadView() {
        // 1.商品滚动图片
        View headFocusAd = new ImgRollView(mContext, 1);
        ShopImgholder = new ShopImgViewHolder(headFocusAd, xlistview);
        // A tap on any carousel image opens the graphic detail page, the same as info code 1.
        ShopImgholder.setOnADListener(new ShopImgViewHolder.OnADListener() {
            public void onAd(int position) {
                loadContentDet();
            }
        });

        //2. 商品信息
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_shop_details_prize, null);
        shopDetailHolder = new ShopDetInfoViewHolder(view, xlistview);
        shopDetailHolder.setOnShopListener(new ShopDetInfoViewHolder.OnShopListener() {
            @Override
            public void onTop(int position) {
                Intent intent = AppIntent.getUserCenterActivity(mContext);
                if(position==0){
                    Intent ruleIntent = AppIntent.getInnerWebActivity(mContext);
                    ruleIntent.putExtra("KEY_URL", shopData.getUrl());
                    ruleIntent.putExtra("KEY_TITLE", "上榜规则");
                    startActivity(ruleIntent);
                    return;//上榜规则
                }else if(position==1){
                    // Each size check returns quietly when the list has fewer people than the
                    // tapped slot, which avoids an index error.
                    if(shopData.getPeople().size()<1){
                        return;
                    }else{
                        intent.putExtra("USER_ID",shopData.getPeople().get(0).getUid());
                    }
                }else if(position==2){
                    if(shopData.getPeople().size()<2){
                        return;
                    }else{
                        intent.putExtra("USER_ID",shopData.getPeople().get(1).getUid());
                    }
                }else if(position==3){
                    if(shopData.getPeople().size()<3){
                        return;
                    }else{
                        intent.putExtra("USER_ID",shopData.getPeople().get(2).getUid());
                    }
                }else if(position==4){
                    loadShareData();//分享
                    return;
                }
                startActivity(intent);//进入帐号的个人中心
            }

            @Override
            public void onMoreNumber(String number) {
                loadingmoreNumer();//获取号码的详情
            }

            @Override
            public void onToPersonCenter() {
                Intent intent = AppIntent.getUserCenterActivity(mContext);
                intent.putExtra("USER_ID", shopData.getUid());
                startActivity(intent);
            }

            @Override
            public void onInfo(int info) {
                //1.图文详情 2期往期。3晒单, 4登录 5计算法
                Intent intent = null;
                switch (info) {
                    case 1:
                        // Case 1 starts a network load instead of an activity, so intent stays
                        // null and the check below skips startActivity.
                        loadContentDet();
                        break;
                    case 2:
                        intent = AppIntent.getBeforeActivity(mContext);
                        intent.putExtra(ShopDetailsActivity.SHOP_SID, shopData.getSid());
                        if(shop_type!=null){
                            intent.putExtra(ShopDetailsActivity.SHOP_TYPE, shop_type);
                        }
                        break;
                    case 3:
                        intent = AppIntent.getBaskListActivity(mContext);
                        intent.putExtra("SHOP_SID", shopData.getSid());
                        break;
                    case 4://登录
                        intent = AppIntent.getLoginActivity(mContext);
                        break;
                    case 5://计算法
                        // Is_miaokai "1" selects CountAActivity; other values use the activity
                        // returned by AppIntent.getCountActivity, and both get the product id.
                        if("1".equals(shopData.getIs_miaokai())){
                            intent = new Intent(ShopDetailsActivity.this,CountAActivity.class);
                            intent.putExtra(ShopDetailsActivity.SHOP_ID, shopData.getId());
                        }else {
                            intent = AppIntent.getCountActivity(mContext);
                            intent.putExtra(ShopDetailsActivity.SHOP_ID, shopData.getId());
                        }
                        break;
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }

            @Override
            public void onTimeComplete() {
                pgnm = 1;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                loadData();
                loadPersonData();
            }
        });
    }

    /**
     * Entry point for loading; called from onResume.
     */
    protected void initDatas() {
        mloadingDialog.show();
        // With shopId "00" the real product id is not yet known, so the record load is left for
        // loadData to start once the detail response supplies the id.
        if(!"00".equals(shopId)) {
            loadPersonData();
        }
        loadData();
        updataCar();
    }

    private void updataCar() {
        // Shows the CAR_NUM count on the badge when it is above 0 and hides the badge otherwise.
        if (SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0) > 0) {
            tv_carNum.setVisibility(View.VISIBLE);
            tv_carNum.setText("" + SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0));
        } else {
            tv_carNum.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches one page of participation records for shopId at pgnm and appends it to mData.
     */
    private void loadPersonData() {
        // Any exception from showing the dialog is ignored so the request is still sent.
        try {
            mloadingDialog.show();
        } catch (Exception e) {
        }
        AsyncHttpClientUtil.getInstance(mContext)
                .loadAllRecord(shopId, pgnm, new DefaultAsyncCallback(mContext, mloadingDialog) {
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject response = new JSONObject(s);
                            OurSystem.out("-----s=" + s);
                            int code = response.getInt("code");
                            switch (code) {
                                case AppCode.CODE_SUCCESS:
                                    String data = response.getString("data");
                                    Type type = new TypeToken<List<JoinBean>>() {
                                    }.getType();
                                    List<JoinBean> list = new Gson().fromJson(data, type);
                                    // Rows are appended, not replaced; callers that start again
                                    // from page 1 clear mData first.
                                    mData.addAll(list);
                                    mAdapter.updata(mData);
                                    pgnm++;
                                    xlistview.setxListViewItemNum(mData.size());
                                    // count is the total on the server; pull-up stays enabled
                                    // while more remain, e.g. count 45 with 40 loaded enables it,
                                    // 40 of 40 disables it.
                                    int countInt=Integer.parseInt(response.getString("count"));
                                    if (countInt > mData.size()) {
                                        xlistview.setPullLoadEnable(true);
                                    } else {
                                        xlistview.setPullLoadEnable(false);
                                    }
                                    break;
                                default:
                                    // Any non-success code disables loading more pages.
                                    xlistview.setPullLoadEnable(false);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs even when parsing fails, so the list's refresh or load
                            // indicator is finished on every success callback; onFail does the
                            // same.
                            onComplete(xlistview, state);
                        }
                    }

                    public void onFail(int errno, String errstr) {
                        super.onFail(errno, errstr);
                        onComplete(xlistview, state);
                    }
                });
    }

    /**
     * Requests product details with all identifying extras and rebuilds the header, carousel and
     * bottom action bar from the response.
     */
    private void loadData() {
        AsyncHttpClientUtil.getInstance(mContext)
                .loadShopDetails(shopId,prizeId,qishu,sid,biaoshi, new DefaultAsyncCallback(mContext,mloadingDialog){
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        OurSystem.out("商品详情："+s);
                        try {
                            JSONObject response = new JSONObject(s);
                            int code = response.getInt("code");
                            if(code==AppCode.CODE_SUCCESS){
                                String data = response.getString("data");
                                Type type = new TypeToken<ShopDetailsBean>(){}.getType();
                                shopData = new Gson().fromJson(data, type);
                                // The info header is updated before the fields below, with the
                                // newly parsed bean.
                                shopDetailHolder.updateData(shopData);
                                goucode = shopData.getGoucode();
                                nextId =shopData.getNextqishu();
                                // sid is overwritten from the response, so later detail requests
                                // send the server's sid.
                                sid =shopData.getSid();
                                // The "00" case: the real id is adopted here and the record load
                                // skipped by initDatas is started; later refreshes and loads then
                                // use this id.
                                if("00".equals(shopId)){//小转轮
                                    shopId=shopData.getId();
                                    mloadingDialog.show();
                                    loadPersonData();
                                }

                                // Cleared before refilling so a reload does not duplicate carousel
                                // images; each picarr entry becomes a trimmed image string.
                                mFocusAdData.clear();
                                for(int i =0;i<shopData.getPicarr().size();i++){
                                    FocusAdBean focusAdBean = new FocusAdBean();
                                    focusAdBean.setImg(shopData.getPicarr().get(i).toString().trim());
                                    mFocusAdData.add(focusAdBean);
                                }
                                ShopImgholder.updateData(mFocusAdData,shopData);

                                // Sale "2" shows only layout_countOut; otherwise the "进行中" type
                                // shows the join bar and any other type shows the bar for the next
                                // product.
                                if(shopData.getSale().equals("2")){//缺
                                    layout_countOut.setVisibility(View.VISIBLE);
                                    layout_countYse.setVisibility(View.GONE);
                                    layout_countNo.setVisibility(View.GONE);
                                }else {
                                    layout_countOut.setVisibility(View.GONE);
                                    if(shopData.getType().equals("进行中")) {//立即参加
                                        layout_countYse.setVisibility(View.VISIBLE);
                                        layout_countNo.setVisibility(View.GONE);
                                    }else{//即将开始
                                        layout_countYse.setVisibility(View.GONE);
                                        layout_countNo.setVisibility(View.VISIBLE);
                                    }
                                }
                                // The list is made visible after the first successful detail load.
                                if(xlistview.getVisibility()!=View.VISIBLE){
                                    xlistview.setVisibility(View.VISIBLE);
                                }
                            }else{
                                // CODE_AGAIN_LOGIN hands off to loginAgain; other codes only
                                // disable load-more.
                                if(code==AppCode.CODE_AGAIN_LOGIN){
                                    ShopDetailsActivity.this.loginAgain();
                                }else{
                                    xlistview.setPullLoadEnable(false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    };
                });
    }

    //图文详情
    private void loadContentDet() {
        // Asks the server for the graphic detail of shopData's id; on success the data field is
        // the URL opened in the inner web screen, otherwise the server msg is shown as a toast.
        mloadingDialog.show();
        AsyncHttpClientUtil.getInstance(mContext)
                .LoadContentDet(shopData.getId(), new DefaultAsyncCallback(mContext, mloadingDialog) {
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject response = new JSONObject(s);
                            int code = response.getInt("code");
                            if(code==AppCode.CODE_SUCCESS) {
                                String data = response.getString("data");
                                Intent intent = AppIntent.getInnerWebActivity(mContext);
                                intent.putExtra("KEY_TITLE", "图文详情");
                                intent.putExtra("KEY_URL", data);
                                startActivity(intent);
                            }else{
                                Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads the purchase numbers for shopId and shows them in a grid dialog with shopData's
     * gonumber.
     */
    private void loadingmoreNumer() {
        mloadingDialog.show();
        AsyncHttpClientUtil.getInstance(mContext)
                .LoadMoreNumberForBeanDetail(shopId, new DefaultAsyncCallback(mContext, mloadingDialog) {
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        System.out.println("加载更多号码s："+s);
                        try {
                            JSONObject response = new JSONObject(s);
                            int code = response.getInt("code");
                            if(code==AppCode.CODE_SUCCESS) {
                                String data = response.getString("data");
                                Type type = new TypeToken<MorePrizeNumber>(){}.getType();
                                MorePrizeNumber morePrizeNumber = new Gson().fromJson(data, type);
                                String goucode = morePrizeNumber.getGoucode();
                                List<HashMap<String, Object>> priorityList = new ArrayList<HashMap<String, Object>>();
                                // goucode is a comma-separated list; each code becomes one map
                                // under "list_value", e.g. "1001,1002" gives two items, and an
                                // empty string gives an empty list.
                                if(!"".equals(goucode)) {
                                    String[] codes = goucode.split(",");
                                    for (int i = 0; i < codes.length; i++) {
                                        HashMap<String, Object> item = new HashMap<String, Object>();
                                        item.put("list_value", codes[i]);
                                        priorityList.add(item);
                                    }
                                }
                                // A dialog that already exists is reused and given the new count
                                // and list instead of being created again.
                                if(gridDialog==null) {
                                    gridDialog = new GridViewDialog(mContext, priorityList, shopData.getGonumber());
                                }else{
                                    gridDialog.setNum(shopData.getGonumber());
                                    gridDialog.setmData(priorityList);
                                }
                                // The OK listener is set again on each load and only dismisses the
                                // dialog.
                                gridDialog.setOnDismissOkClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        gridDialog.dismiss();
                                    }
                                });
                                gridDialog.show();
                            }else{
                                Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Fetches share title, link, text and image for shopData's sid and opens the share panel; a
     * non-success code shows the server msg instead.
     */
    protected void loadShareData() {
        mloadingDialog.show();
        AsyncHttpClientUtil.getInstance(mContext).loadShare(shopData.getSid(), new DefaultAsyncCallback(mContext,mloadingDialog){
            public void onSuccess(String s) {
                super.onSuccess(s);
                OurSystem.out("----商品详情分享S=="+s);
                try {
                    JSONObject response = new JSONObject(s);
                    int code = response.getInt("code");
                    if(code==AppCode.CODE_SUCCESS) {
                        String data = response.getString("data");
                        Type type = new TypeToken<GeneralizeShareBean>(){}.getType();
                        GeneralizeShareBean share = new Gson().fromJson(data, type);

                        showShare(share.getTitle(),share.getUrl(),share.getContent(),share.getImgurl());
                    }else{
                        Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showShare(String title,String url,String content,String imgurl) {
        // The SDK is initialised before the OnekeyShare panel is built; the one url serves as
        // title link, share link and site address, and content serves as both text and comment.
        ShareSDK.initSDK(mContext);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();// 关闭SSO授权
        oks.setTitle(title);// 标题
        oks.setTitleUrl(url);// 标题链接
        oks.setText(content);// 分享文本
        oks.setUrl(url);// 分享链接
        oks.setComment(content);// 评论
        oks.setSite(title);// 网站名称
        oks.setSiteUrl(url);// 网站地址
        oks.setImageUrl(imgurl);
        oks.show(mContext);
    }
}
