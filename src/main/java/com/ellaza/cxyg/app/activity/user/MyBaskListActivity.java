/*
 * A paged list of the user's share posts, each with a review-status badge, shown through a
 * SimpleAdapter over maps keyed by the server's field names. Pull-to-refresh sets pgnm back to 1
 * and marks state as a refresh, so the reply replaces mData; load-more keeps pgnm and appends.
 * Each successful page advances pgnm, and the reply's "count" total decides whether another pull
 * is allowed. Tapping a row opens the share detail for that row's sd_id.
 */
package com.ellaza.cxyg.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppConfig;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.AnimationUtil;
import com.ellaza.cxyg.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的晒单：分页，带审核状态
 */
public class MyBaskListActivity extends BaseActivity {
	private LoadingDialog mLoadingDlg;
	private XListView xlistview;
	/**
	 * The SimpleAdapter keeps this list reference. It is changed in place and then
	 * notifyDataSetChanged is called; it is never swapped for a new list.
	 */
	private List<Map<String, String>> mData = new ArrayList<Map<String, String>>();
	private SimpleAdapter mAdapter;
	private int pgnm = 1;
	/**
	 * Set only by the list listeners. On the first load mData is empty, so whether that reply
	 * clears it makes no difference.
	 */
	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bask_list);
		initNav("我的晒单");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		mLoadingDlg.show();
		((TextView) findViewById(R.id.view_empty_txt_1)).setText(R.string.no_share_sun_record);
		xlistview = (XListView) findViewById(R.id.xlistview);
		// The keys bind to the view ids by position: sd_status to myTask_state, sd_title to
		// myTask_sdTitle, and so on down to sd_content on myTask_sdContent.
		mAdapter = new SimpleAdapter(mContext, mData, R.layout.adapter_my_task_item,
				new String[] { "sd_status", "sd_title", "sd_time", "sd_thumbs", "title", "sd_content" },
				new int[] { R.id.myTask_state, R.id.myTask_sdTitle, R.id.myTask_sdTime, R.id.myTask_img, R.id.myTask_shopTitle,
						R.id.myTask_sdContent });
		mAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String text) {
				// Returning true tells SimpleAdapter the view is bound, so the URL text is loaded
				// as an image by ImageLoader instead of being set as text.
				if (view.getId() == R.id.myTask_img) {
					ImageLoader.getInstance().displayImage(text, (ImageView) view);
					return true;
				}
				if (view.getId() == R.id.myTask_state) {
					// sd_status "1" passed, "2" refused, otherwise under review
					boolean passed = "1".equals(text), refused = "2".equals(text);
					((TextView) view).setText(passed ? R.string.examined : refused ? R.string.not_examined : R.string.examineing);
					view.setBackgroundResource(passed ? R.drawable.bg_mytask_shenhe1btn
							: refused ? R.drawable.bg_mytask_shenhe3btn : R.drawable.bg_mytask_shenhe2btn);
					return true;
				}
				// All other views fall back to SimpleAdapter's default text binding.
				return false;
			}
		});
		xlistview.setAdapter(mAdapter);
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = AppIntent.getBaskDetailsActivity(mContext);
				// The list's positions run one ahead of mData, so a tap at position 1 reads
				// mData[0].
				intent.putExtra("BASK_ID", mData.get(position - 1).get("sd_id"));
				startActivity(intent);
			}
		});
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = AppConfig.ON_REFRESH;
				pgnm = 1;
				initDatas();
			}

			@Override
			public void onLoadMore() {
				state = AppConfig.ON_LOAD;
				initDatas();
			}
		});
	}

	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).MyBaskList(pgnm, new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject jo = new JSONObject(s);
					int code = jo.getInt("code");
					if (code == AppCode.CODE_SUCCESS) {
						List<Map<String, String>> basks = new Gson().fromJson(jo.getString("data"),
								new TypeToken<List<Map<String, String>>>() {
								}.getType());
						if (state == AppConfig.ON_REFRESH) {
							mData.clear();
						}
						mData.addAll(basks);
						// Example: count 25 with 10 rows per page. After pages 1 and 2 (10 and 20
						// rows) pulling stays on; after page 3, 25 is not below 25, so pulling
						// stops and the bottom is shown. A missing count gives optInt 0, which
						// also stops pulling.
						if (mData.size() < jo.optInt("count")) {
							xlistview.setPullLoadEnable(true);
						} else {
							xlistview.BottomVisible(true);
							xlistview.setPullLoadEnable(false);
						}
						AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), false);
						mAdapter.notifyDataSetChanged();
						xlistview.setxListViewItemNum(mData.size());
						// pgnm advances only on a successful page, so a failed page is asked for
						// again on the next pull.
						pgnm++;
					} else if (code == AppCode.CODE_AGAIN_LOGIN) {
						loginAgain();
					} else if (mData.size() > 0) {
						xlistview.BottomVisible(true);
					} else {
						AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), true);
						goShopping();
						xlistview.BottomVisible(false);
					}
				} catch (JSONException e) {
				} finally {
					// In finally, so the pull indicator is stopped even when the reply cannot be
					// parsed.
					onComplete(xlistview, state);
				}
			}

			@Override
			public void onFail(int code, String msg) {
				super.onFail(code, msg);
				onComplete(xlistview, state);
			}
		});
	}
}
