/*
 * Lets the user exchange points for coins at server-given rates. On start it loads the exchange
 * config, which holds a points-per-coin value and a proportion array of coin amounts. The list
 * shows one row per amount, with the coins and the matching points. Tapping a row asks for
 * confirmation; confirming computes the points and sends the exchange request, and the result
 * appears in a one-button dialog. The activity fields mData, value and count carry the config from
 * the load callback to the adapter and the click handler.
 */
package com.ellaza.cxyg.app.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.bean.ScoreExchangeBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.dialog.MyDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.OurSystem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreExchangActivity extends BaseActivity {
    private ListView mlistview;
    private ScoreExchangeAdapter mAdapter;
    /**
     * Stays null until LoadScoreValue succeeds, after which it feeds both the adapter and the
     * click handler.
     */
    private ScoreExchangeBean mData;// 积分兑换数据Bean类

    private LoadingDialog mLoadingDlg;// 加载中提示dialog
    private MyDialog OneBtnDialog, TwoBtnDialog;
    /**
     * value is the points per coin as text; count is the row count the adapter reports; score is
     * the last points total sent.
     */
    private String value;
    private int count;
    private String score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_exchang);
        initNav("积分兑换");
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        // Shown before initDatas starts the config request and passed to both request callbacks.
        mLoadingDlg = new LoadingDialog(mContext);
        mLoadingDlg.show();

        OneBtnDialog = new MyDialog(mContext);
        TwoBtnDialog = new MyDialog(mContext);

        mlistview = (ListView) findViewById(R.id.listview);
        // mData is still null here and count is 0, so the list starts empty until updata supplies
        // the loaded bean.
        mAdapter = new ScoreExchangeAdapter(mContext, mData);
        mlistview.setAdapter(mAdapter);
        mlistview
                .setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                            final int position, long arg3) {
                        // One dialog object is reused for every tap. Its listeners are replaced
                        // each time, and the tapped position is captured as final for the left
                        // button.
                        TwoBtnDialog.show();
                        TwoBtnDialog.setMsg("确定要兑换夺宝币吗？");
                        TwoBtnDialog.setTwoBtnOut();
                        TwoBtnDialog.setLeftOnOkClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String[] amounts = mData.getProportion();
                                // Points are the chosen coin amount times value, using int
                                // multiplication. For example, proportion {"10","50"} with value
                                // "100" and the second row tapped gives 50*100 = 5000, sent as
                                // "5000". Both strings must be decimal integers.
                                score = String.valueOf(Integer.valueOf(amounts[position])*Integer.valueOf(value));
                                LoadExchangScore(score);
                                TwoBtnDialog.dismiss();
                            }
                        });
                        TwoBtnDialog.setRightOnOkClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TwoBtnDialog.dismiss();
                            }
                        });
                    }
                });
    }

    @Override
    protected void initDatas() {
         LoadScoreValue();
    }

    /**
     * 积分兑换夺宝币
     *
     * @param score 积分数量
     */
    private void LoadExchangScore(String score) {
        // The response decides what happens: success, a request to log in again, or any other
        // error.
        AsyncHttpClientUtil.getInstance(mContext).LoadExchangScore(score,
                new DefaultAsyncCallback(mContext, mLoadingDlg) {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        OurSystem.out("积分兑换jifen ：" + t);

                        try {
                            JSONObject json = new JSONObject(t);
                            int code = json.getInt("code");
                            // On success the screen closes only after the user presses OK in the
                            // message dialog.
                            if (code == AppCode.CODE_SUCCESS) {
                                OneBtnDialog.show();
                                OneBtnDialog.setBtns("确定");
                                OneBtnDialog.setMsg(json.getString("msg"));
                                OneBtnDialog
                                        .setOnOkClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                OneBtnDialog.dismiss();
                                                finish();
                                            }
                                        });
                            } else if (code == AppCode.CODE_AGAIN_LOGIN) {
                                // When the server asks for a new login, loginAgain runs and this
                                // screen closes without showing a message.
                                loginAgain();
                                finish();
                            } else {
                                // For other errors the message is shown and the screen stays open,
                                // so the user can try again.
                                OneBtnDialog.show();
                                OneBtnDialog.setBtns("确定");
                                OneBtnDialog.setMsg(json.getString("msg"));
                                OneBtnDialog
                                        .setOnOkClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                OneBtnDialog.dismiss();
                                            }
                                        });
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }

    /**
     * 读取兑换比例
     */
    private void LoadScoreValue() {
        // Loads the exchange config. It sets value and count, then refreshes the adapter.
        AsyncHttpClientUtil.getInstance(mContext).LoadScoreValue(
                new DefaultAsyncCallback(mContext, mLoadingDlg) {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        OurSystem.out("积分兑换：" + t);
                        try {
                            JSONObject json = new JSONObject(t);
                            int code = json.getInt("code");
                            if (code == AppCode.CODE_SUCCESS) {
                                // "data" is a JSON string that Gson maps onto ScoreExchangeBean; a
                                // TypeToken for a plain class gives the same type as the class
                                // literal.
                                String data = json.getString("data");


                                Type type = new TypeToken<ScoreExchangeBean>() {
                                }.getType();

                                mData = new Gson().fromJson(data, type);

                                value = mData.getValue();
                                // count is set before updata, so getCount already returns the new
                                // length when notifyDataSetChanged runs. For example, three
                                // proportions give three rows.
                                count = mData.getProportion().length;

                                mAdapter.updata(mData);
                            } else {
                                Toast.makeText(mContext, json.getString("msg"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }

    /**
     * Row count comes from the activity's count field, not from its own data. getItem and
     * getItemId return placeholders.
     */
    private class ScoreExchangeAdapter extends BaseAdapter {
        private ScoreExchangeBean data;
        private Context mContext;

        public ScoreExchangeAdapter(Context context, ScoreExchangeBean bean) {
            mContext = context;
            data = bean;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            // Inflates a row only when there is no recycled view; the holder kept in the tag saves
            // repeated findViewById calls.
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.view_score_exchange, null);
                mHolder.tv_money = (TextView) convertView
                        .findViewById(R.id.tv_money);
                mHolder.tv_score = (TextView) convertView
                        .findViewById(R.id.tv_score);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            // While data is null, a row keeps whatever text its inflated or recycled view already
            // has.
            if (data != null) {
                mHolder.tv_money.setText(new StringBuilder(String
                        .valueOf(data.getProportion()[position])).append("夺宝币")
                        .toString());
                // Uses the same product as the click handler, so the points shown match what is
                // sent. For example, "50" and "100" give "5000积分".
                String Score = String.valueOf(Integer.valueOf(data
                        .getProportion()[position])
                        * Integer.valueOf(data.getValue()));
                mHolder.tv_score.setText(new StringBuilder(String
                        .valueOf(Score)).append("积分").toString());
            }
            return convertView;
        }

        /**
         * Replaces the bean and redraws the list; the caller sets count first.
         */
        public void updata(ScoreExchangeBean bean) {
            this.data = bean;
            notifyDataSetChanged();
        }

        private class ViewHolder {
            private TextView tv_money, tv_score;
        }
    }
}
