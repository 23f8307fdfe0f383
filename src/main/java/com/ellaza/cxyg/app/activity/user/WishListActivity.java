/*
 * Shows the user's wish list as a paged pull-to-refresh list of {title, content, time} rows bound
 * through a SimpleAdapter. It follows the same fetch cycle as the win records: pgnm and state are
 * set by onResume, refresh or load-more, loadWishList fetches page pgnm, and the response either
 * replaces or appends rows before pgnm goes up. The empty view is decided after every response
 * that parses, whatever its code. The nav's right action opens the add screen, and the list
 * reloads when that screen returns here.
 */
package com.ellaza.cxyg.app.activity.user;

import android.os.Bundle;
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
import com.ellaza.cxyg.app.util.TextUtil;
import com.ellaza.cxyg.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心愿清单: rows {title, content, time}, paged.
 */
public class WishListActivity extends BaseActivity {
	private XListView xlistview;
	/**
	 * Gson fills each row as a string map; SimpleAdapter reads its "title", "content" and "time"
	 * keys.
	 */
	private List<HashMap<String, String>> mData = new ArrayList<HashMap<String, String>>();
	private SimpleAdapter mAdapter;
	private LoadingDialog mLoadingDlg;
	private int pgnm = 1;
	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wish_list);
		initNav(true, "心愿清单", "添加");
		initViews();
	}

	// AddWishActivity only finishes, so the list reloads from page 1 on return.
	@Override
	protected void onResume() {
		super.onResume();
		xlistview.BottomVisible22(false);
		xlistview.setPullLoadEnable(true);
		pgnm = 1;
		state = AppConfig.ON_FIRST_REFRESH;
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		mLoadingDlg.show();
		xlistview = (XListView) findViewById(R.id.xlistview);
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
		// The keys and view ids pair up in order: title with tv_title, content with tv_content,
		// time with tv_time.
		mAdapter = new SimpleAdapter(mContext, mData, R.layout.adapter_wish_list_item,
				new String[] { "title", "content", "time" }, new int[] { R.id.tv_title, R.id.tv_content, R.id.tv_time });
		xlistview.setAdapter(mAdapter);
	}

	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).loadWishList(pgnm, new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					int code = json.getInt("code");
					if (code == AppCode.CODE_SUCCESS) {
						List<HashMap<String, String>> wishes = new Gson().fromJson(json.getString("data"),
								new TypeToken<List<HashMap<String, String>>>() {
								}.getType());
						// State 2 appends the page; any other state clears the rows first.
						if (state != 2) {
							mData.clear();
						}
						mData.addAll(wishes);
						// "count" is the total; load-more stops once all are listed.
						if (mData.size() < TextUtil.toInt(json.optString("count"), 0)) {
							xlistview.setPullLoadEnable(true);
						} else {
							// The bottom is shown only when at least one wish is listed, so an
							// empty last page shows no bottom.
							xlistview.BottomVisible(mData.size() > 0);
							xlistview.setPullLoadEnable(false);
						}
						mAdapter.notifyDataSetChanged();
						xlistview.setxListViewItemNum(mData.size());
						pgnm++;
					} else if (code == AppCode.CODE_AGAIN_LOGIN) {
						loginAgain();
						finish();
					}
					// This check runs for every parsed response, including error codes, so a
					// failed reload with no rows also shows the empty view and turns off
					// load-more.
					if (mData.size() <= 0) {
						((TextView) findViewById(R.id.view_empty_txt_1)).setText("还没有心愿清单");
						((TextView) findViewById(R.id.view_empty_txt_2)).setText("");
						goShopping();
						xlistview.setPullLoadEnable(false);
					}
					// The empty view is shown only when there are no rows, and it is hidden again
					// once any rows are present.
					AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.size() <= 0);
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Runs even when parsing throws, so each request ends with one onComplete
					// call.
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

	@Override
	protected void RightFunction() {
		startActivity(AppIntent.getAddWishActivity(mContext));
	}
}
