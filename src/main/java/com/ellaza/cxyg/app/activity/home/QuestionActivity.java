/*
 * Shows the common-questions page as an accordion. loadData fetches the list, parses data into
 * QuestionBean objects with Gson and passes them to doAction. doAction inflates one row per
 * question into layout_list and keeps each row's title, content and collapsible info view in
 * arrays indexed like mData. Tapping a title hides every info block and then shows the tapped one
 * only if it had been hidden.
 */
package com.ellaza.cxyg.app.activity.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.home.bean.QuestionBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常见问题
 */
public class QuestionActivity extends BaseActivity{

    private LoadingDialog mLoadingDlg;
    private List<QuestionBean> mData;
    private LinearLayout layout_list;
    /**
     * Number of rows built by doAction; the click handlers loop up to it.
     */
    private int num = 0;
    private LinearLayout[] layout_info;
    private TextView[] tv_title;
    private TextView[] tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);

        // 初始化头部
        initNav2("常见问题");
        // 初始化控件
        initViews();
        // 初始化数据
        initDatas();
    }

    @Override
    protected void initViews() {
        mLoadingDlg = new LoadingDialog(this);
        mLoadingDlg.show();

        mData = new ArrayList<QuestionBean>();

        layout_list = (LinearLayout) findViewById(R.id.layout_list);
    }

    @Override
    protected void initDatas() {
        loadData();
    }

    /**
     * 重置Nav
     */
    @Override
    protected void NavRefresh() {
        super.NavRefresh();

    }

    /**
     * Builds the rows for the current mData; with an empty list num is 0 and nothing is added.
     */
    private void doAction() {
        num = mData.size();
        tv_title = new TextView[num];
        tv_content = new TextView[num];
        layout_info = new LinearLayout[num];
        for (int i = 0; i < num; i++) {
            // A final copy of i, so each click listener keeps its own row index.
            final int index = i;
            View convert = LayoutInflater.from(mContext).inflate(R.layout.view_question_list_item, null);
            // Clears any padding on the inflated item root, which is inflated without a parent.
            convert.setPadding(0, 0, 0, 0);
            tv_title[i]  = (TextView) convert.findViewById(R.id.question_item_title);
            tv_content[i]  = (TextView) convert.findViewById(R.id.question_item_content);
            layout_info[i]  = (LinearLayout) convert.findViewById(R.id.question_item_info);
            tv_title[i].setText(mData.get(i).getTitle());
            tv_content[i].setText(mData.get(i).getContent());

            layout_list.addView(convert);
            tv_title[i] .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // 只展开被点击的一项，再次点击则收起
                    boolean wasGone = layout_info[index].getVisibility() == View.GONE;
                    for (int j = 0; j < num; j++) {
                        layout_info[j].setVisibility(View.GONE);
                    }
                    if (wasGone) {
                        layout_info[index].setVisibility(View.VISIBLE);
                    }
                    else {
                        layout_info[index].setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void loadData() {
        AsyncHttpClientUtil.getInstance(mContext).loadQuestion(new DefaultAsyncCallback(mContext, mLoadingDlg){
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                try {
                    JSONObject response = new JSONObject(t);
                    int code = response.getInt("code");
                    // Any other code, or a JSON error (caught and ignored), leaves the page
                    // without rows.
                    if (code == AppCode.CODE_SUCCESS) {
                        Type listType = new TypeToken<List<QuestionBean>>(){}.getType();
                        mData = new Gson().fromJson(response.getString("data"), listType);
                        doAction();
                    }
                } catch (JSONException e) {

                }
            }

        });
    }
}
