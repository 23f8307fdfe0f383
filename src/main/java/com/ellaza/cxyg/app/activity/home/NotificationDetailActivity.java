/*
 * Shows one notification in full. onCreate reads the ID and TYPE extras, initViews shows a loading
 * dialog and binds the title, content and time views, and initDatas requests the detail for that
 * type and id. On a success code the response's data object is parsed with Gson into a
 * NotificationSystemBean, and its title, content and time fill the three views. initViews must run
 * before initDatas because the callback is handed mLoadingDlg and writes into the bound views.
 */
package com.ellaza.cxyg.app.activity.home;

import android.os.Bundle;
import android.widget.TextView;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.home.bean.NotificationSystemBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.OurSystem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知详情
 */
public class NotificationDetailActivity extends BaseActivity{

    /**
     * Intent extra keys; NotificationSystemActivity fills ID with the tapped item's mid and TYPE
     * with its own list type.
     */
    public static final String ID = "ID";
    public static final String TYPE = "TYPE";
    private LoadingDialog mLoadingDlg;
    private String id;
    private String type;
    private NotificationSystemBean mData;
    private TextView title;
    private TextView tv_content;
    private TextView tv_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        id = getIntent().getStringExtra(ID);
        type = getIntent().getStringExtra(TYPE);

        initNav("通知详情");
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        mLoadingDlg = new LoadingDialog(this);
        mLoadingDlg.show();
        title =  (TextView) findViewById(R.id.tv_title);
        tv_content =  (TextView) findViewById(R.id.tv_content);
        tv_time =  (TextView) findViewById(R.id.tv_time);
    }

    @Override
    protected void initDatas() {
        AsyncHttpClientUtil.getInstance(mContext).LoadSystemMessageDetail(type,id,
                new DefaultAsyncCallback(mContext, mLoadingDlg) {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    OurSystem.out("-----------系统消息详情:" + t);
                    JSONObject response = new JSONObject(t);
                    int code = response.getInt("code");
                    // Any other code leaves the views as laid out, and a malformed body is only
                    // logged through printStackTrace.
                    if (code == AppCode.CODE_SUCCESS) {
                        String data = response.getString("data");
                        Type dataType = new TypeToken<NotificationSystemBean>(){}.getType();
                        mData = new Gson().fromJson(data, dataType);
                        title.setText(mData.getTitle());
                        tv_content.setText(mData.getContent());
                        tv_time.setText(mData.getTime());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
