/*
 * Shows a room's in-progress goods as a paged list loaded from the server, and lets the room's
 * owner select goods for deletion, add goods or change the room's command. onActivityCreated reads
 * the room number from the intent and wires the views, then every onResume resets to page 1 and
 * calls initDatas, which goes to LoadInfo. LoadInfo's reply fills the shared mData list, sets
 * number and title, and turns pull-to-load on or off. Edit mode is driven from outside: the
 * activity calls isshow and setOncliType, and the add, delete and command actions put onClicType
 * back to 2. The reply's is_room flag is published through the static isMyselfRoom.
 */
package com.ellaza.cxyg.app.activity.room.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.room.RoomContentActivity;
import com.ellaza.cxyg.app.activity.room.adapter.RoomContentAdapter;
import com.ellaza.cxyg.app.activity.room.bean.RoomDetailBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppConfig;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.dialog.MyDialog;
import com.ellaza.cxyg.app.fragment.BaseFragment;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.AnimationUtil;
import com.ellaza.cxyg.app.util.TextUtil;
import com.ellaza.cxyg.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间进行时商品fragment
 */
public class RoomGoingFragment extends BaseFragment {

    private XListView xlistview;
    private TextView tv_add;
    private TextView tv_delete;
    /**
     * The same list object is handed to the adapter, so it is cleared and refilled in place and
     * never replaced. Each bean's selection flag is "2" when selected, and "1" or "" otherwise.
     */
    private List<RoomDetailBean> mData;
    private RoomContentAdapter mAdapter;
    /**
     * When this is 1, a row tap toggles selection; any other value opens the goods detail. Set
     * through setOncliType, and set to 2 after add, delete and command actions.
     */
    private int onClicType;
    private LinearLayout ll_bianji;
    private View emptyview;
    private MyDialog mydialog;
    /**
     * Room number from the intent's HOUSENUM extra; it is passed to every request and every
     * activity launched here.
     */
    private String housenum;
    /**
     * Sent as-is as the type argument of LoadGoingRoomBean.
     */
    private String type = "0";
    /** 页码*/
    private  int pgnm=1;
    private TextView empty_txt1;
    private TextView empty_txt2;
    /**
     * Comma-joined shopid values of the selected rows, rebuilt on each delete click; stays null
     * when nothing is selected.
     */
    private String shopids;
    /** 刷新标识*/
    private int state;
    /**
     * Static, so it is shared by all instances of this fragment. Set from the reply's is_room
     * field on every load reply that parses.
     */
    public static boolean isMyselfRoom;//是否是自己的房间
    private String count;// 总商品数量
    private String number;// 可添加的商品数量
    /**
     * Guard so the adapter's refresh callback starts one reload at a time; cleared in LoadInfo's
     * finally block and in onFail.
     */
    private boolean isrefresh;
    private TextView tv_command;
    /**
     * Sent with every goods load; set it through setPasCommand before the load it should apply to.
     */
    private String pasCommand;//房间口令
    private LoadingDialog mLoadingDlg;
    /**
     * title comes from each load reply and code from setCode; both are forwarded to the
     * update-info activity.
     */
    private String title;
    private String code;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout_ attributes on the layout's root are not applied.
        return inflater.inflate(R.layout.fragment_roomgoing, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Read before initViews and before the first onResume, so housenum is already set by the
        // time the first load and intents use it.
        housenum = getActivity().getIntent().getStringExtra("HOUSENUM");
        findViewById(R.id.include).setVisibility(View.GONE);
        initViews();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this fragment, including coming back from the add or update
        // activities, so the list is reloaded from page 1 each time.
        xlistview.BottomVisible22(false);
        xlistview.setPullLoadEnable(true);
        pgnm = 1;
        state = AppConfig.ON_REFRESH;

        initDatas();

    }

    @Override
    protected void initViews() {
        // The dialog is shown here so it is up before the first load that onResume starts.
        mLoadingDlg = new LoadingDialog(mContext);
        mLoadingDlg.show();
        mydialog = new MyDialog(mContext);
        empty_txt1 = (TextView) findViewById(R.id.view_empty_txt_1);
        empty_txt2 = (TextView) findViewById(R.id.view_empty_txt_2);
        emptyview = findViewById(R.id.contanierEmpty);
        ll_bianji = (LinearLayout) findViewById(R.id.ll_bianji);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_command = (TextView) findViewById(R.id.tv_command);

        mData = new ArrayList<RoomDetailBean>();
        xlistview = (XListView) findViewById(R.id.xlistview);
        xlistview.setPullLoadEnable(true);
        xlistview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // 第一次刷新
                state = AppConfig.ON_REFRESH;
                // A pull-down refresh goes back to page 1; LoadInfo then clears the list when the
                // reply arrives.
                pgnm = 1;

                initDatas();
            }

            @Override
            public void onLoadMore() {
                // 加载
                state = AppConfig.ON_LOAD;
                // The footer stays loading until the reply's onComplete, so no second load-more
                // asks for the same page meanwhile.
                initDatas();
            }
        });
        // The "1" argument is passed to the adapter as-is.
        mAdapter = new RoomContentAdapter(mContext, mData, "1");
        mAdapter.setOnRoomChooseListListener(new RoomContentAdapter.OnRoomChooseListListener() {

            @Override
            public void onselect(int position) {
                // Toggles selection: any flag other than "2" becomes "2", and "2" becomes "1". For
                // example, a row cleared to "" by isshow(true) goes "" → "2" → "1" on two taps.
                if (!"2".equals(mData.get(position).getIsselect())) {
                    mData.get(position).setIsselect("2");
                } else {
                    mData.get(position).setIsselect("1");
                }
                mAdapter.updata(mData, true);
            }

            @Override
            public void onClickLogo(int photonum) {
            }

            @Override
            public void onRefresh() {
                // When the adapter asks for a refresh, the fragment reloads page 1 and also asks
                // the host activity to refresh; isrefresh skips the request while a reload is
                // still pending.
                if (!isrefresh) {
                    isrefresh = true;
                    pgnm = 1;
                    initDatas();
                    try {
                        ((RoomContentActivity) getActivity()).onRefresh();
                    } catch (Exception e) {

                    }
                }
            }
        });

        xlistview.setAdapter(mAdapter);
        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of mData indexes here, so tapping position 1 uses
                // mData.get(0).
                if (onClicType != 1) {
                    Intent intent = AppIntent.getRoomBeanDetailActivity(mContext);
                    intent.putExtra("SHOP_ID", mData.get(position - 1).getShopid());
                    intent.putExtra("KEY_HOUSENUM", housenum);
                    mContext.startActivity(intent);
                } else {

                    if (!"2".equals(mData.get(position - 1).getIsselect())) {
                        mData.get(position - 1).setIsselect("2");
                    } else {
                        mData.get(position - 1).setIsselect("1");
                    }
                    mAdapter.updata(mData, true);
                }

            }
        });
        tv_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Adding is allowed only when the server's number is a positive integer. For
                // example, "3" leaves edit mode and opens the add screen with CANADDNUM 3, while
                // "0" or "" does nothing.
                if (!TextUtil.isEmpty(number) && Integer.parseInt(number) > 0) {
                    ll_bianji.setVisibility(View.GONE);
                    // 回到编辑状态
                    ((RoomContentActivity) getActivity()).tv_info.setText("编辑");
                    isshow(false);

                    Intent intent = AppIntent.getAddRoomBeanActivity(getActivity());
                    intent.putExtra("CANADDNUM", Integer.parseInt(number));
                    intent.putExtra("HOUSENUM", housenum);

                    startActivity(intent);
                    onClicType = 2;
                }

            }
        });

        tv_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reset so each click builds the list afresh. For example, with rows whose shopids
                // are 5 and 9 selected, the result is "5,9".
                shopids = null;
                for (int i = 0; i < mData.size(); i++) {
                    if ("2".equals(mData.get(i).getIsselect())) {
                        if (shopids == null) {
                            shopids = mData.get(i).getShopid();
                        } else {
                            shopids = shopids + "," + mData.get(i).getShopid();
                        }
                    }
                }
                if (shopids == null) {
                    Toast.makeText(mContext, "请选择删除商品", Toast.LENGTH_SHORT).show();
                } else {
                    if (mydialog != null) {
                        mydialog.setTwoBtnOut();
                        mydialog.setCancelable(true);
                        mydialog.setMsg("你确定要删除该商品吗？");
                        // The left button confirms: it closes the dialog, leaves edit mode, then
                        // deletes. The right button only closes the dialog.
                        mydialog.setLeftOnOkClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mydialog.dismiss();
                                ll_bianji.setVisibility(View.GONE);
                                // 回到编辑状态
                                ((RoomContentActivity) getActivity()).tv_info.setText("编辑");
                                isshow(false);
                                onClicType = 2;
                                // Reads the field at confirm time, so it sends the ids built by
                                // the latest delete click.
                                deleteBean(shopids);
                            }
                        });
                        mydialog.setRightOnOkClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mydialog.dismiss();
                            }
                        });
                        mydialog.show();
                    }
                }

            }
        });


        tv_command.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 回到编辑状态
                ll_bianji.setVisibility(View.GONE);
                // 回到编辑状态
                ((RoomContentActivity) getActivity()).tv_info.setText("编辑");
                isshow(false);
                onClicType = 2;

                Intent intent = new Intent();

                intent = AppIntent.getUpdataInfoActivity(mContext);
                intent.putExtra("KEY_HOUSENUM", housenum);
                intent.putExtra("KEY_TITLE", title);
                intent.putExtra("KEY_CODE", code);
                startActivity(intent);


            }
        });

    }

    private void deleteBean(String shopID) {
        mLoadingDlg.show();
        // The delete runs on its own callback and reuses the current state value for onComplete.
        AsyncHttpClientUtil.getInstance(mContext).LoadDeleteRoomBean(shopID, new DefaultAsyncCallback(mContext, mLoadingDlg) {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("---------删除房间商品s：" + s);
                JSONObject json = null;
                try {
                    json = new JSONObject(s);
                    int code = json.getInt("code");

                    // After a successful delete, the list is emptied at once and the onResume path
                    // reloads it from page 1.
                    if (code == AppCode.CODE_SUCCESS) {
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                        onResume();
                    } else if (code == AppCode.CODE_AGAIN_LOGIN) {
                        loginAgain();
                    } else {
                        // On any other code the footer is shown only when rows remain, and the
                        // server's msg is shown.
                        if (mData.size() <= 0) {
                            xlistview.BottomVisible(true);
                        } else {
                            xlistview.BottomVisible(false);
                        }
                        Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // onComplete runs in finally, so the list stops its loading state even when
                    // the reply is not valid JSON.
                    onComplete(xlistview, state);
                }

            }

            @Override
            public void onFail(int code, String s) {
                super.onFail(code, s);
                onComplete(xlistview, state);
            }
        });

    }

    /**
     * Empties the list and marks a first refresh, then completes at once without any request.
     */
    private void firstLoad() {
        state = AppConfig.ON_FIRST_REFRESH;
        mData.clear();
        mAdapter.notifyDataSetChanged();
        xlistview.fisrtRefresh();
        onComplete(xlistview, state);
    }

    @Override
    protected void initDatas() {
        LoadInfo();
    }

    /**
     * 编辑商品
     */
    public void isshow(boolean isselect) {
        // Entering edit mode clears every selection flag to "". The add button's colour shows
        // whether number allows more goods. Leaving edit mode hides the bar and tells the adapter
        // with false.
        if (isselect) {
            ll_bianji.setVisibility(View.VISIBLE);
            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).setIsselect("");
            }

            if (!TextUtil.isEmpty(number) && Integer.parseInt(number) > 0) {
                tv_add.setTextColor(getResources().getColor(R.color.background_color));
            } else {
                tv_add.setTextColor(0xffde7e8d);
            }

            mAdapter.updata(mData, true);
        } else {
            ll_bianji.setVisibility(View.GONE);
            mAdapter.updata(mData, false);

        }

    }

    private void LoadInfo() {
        try {
            mLoadingDlg.show();
        } catch (Exception e) {
        }
        // The reply is read against the page it asked for, as pgnm may be reset meanwhile.
        final int page = pgnm;
        // The page number is sent as a string; pasCommand is sent as it stands, including null.
        AsyncHttpClientUtil.getInstance(mContext).LoadGoingRoomBean(housenum, type, pgnm + "",pasCommand, new DefaultAsyncCallback(mContext, mLoadingDlg) {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("---------进入房间商品进行中s：" + s);
                JSONObject json;
                try {
                    json = new JSONObject(s);
                    // The is_room flag is set from the reply before the code is checked, so it is
                    // updated even for error replies.
                    if ("1".equals(json.optString("is_room"))) {
                        isMyselfRoom = true;
                    } else {
                        isMyselfRoom = false;
                    }

                    int code = json.getInt("code");
                    // number and title are overwritten by every reply; optString gives "" when the
                    // key is absent.
                    number = json.optString("number");
                    title = json.optString("title");
                    // The list is cleared only when the reply is for page 1, so a refresh replaces
                    // the list while a load-more appends to it, and of two page-1 replies the
                    // second replaces the first. This runs before the code check, so a page-1
                    // reply with an error code also empties the list.
                    if (page == 1) mData.clear();
                    if (code == AppCode.CODE_SUCCESS) {
                        String data = json.getString("data");
                        Type type = new TypeToken<List<RoomDetailBean>>() {
                        }.getType();
                        mData.addAll(new Gson().fromJson(data, type));
                        // getString throws when count is missing, which lands in the catch, and
                        // finally still completes the list. For example, with count 25 and 10 rows
                        // loaded, pull-to-load stays on; once 25 rows are loaded, it is turned off
                        // and the footer is shown.
                        if (json.getString("count") != null && !json.getString("count").equals("")) {
                            count = json.getString("count");
                            if (mData.size() < Integer.valueOf(count)) xlistview.setPullLoadEnable(true);
                            else {
                                xlistview.BottomVisible(true);
                                xlistview.setPullLoadEnable(false);
                            }

                        }
                        AnimationUtil.toggleEmptyView(emptyview, false);
                        xlistview.setxListViewItemNum(mData.size());
                        mAdapter.updata(mData);
                        // Advances from the page this reply was for, not from the current field.
                        // For example, a reply for page 2 sets pgnm to 3.
                        pgnm = page + 1;
                    } else if (code == AppCode.CODE_AGAIN_LOGIN) {
                        loginAgain();
                    } else if (code == 304) {
                        String msg = json.getString("msg");
                        xlistview.setPullLoadEnable(false);
                        mydialog.setBtns("确定");
                        mydialog.setMsg(msg);
                        mydialog.setCancelable(false);
                        mydialog.setOnOkClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mydialog.dismiss();
                                getActivity().finish();
                            }
                        });
                        mydialog.show();
                    } else {
                        String msg = json.getString("msg");
                        xlistview.setPullLoadEnable(false);
                        // Only a msg exactly equal to this text gets the dialog that finishes the
                        // activity; any other message falls through to the empty-view handling.
                        if ("没有这个房间".equals(msg)) {
                            mydialog.setBtns("确定");
                            mydialog.setMsg(msg);
                            mydialog.setCancelable(false);
                            mydialog.setOnOkClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View v) {
                                     mydialog.dismiss();
                                     getActivity().finish();
                                 }
                             });
                            mydialog.show();
                        } else {
                            // With no rows, the empty view is shown with its own text and doguess
                            // and goShopping are called with this fragment's view; with rows, only
                            // the footer is shown.
                            if (mData.size() <= 0) {
                                empty_txt1.setText("该房间还没有商品哦");
                                empty_txt2.setText("");
                                AnimationUtil.toggleEmptyView(emptyview, true);
                                doguess(getView());
                                goShopping(getView());
                                xlistview.BottomVisible(false);
                            } else {
                                xlistview.BottomVisible(true);
                            }
                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Both the success path and onFail end by completing the list and clearing
                    // isrefresh, so the adapter's next refresh request can run.
                    onComplete(xlistview, state);
                    isrefresh = false;
                }
            }

            @Override
            public void onFail(int code, String s) {
                super.onFail(code, s);
                onComplete(xlistview, state);
                isrefresh = false;
            }
        });
    }

    /**
     * Used by the next LoadInfo; it does not start a load itself.
     */
    public void setPasCommand(String pasCommand) {
        this.pasCommand = pasCommand;
    }

    /**
     * Switches how row taps behave; it does not redraw the list by itself.
     */
    public void setOncliType(int oncliType) {
        this.onClicType = oncliType;
    }

    /**
     * Stored only to be sent as KEY_CODE to the update-info activity.
     */
    public void setCode(String Code) {
        this.code = Code;

    }
}
