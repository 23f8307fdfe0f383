/*
 * Shows a paged list of the winning records for the user id carried in the host activity's intent,
 * fetched from the user-center endpoint with kind "2". onAttach reads the id, and
 * onActivityCreated builds the views through initViews, resets paging and starts the first load.
 * Pull-to-refresh clears the list and restarts at page 1, while load-more asks for the page in
 * pgnm. Each successful response appends its records, advances pgnm and compares the list size
 * with the server's count to decide whether more pages remain. Row taps open a detail screen, and
 * the adapter's callback opens a number-lookup screen.
 */
package com.ellaza.cxyg.app.activity.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.adapter.WinningRecordAdapter;
import com.ellaza.cxyg.app.activity.user.bean.WinningRecordBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppConfig;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.fragment.BaseFragment;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.AnimationUtil;
import com.ellaza.cxyg.app.util.OurSystem;
import com.ellaza.cxyg.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心-中奖记录
 */
public class UserWinningRecordFragment extends BaseFragment {
    private XListView xlistview;
    private List<WinningRecordBean> mData;
    private WinningRecordAdapter mAdapter;
    private View emptyview;
    private TextView empty_txt1, empty_txt2;
    /**
     * Holds AppConfig.ON_REFRESH or AppConfig.ON_LOAD, set by the list listener, and is handed to
     * onComplete after every response so the finished gesture can be told apart.
     */
    private int state;// 上拉加载和下拉刷新标志
    private LoadingDialog mLoadingDlg;
    /**
     * Next 1-based page to request; it is advanced only after a successful page.
     */
    private int pgnm = 1;
    /**
     * User id taken from the host intent in onAttach; it is sent with every request and passed on
     * as PRIZE_ID or USER_ID.
     */
    private String id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root's layout_ attributes from the XML
        // are not applied by the inflater.
        return inflater.inflate(R.layout.fragment_winning_record, null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews has to run first because it creates mData, mAdapter and xlistview, which the
        // next lines use.
        initViews();
        xlistview.BottomVisible22(false);
        xlistview.setPullLoadEnable(true);
        // Clears the list and resets to page 1, so a recreated view starts over rather than
        // appending to old rows.
        mData.clear();
        pgnm = 1;
        mAdapter.notifyDataSetChanged();
        initDatas();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onActivityCreated, so the id is already set when the first loadData
        // call sends it.
        id = activity.getIntent().getStringExtra("USER_ID");
    }

    @Override
    protected void initViews() {
        // The dialog is shown before the first request and is handed to each request's callback.
        mLoadingDlg = new LoadingDialog(mContext);
        mLoadingDlg.show();
        mData = new ArrayList<WinningRecordBean>();
        xlistview = (XListView) findViewById(R.id.xlistview);
        empty_txt1 = (TextView) findViewById(R.id.view_empty_txt_1);
        empty_txt2 = (TextView) findViewById(R.id.view_empty_txt_2);
        emptyview = findViewById(R.id.contanierEmpty);
        xlistview.setPullLoadEnable(true);
        mAdapter = new WinningRecordAdapter(mData, mContext);
        xlistview.setAdapter(mAdapter);
        xlistview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // 刷新
                state = AppConfig.ON_REFRESH;
                // A refresh restarts at page 1 and empties the list first, so the reply replaces
                // the rows instead of being appended to them.
                pgnm = 1;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                loadData();
            }

            @Override
            public void onLoadMore() {
                // 加载
                state = AppConfig.ON_LOAD;
                // Load-more leaves pgnm as it is, because it was already advanced after the last
                // successful page.
                loadData();
            }
        });

        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                // List positions are one higher than mData indexes (position 1 is mData[0]). A
                // room number of "0" or "" opens shop details, and any other value opens room
                // details flagged as coming from the personal center.
                if ("0".equals(mData.get(position - 1).getRoom_number()) || "".equals(mData.get(position - 1).getRoom_number())) {
                    intent = AppIntent.getShopDetailsActivity(mContext);
                } else {
                    intent = AppIntent.getRoomBeanDetailActivity(mContext);
                    intent.putExtra("IS_PERSON_CENTER", true);
                }
                intent.putExtra("SHOP_ID", mData.get(position - 1).getShopid());
                intent.putExtra("PRIZE_ID", UserWinningRecordFragment.this.id);
                // Both checks can match; when xiangou is "1" and yunjiage is "10", the second put
                // wins and SHOP_TYPE ends up "1".
                if (mData.get(position - 1).getXiangou().equals("1")) {
                    intent.putExtra("SHOP_TYPE", "2");
                }
                if (mData.get(position - 1).getYunjiage().equals("10")) {
                    intent.putExtra("SHOP_TYPE", "1");
                }
                startActivity(intent);
            }
        });

        mAdapter.setOnonWinningRecordListener(new WinningRecordAdapter.onWinningRecordListener() {

            @Override
            public void onLookMyNum(int position) {
                // Here the adapter passes a position into mData directly, so no minus-one offset
                // is applied.
                Intent intent = AppIntent.getIndianaDetailsActivity(mContext);
                intent.putExtra("SHOP_ID", mData.get(position).getShopid());
                intent.putExtra("USER_ID", id);
                intent.putExtra("TA", "1");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initDatas() {
        loadData();
    }

    private void loadData() {
        // Requests page pgnm of kind "2" for this user; the shared dialog goes to the callback.
        AsyncHttpClientUtil.getInstance(mContext).LoadUserCenter(id, "2", pgnm,
                new DefaultAsyncCallback(mContext, mLoadingDlg) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        OurSystem.out("---------个人-中奖：" + response);
                        String count = null;
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getInt("code") == AppCode.CODE_SUCCESS) {
                                String data = json.getString("data");
                                Type type = new TypeToken<List<WinningRecordBean>>() {
                                }.getType();
                                List<WinningRecordBean> records = new Gson().fromJson(data, type);
                                // Pages accumulate in mData; only a refresh empties it beforehand.
                                mData.addAll(records);
                                AnimationUtil.toggleEmptyView(emptyview, false);
                                // count is the server's total. For example, with count "25" and 20
                                // rows loaded, load-more stays on; once all 25 are loaded, the
                                // bottom marker is shown and load-more is turned off.
                                if (json.getString("count") != null && !json.getString("count").equals("")) {
                                    count = json.getString("count");
                                    if (mData.size() < Integer.valueOf(count)) {
                                        xlistview.setPullLoadEnable(true);
                                    } else {
                                        xlistview.BottomVisible(true);
                                        xlistview.setPullLoadEnable(false);
                                    }
                                }

                                mAdapter.updata(mData);
                                xlistview.setxListViewItemNum(mData.size());
                                // Advanced only here, so a failed or rejected page is requested
                                // again on the next load-more.
                                pgnm++;
                            } else {
                                // A non-success code on an empty list shows the empty view with
                                // its message and shopping link. If rows are already loaded, only
                                // the bottom marker is shown.
                                if (mData.size() <= 0) {
                                    empty_txt1.setText("还没有中奖记录哦");
                                    AnimationUtil.toggleEmptyView(emptyview, true);
                                    goShopping(getView());
                                    xlistview.BottomVisible(false);
                                } else {
                                    xlistview.BottomVisible(true);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block runs onComplete even when JSON parsing throws, so
                            // the gesture always ends.
                            onComplete(xlistview, state);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        super.onFail(code, msg);
                        // A network failure also ends the gesture and leaves mData and pgnm
                        // unchanged.
                        onComplete(xlistview, state);
                    }
                });
    }
}
