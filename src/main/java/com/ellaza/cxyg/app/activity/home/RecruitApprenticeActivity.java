/*
 * Shows the recruit-apprentice page: four values fetched from the server above a ViewPager with
 * three fragments switched by three tab buttons. initViews ties tabs and pages together both ways:
 * a tab click sets the current page, and each page change calls resetTabBtn and then highlights
 * the matching tab. The class extends FragmentActivity, so it keeps its own mContext, nav setup,
 * data loading and re-login handling. initDatas fills the four views on success, calls loginAgain
 * on CODE_AGAIN_LOGIN and otherwise shows the server's msg.
 */
package com.ellaza.cxyg.app.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.home.fragment.RecruitRankingFragment;
import com.ellaza.cxyg.app.activity.home.fragment.RecruitRecordFragment;
import com.ellaza.cxyg.app.activity.home.fragment.RecruitRuleFragment;
import com.ellaza.cxyg.app.activity.user.bean.RecruitBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招募徒弟类
 *
 */
public class RecruitApprenticeActivity extends FragmentActivity {
    /**
     * Set to this activity in onCreate before initDatas, which uses it for the request and for
     * toasts.
     */
    private Context mContext;
    private ViewPager viewpager;
    private LinearLayout ll_recruit_rule,ll_recruit_record,ll_recruit_ranking;
    private RecruitRuleFragment RecruitRuleFragment;
    private RecruitRecordFragment RecruitRecordFragment;
    private RecruitRankingFragment RecruitRankingFragment;
    private TextView tv_recruit_rule_font,tv_recruit_record_font,tv_recruit_ranking_font;
    private RecruitBean mData;
    /**
     * Pages in tab order: RecruitRuleFragment at 0, RecruitRecordFragment at 1,
     * RecruitRankingFragment at 2; the tab listeners and onPageSelected use the same indices.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private FragmentPagerAdapter mAdapter;
    private TextView tv_leijishouyi,tv_leijifafang_hongbao,tv_leijiuaoqing_shouyi,tv_chenggongyaoqing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_apprentice);
        mContext = this;

        // 初始化Nav
        initNav(true, "招募徒弟");
        // 初始化控件
        initViews();
        initDatas();
    }

    protected void initViews() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        // An empty bean until initDatas replaces it with the parsed response.
        mData = new RecruitBean();
        // 规则、记录、排行按钮
        ll_recruit_rule = (LinearLayout) findViewById(R.id.ll_recruit_rule);
        ll_recruit_record = (LinearLayout) findViewById(R.id.ll_recruit_record);
        ll_recruit_ranking = (LinearLayout) findViewById(R.id.ll_recruit_ranking);

        tv_recruit_rule_font = (TextView) findViewById(R.id.tv_recruit_rule_font);
        tv_recruit_record_font = (TextView) findViewById(R.id.tv_recruit_record_font);
        tv_recruit_ranking_font = (TextView) findViewById(R.id.tv_recruit_ranking_font);

        tv_leijishouyi = (TextView) findViewById(R.id.tv_leijishouyi);
        tv_leijifafang_hongbao = (TextView) findViewById(R.id.tv_leijifafang_hongbao);
        tv_leijiuaoqing_shouyi = (TextView) findViewById(R.id.tv_leijiuaoqing_shouyi);
        tv_chenggongyaoqing = (TextView) findViewById(R.id.tv_chenggongyaoqing);

        /** 三个分页*/
        RecruitRuleFragment = new RecruitRuleFragment();
        RecruitRecordFragment = new RecruitRecordFragment();
        RecruitRankingFragment = new RecruitRankingFragment();

        mFragments.add(RecruitRuleFragment);
        mFragments.add(RecruitRecordFragment);
        mFragments.add(RecruitRankingFragment);
        // 获取Adapter
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager())
        {
            @Override
            public int getCount()
            {
                // getCount and getItem read mFragments, so the pager has exactly the three
                // fragments added above and is handed the same instances each time.
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position)
            {
                return mFragments.get(position);
            }
        };

        // With three pages, a limit of 3 keeps all of them alive while switching tabs.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(mAdapter);
        viewpager.setCurrentItem(0);// 初始化在第一页

        // 默认第一页按钮选中
        ll_recruit_rule.setBackgroundColor(getResources().getColor(R.color.txt_red_color));// 默认背景色
        tv_recruit_rule_font.setTextColor(Color.parseColor("#FFFFFF"));// 默认底层按钮的字体颜色

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Every tab is reset to grey text on a transparent background before the selected
                // one gets white text on the red background, so exactly one tab is highlighted for
                // positions 0 to 2.
                resetTabBtn();
                switch (position)
                {
                case 0:
                    tv_recruit_rule_font.setTextColor(Color.parseColor("#FFFFFF"));
                    ll_recruit_rule.setBackgroundColor(getResources().getColor(R.color.txt_red_color));
                    break;
                case 1:
                    tv_recruit_record_font.setTextColor(Color.parseColor("#FFFFFF"));
                    ll_recruit_record.setBackgroundColor(getResources().getColor(R.color.txt_red_color));
                    break;
                case 2:
                    tv_recruit_ranking_font.setTextColor(Color.parseColor("#FFFFFF"));
                    ll_recruit_ranking.setBackgroundColor(getResources().getColor(R.color.txt_red_color));
                    break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
        ll_recruit_rule.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Only changes the page; the highlight follows through onPageSelected.
                viewpager.setCurrentItem(0);
            }
        });

        ll_recruit_record.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                viewpager.setCurrentItem(1);
            }
        });

        ll_recruit_ranking.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                viewpager.setCurrentItem(2);
            }
        });
    }

    protected void resetTabBtn() {
        // 规则按钮样式默认初始化
        tv_recruit_rule_font.setTextColor(Color.parseColor("#444444"));
        // #00000000 is ARGB with zero alpha, a fully transparent background.
        ll_recruit_rule.setBackgroundColor(Color.parseColor("#00000000"));

        // 记录按钮样式默认初始化
        tv_recruit_record_font.setTextColor(Color.parseColor("#444444"));
        ll_recruit_record.setBackgroundColor(Color.parseColor("#00000000"));

        // 排行按钮样式默认初始化
        tv_recruit_ranking_font.setTextColor(Color.parseColor("#444444"));
        ll_recruit_ranking.setBackgroundColor(Color.parseColor("#00000000"));
    }

    /**
     * 初始化nav
     * 
     * @param leftBtnIsShow
     *            左侧按钮是否可见
     * @param title
     *            标题
     */
    protected void initNav(boolean leftBtnIsShow, String title) {
        // Expects the layout to contain Nav_title and Nav_left views.
        TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
        titleTxt.setText(title);

        if (leftBtnIsShow) {
            findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });
        }
        // INVISIBLE rather than GONE keeps the left button's space in the layout; the finish
        // listener is attached only when the button is shown.
        findViewById(R.id.Nav_left).setVisibility(leftBtnIsShow ? View.VISIBLE : View.INVISIBLE);
    }

    protected void initDatas() {
        // The callback gets only the context, no loading dialog; a malformed body is ignored
        // without any message.
        AsyncHttpClientUtil.getInstance(mContext).loadRecruit(new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject response = new JSONObject(t);
                    int code = response.getInt("code");
                    if (code == AppCode.CODE_SUCCESS) {
                        String data = response.getString("data");
                        Type dateType = new TypeToken<RecruitBean>(){}.getType();
                        // Gson maps the data fields onto a new RecruitBean, replacing the empty
                        // one from initViews.
                        mData = new Gson().fromJson(data, dateType);
                        tv_leijishouyi.setText(mData.getBaishi());
                        tv_leijifafang_hongbao.setText(mData.getHongbao());
                        tv_leijiuaoqing_shouyi.setText(mData.getShouyi());
                        // Example: a yaoqing value of 5 is shown as "5位".
                        tv_chenggongyaoqing.setText(new StringBuilder().append(mData.getYaoqing()).append("位").toString());
                    } else if (code == AppCode.CODE_AGAIN_LOGIN) {
                        loginAgain();
                    } else {
                        Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {

                }
            }
        });
    }

    /**
     * Clears MyApp.uid and the user stored through SharedPreferencesUtil, then opens the login
     * screen built by AppIntent.
     */
    protected void loginAgain() {
        // 删除用户缓存信息
        MyApp.uid = null;
        SharedPreferencesUtil.clearUser(mContext);

        Intent intent = AppIntent.getLoginActivity(mContext);
        startActivity(intent);
    }
}
