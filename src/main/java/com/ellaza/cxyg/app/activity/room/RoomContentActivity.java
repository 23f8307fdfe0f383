/*
 * Shows one room: a header with the host's details above a ViewPager holding RoomGoingFragment on
 * tab 0 and RoomOverFragment on tab 1. The room number comes from the HOUSENUM extra, and the
 * KEY_PAS extra is handed to both fragments at start-up. Every resume refetches the host info. On
 * success setData fills the header, configures the going fragment and builds the nav bar, whose
 * right-hand text toggles an edit mode on that fragment. Tab highlighting is kept by resetTabBtn
 * plus the page-change listener. onRefresh lets other code re-run the over fragment's onResume
 * after a short delay.
 */
package com.ellaza.cxyg.app.activity.room;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import com.ellaza.cxyg.app.activity.room.bean.RoomDetailBean;
import com.ellaza.cxyg.app.activity.room.bean.RoomHostInfoBean;
import com.ellaza.cxyg.app.activity.room.fragment.RoomGoingFragment;
import com.ellaza.cxyg.app.activity.room.fragment.RoomOverFragment;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.ClickUtil;
import com.ellaza.cxyg.app.util.TextUtil;
import com.ellaza.cxyg.app.widget.circleimageview.RoundImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间内容页
 *
 */

public class RoomContentActivity extends FragmentActivity {

    private RoundImageView imgHead;
    private TextView userName, userID, roomNum, roomTime;
    /**
     * Holds two pages added once in initViews; index 0 is the going fragment and index 1 the over
     * fragment, matching the cases in the page-change switch.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private FragmentPagerAdapter mAdapter;
    private ViewPager viewpager;
    private TextView enable_font, hadused_font;
    private LinearLayout enable, hadused;
    private View view_line_enable, view_hadused_line;

    /**
     * Created on the first onRefresh call and reused after that.
     */
    private Handler mHandler;
    private RoomGoingFragment EnableFragment;
    private RoomOverFragment HandUsedFragment;
    private List<RoomDetailBean> mData;

    /**
     * Null until the first successful loadUserData and replaced on each later success; the header
     * click and setData read it.
     */
    private RoomHostInfoBean mRoomData;
    private LinearLayout ll_room_host_info;
    /**
     * Set to "" when TextUtil.isEmpty reports the extra empty, and sent as is to loadUserData.
     */
    private String housenum;
    private String title;
    private TextView tv_profit_list;

    /**
     * Intent extra key whose value initDatas passes to both fragments.
     */
    public static final String KEY_PAS = "KEY_PAS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_detail);

        housenum = getIntent().getStringExtra("HOUSENUM");

        if (TextUtil.isEmpty(housenum)) {
            housenum = "";
        }
        // initViews must run before initDatas, which uses the fragments it creates.
        initViews();
        initDatas();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the nav view reference; the page-change listener checks it for null before use.
        tv_info = null;
    }

    protected void initViews() {
        mData = new ArrayList<RoomDetailBean>();
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        enable = (LinearLayout) findViewById(R.id.ll_my_red_packet_enable);
        hadused = (LinearLayout) findViewById(R.id.ll_my_red_packet_hadused);
        enable_font = (TextView) findViewById(R.id.tv_my_red_packet_enable_font);
        hadused_font = (TextView) findViewById(R.id.tv_my_red_packet_hadused_font);
        view_line_enable = findViewById(R.id.view_my_red_packet_enable_line);
        view_hadused_line = findViewById(R.id.view_my_red_packet_hadused_line);
        ll_room_host_info = (LinearLayout) findViewById(R.id.ll_room_host_info);
        userName = (TextView) findViewById(R.id.userName);
        userID = (TextView) findViewById(R.id.userID);
        roomNum = (TextView) findViewById(R.id.roomNum);
        roomTime = (TextView) findViewById(R.id.roomTime);
        imgHead = (RoundImageView) findViewById(R.id.user_center_imgHead);
        EnableFragment = new RoomGoingFragment();
        HandUsedFragment = new RoomOverFragment();
        mFragments.add(EnableFragment);
        mFragments.add(HandUsedFragment);
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };
        tv_profit_list = (TextView) findViewById(R.id.tv_profit_list);
        tv_profit_list.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = AppIntent.getRoomProfitActivity(RoomContentActivity.this);
                startActivity(intent);
            }
        });
        // With only two pages, a limit of 3 keeps both fragments attached while switching tabs.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(mAdapter);
        viewpager.setCurrentItem(0);
        // The first tab is highlighted by hand because the page-change listener is only added
        // after setCurrentItem(0).
        view_line_enable.setVisibility(View.VISIBLE);
        enable_font.setTextColor(getResources().getColor(R.color.nav_bg_color));

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Every selection first clears both tabs, then highlights the chosen one; tv_info
                // is shown only on the going tab, the fragment that RightFunction edits.
                resetTabBtn();
                switch (position) {
                    case 0:
                        view_line_enable.setVisibility(View.VISIBLE);
                        // tv_info only exists once the host info has been loaded
                        if (tv_info != null) {
                            tv_info.setVisibility(View.VISIBLE);
                        }
                        enable_font.setTextColor(getResources().getColor(R.color.nav_bg_color));
                        break;
                    case 1:
                        view_hadused_line.setVisibility(View.VISIBLE);
                        if (tv_info != null) {
                            tv_info.setVisibility(View.GONE);
                        }
                        hadused_font.setTextColor(getResources().getColor(R.color.nav_bg_color));
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        enable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpager.setCurrentItem(0);
            }
        });
        hadused.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpager.setCurrentItem(1);
            }
        });
        ll_room_host_info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = AppIntent.getUserCenterActivity(getApplicationContext());
                // mRoomData is null until loadUserData succeeds, so a tap before then has no uid
                // to pass and opens nothing.
                if (mRoomData == null) {
                    return;
                }
                intent.putExtra("USER_ID", mRoomData.getUid());
                startActivity(intent);
            }
        });
    }

    protected void initDatas() {
        // May be null when the extra is missing, and the value goes to both fragments unchanged;
        // when called from onCreate the null check passes because initViews has built both
        // fragments.
        String pasCommand = getIntent().getStringExtra(KEY_PAS);
        if (EnableFragment != null && HandUsedFragment != null) {
            EnableFragment.setPasCommand(pasCommand);
            HandUsedFragment.setPasCommand(pasCommand);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refetching on every resume means setData, and its reset out of edit mode, runs again
        // after returning from another screen.
        loadUserData();

    }

    private void loadUserData() {
        // Only CODE_SUCCESS is acted on; other codes and bad JSON leave the previous header and
        // mRoomData untouched.
        AsyncHttpClientUtil.getInstance(getApplicationContext()).loadUserData(housenum, new DefaultAsyncCallback(getApplicationContext()) {
            public void onSuccess(String content) {
                try {
                    JSONObject json = new JSONObject(content);
                    int code = json.getInt("code");
                    if (code == AppCode.CODE_SUCCESS) {
                        mRoomData = new Gson().fromJson(json.getString("data"), RoomHostInfoBean.class);
                        setData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    protected void setData() {
        // The profit-list link is shown only when the host uid equals MyApp.uid, that is, when the
        // viewer owns the room.
        if (mRoomData.getUid().equals(MyApp.uid)) {
            tv_profit_list.setVisibility(View.VISIBLE);
        } else {
            tv_profit_list.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(mRoomData.getImg(), imgHead);
        userName.setText(mRoomData.getUsername());
        userID.setText("用户ID：" + mRoomData.getUid());
        roomNum.setText("房间号：" + mRoomData.getRoom_number());
        roomTime.setText("创建时间：" + mRoomData.getAddroom_time());

        // Puts the going fragment in non-edit mode (isshow false, OncliType 2), the same state
        // RightFunction restores when leaving edit mode.
        if (EnableFragment != null) {
            EnableFragment.setCode(mRoomData.getCode());
            EnableFragment.isshow(false);
            EnableFragment.setOncliType(2);
        }
        // The title is the room title followed by the number in brackets, so title Alpha and
        // number 8 give "Alpha(8)"; the right text restarts as 编辑 (edit).
        initNav(true, mRoomData.getRoom_title() + "(" + mRoomData.getRoom_number() + ")", "编辑");
    }

    protected void resetTabBtn() {
        // INVISIBLE rather than GONE keeps each underline's space in the layout while it is
        // hidden.
        view_line_enable.setVisibility(View.INVISIBLE);
        view_hadused_line.setVisibility(View.INVISIBLE);
        enable_font.setTextColor(Color.parseColor("#444444"));
        hadused_font.setTextColor(Color.parseColor("#444444"));
    }

    /**
     * Public entry point that calls HandUsedFragment.onResume() directly after 500 ms. The Handler
     * is bound to the looper of the thread that first calls this method.
     */
    public void onRefresh() {
        if (HandUsedFragment != null) {
            if (mHandler == null) {
                mHandler = new Handler();
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HandUsedFragment.onResume();
                }
            }, 500);
        }
    }

    /**
     * Public field that stays null until initNav runs from setData; onDestroy clears it again.
     */
    public TextView tv_info;

    protected void initNav(boolean leftBtnIsShow, String title, String info) {
        TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
        titleTxt.setText(title);
        // tv_info is assigned here, so it exists only after host data has loaded; each call
        // replaces the view's click listener.
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_info.setText(info);
        tv_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RightFunction();
            }
        });
        // The close handler is attached only when the left button is shown; otherwise the button
        // is just made invisible.
        if (leftBtnIsShow) {
            findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });
        }
        findViewById(R.id.Nav_left).setVisibility(leftBtnIsShow ? View.VISIBLE : View.INVISIBLE);
    }

    protected void RightFunction() {
        // Fast double taps are ignored through ClickUtil.
        if (!ClickUtil.isFastDoubleClick()) {
            // Editing needs the static RoomGoingFragment.isMyselfRoom flag. The toggle reads the
            // button's current text: 编辑 (edit) enters edit mode with OncliType 1, and 取消 (cancel)
            // returns to OncliType 2.
            if (RoomGoingFragment.isMyselfRoom) {
                if (tv_info.getText().toString().equals("编辑")) {
                    EnableFragment.isshow(true);
                    tv_info.setText("取消");
                    EnableFragment.setOncliType(1);

                } else {
                    tv_info.setText("编辑");
                    EnableFragment.isshow(false);
                    EnableFragment.setOncliType(2);
                }
            } else {
                Toast.makeText(getApplicationContext(), "只有房主才能编辑", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
