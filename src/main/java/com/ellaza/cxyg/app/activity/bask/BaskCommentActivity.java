/*
 * Lists the comments on one shared post, page by page, and lets a logged-in user add one. The post
 * id arrives as the SD_ID extra. pgnm is the next page to request. state records whether the
 * current request is a refresh or a load-more, which decides whether old rows are cleared and
 * which pull view onComplete stops. BaskDetailsActivity reuses the two static helpers, which build
 * the row adapter and parse a reply, for its preview.
 */
package com.ellaza.cxyg.app.activity.bask;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppConfig;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.net.DefaultAsyncCallbackShare;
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
 * 晒单评论列表（分页）及发表评论
 */
public class BaskCommentActivity extends BaseActivity {
	private LoadingDialog mLoadingDlg;
	private XListView xlistview;
	private EditText comment_content;
	/**
	 * Backs the adapter directly; rows are changed in place and then notifyDataSetChanged is
	 * called.
	 */
	private List<Map<String, String>> mData = new ArrayList<Map<String, String>>();
	private SimpleAdapter mAdapter;
	private String sdId;
	/**
	 * The next page to request; it starts at 1 and goes up by one after each page that is added.
	 */
	private int pgnm = 1;
	/**
	 * Defaults to 0 until a pull or a send sets it; onSuccess and onComplete both branch on it.
	 */
	private int state;

	/** Rows of adapter_bask_comment_item from comment maps (img, username, content, time). */
	public static SimpleAdapter commentAdapter(Context context, List<Map<String, String>> data) {
		// Keys and view ids pair by position: img to head_img, username to tv_name, content to
		// tv_content, time to tv_time.
		SimpleAdapter adapter = new SimpleAdapter(context, data, R.layout.adapter_bask_comment_item,
				new String[] { "img", "username", "content", "time" },
				new int[] { R.id.head_img, R.id.tv_name, R.id.tv_content, R.id.tv_time });
		// ImageViews get the img value loaded as a URL; returning false for the other views lets
		// SimpleAdapter set the text views itself.
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String text) {
				if (view instanceof ImageView) {
					ImageLoader.getInstance().displayImage(text, (ImageView) view);
					return true;
				}
				return false;
			}
		});
		return adapter;
	}

	/** The comments in the data of a loadBaskComment reply, or null when code is not 200. */
	public static List<Map<String, String>> comments(String s) throws JSONException {
		JSONObject jo = new JSONObject(s);
		if (jo.getInt("code") != AppCode.CODE_SUCCESS) {
			return null;
		}
		return new Gson().fromJson(jo.getString("data"), new TypeToken<List<Map<String, String>>>() {
		}.getType());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bask_comment);
		sdId = getIntent().getStringExtra("SD_ID");
		initNav("评论");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		// The dialog is shown before the first request and is handed to that request's callback in
		// initDatas.
		mLoadingDlg = new LoadingDialog(mContext);
		mLoadingDlg.show();
		((TextView) findViewById(R.id.view_empty_txt_1)).setText("还没有评论哦");
		comment_content = (EditText) findViewById(R.id.comment_content);
		xlistview = (XListView) findViewById(R.id.xlistview);
		mAdapter = commentAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = AppConfig.ON_REFRESH;
				// A refresh restarts at page 1; load-more keeps pgnm, which already points at the
				// next page.
				pgnm = 1;
				initDatas();
			}

			@Override
			public void onLoadMore() {
				state = AppConfig.ON_LOAD;
				initDatas();
			}
		});
		findViewById(R.id.comment_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).loadBaskComment(sdId, pgnm, new DefaultAsyncCallbackShare(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					// comments is null when the code is not success, and the rows are then left as
					// they were.
					List<Map<String, String>> comments = comments(s);
					if (comments != null) {
						// Only a refresh replaces the rows; the first load and each load-more
						// append.
						if (state == AppConfig.ON_REFRESH) {
							mData.clear();
						}
						mData.addAll(comments);
						// count is the total number of comments. For example, with 25 in all, 10
						// loaded leaves load-more on, while 25 loaded turns it off and shows the
						// bottom view.
						if (mData.size() < new JSONObject(s).optInt("count")) {
							xlistview.setPullLoadEnable(true);
						} else {
							xlistview.BottomVisible(true);
							xlistview.setPullLoadEnable(false);
						}
						xlistview.setxListViewItemNum(mData.size());
						mAdapter.notifyDataSetChanged();
						// Advanced only after a page was added, so a rejected reply or a failed
						// request asks for the same page next time.
						pgnm++;
					} else if (mData.size() > 0) {
						xlistview.BottomVisible(true);
					} else {
						xlistview.BottomVisible(false);
					}
					AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
				} catch (JSONException e) {
				} finally {
					// Runs even when parsing throws, so the pull header or footer always stops.
					onComplete(xlistview, state);
				}
			}

			@Override
			public void onFail(int code, String msg) {
				super.onFail(code, msg);
				// A failed request also ends the pull state, so the list does not keep showing a
				// pull in progress.
				onComplete(xlistview, state);
			}
		});
	}

	private void send() {
		String content = comment_content.getText().toString().trim();
		// Without a uid the login screen opens and the typed text stays in the box.
		if (MyApp.uid == null) {
			startActivity(AppIntent.getLoginActivity(mContext));
			return;
		}
		if (content.equals("")) {
			Toast.makeText(mContext, "请输入评论内容", Toast.LENGTH_SHORT).show();
			return;
		}
		// The keyboard is hidden before the loading dialog appears.
		collapseSoftInputMethod(comment_content);
		mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(mContext).loadBaskAddComment(sdId, content, new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject jo = new JSONObject(s);
					int code = jo.getInt("code");
					if (code == AppCode.CODE_SUCCESS) {
						comment_content.setText("");
						// the new comment comes back with page 1
						state = AppConfig.ON_REFRESH;
						pgnm = 1;
						initDatas();
					} else if (code == AppCode.CODE_AGAIN_LOGIN) {
						loginAgain();
					} else {
						Toast.makeText(mContext, jo.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
				}
			}
		});
	}
}
