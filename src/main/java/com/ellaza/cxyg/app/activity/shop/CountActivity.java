/*
 * Shows how a lucky number was computed. On creation it sets the layout chosen by layoutId and
 * then starts two independent requests: one for the calculation data of the item whose id came in
 * the intent, and one for a hint text. The first reply fills value A, the lucky number and a
 * collapsible list of records, then passes the data object to showB, which a subclass can override
 * or leave empty. The header row toggles the list's visibility and swaps the arrow icon to match.
 */
package com.ellaza.cxyg.app.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.net.DefaultAsyncCallbackShare;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计算详情：数值A（最后购买记录时间之和）、数值B（开奖号码）、幸运号码
 */
public class CountActivity extends BaseActivity {
	private LoadingDialog mLoadingDlg;
	private View count_open_list;
	private ImageView iv_arraw;
	/**
	 * Draw-check link from the latest showB call, read when the check button is clicked.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// layoutId is a hook called before initViews, so a subclass layout must contain every id
		// that initViews and the reply handlers look up.
		setContentView(layoutId());
		initNav("计算详情");
		initViews();
		initDatas();
	}

	protected int layoutId() {
		return R.layout.activity_count;
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		count_open_list = findViewById(R.id.count_open_list);
		iv_arraw = (ImageView) findViewById(R.id.iv_arraw);
		findViewById(R.id.layout_open_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle reads the current visibility instead of a stored flag, so the
				// starting state is whatever the layout declares.
				boolean open = count_open_list.getVisibility() != View.VISIBLE;
				count_open_list.setVisibility(open ? View.VISIBLE : View.GONE);
				iv_arraw.setImageResource(open ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
			}
		});
	}

	@Override
	protected void initDatas() {
		mLoadingDlg.show();
		// The item id comes from the intent extra keyed by ShopDetailsActivity.SHOP_ID. This
		// request and the hint request below are both started without waiting, and neither uses
		// the other's result.
		AsyncHttpClientUtil.getInstance(mContext).LoadCount(getIntent().getStringExtra(ShopDetailsActivity.SHOP_ID),
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject jo = new JSONObject(s);
							// getInt throws JSONException when code is absent or not numeric; that
							// exception lands in the empty catch and leaves the screen unfilled.
							if (jo.getInt("code") == AppCode.CODE_SUCCESS) {
								JSONObject data = jo.getJSONObject("data");
								setText(R.id.count_numA, data.optString("numA"));
								setText(R.id.count_numLuck, data.optString("q_user_code"));
								// The default of "[]" gives Gson an empty array when the list key
								// is absent, so the adapter gets an empty list instead of null.
								// Each element is read as a string-to-string map, and its time,
								// num and name entries fill the three row text views by key.
								List<Map<String, String>> list = new Gson().fromJson(data.optString("list", "[]"),
										new TypeToken<List<Map<String, String>>>() {
										}.getType());
								((ListView) count_open_list).setAdapter(new SimpleAdapter(mContext, list, R.layout.view_count_list_item,
										new String[] { "time", "num", "name" },
										new int[] { R.id.count_list_item_time, R.id.count_list_item_num, R.id.count_list_item_name }));
								// showB runs last, after the shared views are filled, so an
								// override that does nothing still leaves value A, the lucky
								// number and the list in place.
								showB(data);
							} else {
								// A reply with any other code shows the server's msg. getString
								// throws if msg is missing, which drops silently into the catch.
								Toast.makeText(mContext, jo.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						}
					}
				});
		// This callback is built without the loading dialog, unlike the one above.
		AsyncHttpClientUtil.getInstance(mContext).loadComputeDetailTishi(new DefaultAsyncCallbackShare(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject jo = new JSONObject(s);
					if (jo.getInt("code") == AppCode.CODE_SUCCESS) {
						// Set only on success; for any other code the hint view keeps its layout
						// text.
						setText(R.id.count_tishi, jo.getString("data"));
					}
				} catch (JSONException e) {
				}
			}
		});
	}

	/** Value B: the lottery draw of period qishu, checked at url. */
	protected void showB(JSONObject data) {
		// optString returns an empty string for a missing key, so an absent field shows blank text
		// instead of failing.
		setText(R.id.count_numB, data.optString("numB"));
		setText(R.id.prize_qishu, "(第" + data.optString("qishu") + "期)");
		// Stored in a field so the click listener uses the value from the most recent showB call.
		url = data.optString("url");
		findViewById(R.id.count_checkPrize).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getInnerWebActivity(mContext);
				// KEY_URL and KEY_TITLE are the extra keys this screen sends to the inner web
				// page.
				intent.putExtra("KEY_URL", url);
				intent.putExtra("KEY_TITLE", "开奖查询");
				startActivity(intent);
			}
		});
	}

	/**
	 * Each id passed here must name a TextView in the current layout. Otherwise the cast throws
	 * ClassCastException, or a NullPointerException follows if the id is absent.
	 */
	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}
}
