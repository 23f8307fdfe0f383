/*
 * Fetches records of request type "3" page by page into an XListView with pull-to-refresh and
 * load-more. onActivityCreated builds the views and adapter, firstLoad resets to page 1, and
 * loadData sends the request whose success callback passes the JSON to doRes. The list listener
 * reuses loadData for refresh and load-more after setting state and pgnm. doRes replaces or
 * extends mData, the list the adapter shows, advances pgnm and ends load-more once mData reaches
 * count.jiexiao. Row taps open shop or room details, the adapter's buttons open record details or
 * a user page, and its add button only shows a toast.
 */
package com.ellaza.cxyg.app.activity.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.adapter.IndianaRecordAllAdapter;
import com.ellaza.cxyg.app.activity.user.bean.IndianaCountBean;
import com.ellaza.cxyg.app.activity.user.bean.IndianaRecordBean;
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

public class IndianaRecordHadFragment extends BaseFragment {

    private XListView xlistview;
    private List<IndianaRecordBean> mData;
    private IndianaRecordAllAdapter mAdapter;
    private TextView empty_txt1, empty_txt2;
    private View emptyview;
    private LoadingDialog mLoadingDlg;
    /**
     * Has no initializer, so it starts at 0, but firstLoad sets it to 1 before the first request.
     * After that, only successful parses in doRes advance it, so a failed load-more repeats the
     * same page.
     */
    private int pgnm;
    /**
     * Load mode, set to AppConfig.ON_FIRST_REFRESH, ON_REFRESH or ON_LOAD. doRes keeps the
     * existing rows only when this equals the literal 2.
     */
    private int state;
    /**
     * Optional outside listener, told each time a pull-to-refresh starts; when null, nobody is
     * told.
     */
    private IndianaRecordFragmentHadListener mListener;

    /**
     * Record filter sent with every IndianaList request from this screen; doRes shadows it with a
     * local Type of the same name.
     */
    private String type = "3";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_indiana_record_had, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first, because firstLoad uses mData, mAdapter and xlistview, which
        // are all created there.
        initViews();
        xlistview.BottomVisible22(false);
        xlistview.setPullLoadEnable(true);
        initDatas();
        firstLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void firstLoad() {
        pgnm = 1;
        state = AppConfig.ON_FIRST_REFRESH;
        // The rows are cleared right away so the first load starts from an empty list; a
        // pull-to-refresh instead waits for doRes to replace them.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        xlistview.fisrtRefresh();
        loadData();
    }


    private void loadData() {
        AsyncHttpClientUtil.getInstance(mContext).IndianaList(type, pgnm,
                new DefaultAsyncCallback(mContext, mLoadingDlg) {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        doRes(result);
                        onComplete(xlistview, state);
                        // doRes always ends by showing the empty view, so this later toggle leaves
                        // it visible only while mData is empty.
                        AnimationUtil.toggleEmptyView(emptyview, mData.isEmpty() ? true : false);
                    }

                    @Override
                    public void onFail(int statusCode, String error) {
                        super.onFail(statusCode, error);
                        // A failure leaves mData as it was, so the rows already loaded stay and
                        // the empty view shows only if there are none.
                        onComplete(xlistview, state);
                        AnimationUtil.toggleEmptyView(emptyview, mData.isEmpty() ? true : false);
                    }

                    @Override
                    public void sendStartMessage() {
                        super.sendStartMessage();
                        // Delays the start by one second, and only for the first load.
                        if (state == AppConfig.ON_FIRST_REFRESH) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void doRes(String response) {
        try {
            OurSystem.out("夺宝记录——已揭晓" + response);
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("code");
            // Only a success code changes mData or pgnm; the other codes just adjust the list
            // bottom or hand off to loginAgain.
            if (code == AppCode.CODE_SUCCESS) {
                JSONObject res = jsonObject.getJSONObject("data");

                String data = res.getString("list");
                Type type = new TypeToken<List<IndianaRecordBean>>() {
                }.getType();
                List<IndianaRecordBean> records = new Gson()
                        .fromJson(data, type);

                String count = res.getString("count");
                Type countType = new TypeToken<IndianaCountBean>() {
                }.getType();
                IndianaCountBean counts = new Gson()
                        .fromJson(count, countType);

                // Unlike the type "1" screen, only the mode decides here. Any load whose mode is
                // not 2 replaces the rows, and mode 2 always appends, even on page 1.
                if (state != 2) {
                    mData.clear();
                }
                mData.addAll(records);
                // Load-more stays on while fewer rows are held than count.jiexiao. Example: with a
                // total of 12 and pages of 10, the list holds 10 (still on), then 12, which is not
                // below 12, so load-more turns off and the bottom shows.
                if(mData.size() < Integer.valueOf(counts.getJiexiao())){
                    xlistview.setPullLoadEnable(true);
                }else{
                    xlistview.BottomVisible(true);
                    xlistview.setPullLoadEnable(false);
                }

                mAdapter.notifyDataSetChanged();
                xlistview.setxListViewItemNum(mData.size());
                // Advanced only after a page is stored, so the next load-more asks for the
                // following page.
                pgnm++;
            }else if(code==AppCode.CODE_AGAIN_LOGIN){
                loginAgain();
            }else if (mData.size() > 0) {
                xlistview.BottomVisible(true);
            }else{
                xlistview.BottomVisible(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }finally {
            // Runs after every outcome, including a parse error. It sets the empty-view texts,
            // shows the empty view and wires its two buttons via doguess and goShopping on the
            // root view; loadData's callbacks then set the final visibility.
            empty_txt1.setText("还没有夺宝记录哦");
            empty_txt2.setText("不如先去夺宝试试看");
            AnimationUtil.toggleEmptyView(emptyview, true);
            doguess(getView());
            goShopping(getView());
        }
    }



    @Override
    protected void initViews() {
        mLoadingDlg = new LoadingDialog(mContext);
        // The dialog is shown now and is handed to each DefaultAsyncCallback that loadData
        // creates.
        mLoadingDlg.show();

        xlistview = (XListView) findViewById(R.id.xlistview);
        empty_txt1 = (TextView) findViewById(R.id.view_empty_txt_1);
        empty_txt2 = (TextView) findViewById(R.id.view_empty_txt_2);
        emptyview = findViewById(R.id.contanierEmpty);
        mData = new ArrayList<IndianaRecordBean>();
        mAdapter = new IndianaRecordAllAdapter(mContext, mData);
        // The listener is attached before setAdapter here. Adapter callbacks index mData with the
        // position as given, with no offset.
        mAdapter.setOnIndianaRecordAllListener(new IndianaRecordAllAdapter.IndianaRecordAllListener() {
            @Override
            public void onLookMyNum(int position) {
                String id = mData.get(position).getShopid();
                Intent intent = AppIntent.getIndianaDetailsActivity(mContext);
                intent.putExtra("SHOP_ID", id);
                intent.putExtra("TA", "0");
                startActivity(intent);
            }

            @Override
            public void onGetterInfo(int position) {
                Intent intent = AppIntent.getUserCenterActivity(mContext);
                intent.putExtra("USER_ID",mData.get(position).getQ_uid());
                startActivity(intent);
            }

            @Override
            public void onAddTo(int position) {
                // Add only shows a short toast; nothing is written and no screen opens.
                Toast.makeText(mContext, "追加", Toast.LENGTH_SHORT).show();
            }
        });
        xlistview.setAdapter(mAdapter);
        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent ;
                // The position is one above the mData index here, so position 1 reads
                // mData.get(0). A room number of "0" or an empty one opens shop details, and any
                // other value opens the room screen.
                if("0".equals(mData.get(position - 1).getRoom_number()) || "".equals(mData.get(position - 1).getRoom_number()) ){
                    // 进入商品详情
                    intent = AppIntent.getShopDetailsActivity(mContext);
                }else {
                    // 进入房间

                    intent = AppIntent.getRoomBeanDetailActivity(mContext);
                }
                intent.putExtra("SHOP_ID", mData.get(position - 1).getShopid());
                intent.putExtra("PRIZE_ID",mData.get(position - 1).getQ_uid());

                if(mData.get(position - 1).getXiangou().equals("1")){
                    intent.putExtra("SHOP_TYPE","2");
                }
                // Both checks can match, and putExtra replaces the key, so xiangou "1" together
                // with yunjiage "10" sends SHOP_TYPE "1".
                if(mData.get(position - 1).getYunjiage().equals("10")){
                    intent.putExtra("SHOP_TYPE","1");
                }
                startActivity(intent);
            }
        });
        xlistview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // A refresh keeps the current rows until doRes replaces them. Unlike the type "1"
                // screen, it makes no winning check and only tells mListener.
                state = AppConfig.ON_REFRESH;
                pgnm = 1;
                loadData();
                if(mListener != null){
                    mListener.onRefresh();
                }
            }

            @Override
            public void onLoadMore() {
                // pgnm is left as doRes last set it, so this requests the page after the last one
                // stored.
                state = AppConfig.ON_LOAD;
                loadData();
            }
        });
    }

    @Override
    protected void initDatas() {

    }

    public void setOnIndianaRecordFragmentHadListener(IndianaRecordFragmentHadListener listener){
        mListener = listener;
    }
    public interface IndianaRecordFragmentHadListener{
        void onRefresh();
    }
}
