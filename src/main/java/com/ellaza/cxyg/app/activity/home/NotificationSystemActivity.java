/*
 * Lists the notifications of one type, given by the TYPE extra, with paging, pull-to-refresh,
 * swipe delete and a tap that opens NotificationDetailActivity. initDatas fetches page pgnm,
 * replaces the list when pgnm is 1 or appends otherwise, and then advances pgnm, so after a
 * success pgnm names the next page to request. A refresh and a successful delete both reset pgnm
 * to 1 and call initDatas again. mData is shared by the adapter and by the delete and detail
 * handlers, which look items up in it by position.
 */
package com.ellaza.cxyg.app.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.home.adapter.NotificationSystemAdapter;
import com.ellaza.cxyg.app.activity.home.bean.NotificationSystemBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppConfig;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.OurSystem;
import com.ellaza.cxyg.app.util.TextUtil;
import com.ellaza.cxyg.app.widget.plugin.SwipeLayout;
import com.ellaza.cxyg.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单条通知列表
 */
public class NotificationSystemActivity extends BaseActivity{

    public static final String TITLE = "TITLE";
    public static final String TYPE = "TYPE";

    private LoadingDialog mLoadingDlg;
    private XListView xlistview;
    private List<NotificationSystemBean> mData;
    private NotificationSystemAdapter mAdapter;
    private String type;
    /**
     * Passed to onComplete to say how the list finished loading; it keeps its default 0 until the
     * first pull-to-refresh sets AppConfig.ON_REFRESH.
     */
    private int state;
    /**
     * Next page number to request, starting at 1.
     */
    private int pgnm = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifcation);
        String title = getIntent().getStringExtra(TITLE);
        type = getIntent().getStringExtra(TYPE);//1系统消息

        initNav(title);
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        mLoadingDlg = new LoadingDialog(this);
        mLoadingDlg.show();
        mData = new ArrayList<NotificationSystemBean>();
        xlistview = (XListView) findViewById(R.id.xlistview);
        // Loading more stays off until a response reports a count larger than the number of items
        // held.
        xlistview.setPullLoadEnable(false);
        xlistview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                state = AppConfig.ON_REFRESH;
                pgnm = 1;
                initDatas();
            }

            @Override
            public void onLoadMore() {

            }
        });

        mAdapter = new NotificationSystemAdapter(mContext,mData);
        xlistview.setAdapter(mAdapter);
        mAdapter.setOnNotificationSystemListener(new NotificationSystemAdapter.OnNotificationSystemListener() {
            @Override
            public void ondelete(int position,SwipeLayout swip){
                // Type "1" is refused with a toast before any request is made; other types reopen
                // the loading dialog and call deleteNotification.
                if ("1".equals(type)) {
                    Toast.makeText(mContext, "系统消息不能删除", Toast.LENGTH_SHORT).show();
                } else {
                    mLoadingDlg.show();
                    deleteNotification(position);
                }
            }

            @Override
            public void ondetail(int position) {
                Intent intent = AppIntent.getNotificationDetailActivity(mContext);
                // The position indexes mData, the same list the adapter was given.
                intent.putExtra(NotificationDetailActivity.ID, mData.get(position).getMid());
                intent.putExtra(NotificationDetailActivity.TYPE, type);//1系统消息
                startActivity(intent);
            }
        });
    }

    protected void deleteNotification(final int postion) {
        // Sends the item's mid with the current type; the position is resolved when the request is
        // built, before the list can be reloaded.
        AsyncHttpClientUtil.getInstance(mContext).deleteNotification(type,mData.get(postion).getMid(),new DefaultAsyncCallback(mContext, mLoadingDlg) {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    OurSystem.out("-----------删除通知消息:" + t);
                    JSONObject response = new JSONObject(t);
                    int code = response.getInt("code");
                    if (code == AppCode.CODE_SUCCESS) {
                        // Back to page 1, so initDatas clears the list and reloads it without
                        // the deleted item.
                        pgnm = 1;
                        initDatas();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        AsyncHttpClientUtil.getInstance(mContext).LoadSystemMessageList(type,pgnm,
                new DefaultAsyncCallback(mContext, mLoadingDlg) {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    OurSystem.out("-----------某种通知列表:" + t);
                    JSONObject response = new JSONObject(t);
                    int code = response.getInt("code");
                    if (code == AppCode.CODE_SUCCESS) {
                        String data = response.getString("data");
                        Type dataType = new TypeToken<List<NotificationSystemBean>>(){}.getType();
                        List<NotificationSystemBean> mLists = new Gson().fromJson(data, dataType);

                        // Page 1 replaces the list (first load, refresh or after a delete); later
                        // pages are appended.
                        if (pgnm == 1) {
                            mData.clear();
                        }
                        mData.addAll(mLists);
                        // Example: count "25" with 10 items held gives 10 < 25, so loading more is
                        // enabled; with 25 held the bottom is shown and loading more is turned
                        // off. A missing count throws JSONException, which skips the adapter
                        // update and pgnm++.
                        if (!TextUtil.isEmpty(response.getString("count"))) {
                            String count =  response.getString("count");
                            if (mData.size() < Integer.valueOf(count)) {
                                xlistview.setPullLoadEnable(true);
                            } else {
                                xlistview.BottomVisible(true);
                                xlistview.setPullLoadEnable(false);
                            }
                        }
                        mAdapter.updata(mData);

                        // Advanced only after a successful page, so a failed request asks for the
                        // same page again.
                        pgnm++;
                    } else if (code == 400 && "暂无消息".equals(response.getString("msg"))) {
                        mData =  new ArrayList<NotificationSystemBean>();
                        mAdapter.updata(mData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs whatever the body contains, including a JSON error, so onComplete is
                    // reached on every success callback; onFail does the same for failed requests.
                    onComplete(xlistview,state);
                }
            }

            @Override
            public void onFail(int code, String rep) {
                super.onFail(code, rep);
                onComplete(xlistview,state);
            }
        });
    }

}
