/*
 * Shows a settings list built from rows the server returns, plus a logout button. initViews
 * creates mAdapter over mData, and the reply to initDatas later refills that list and notifies the
 * adapter. The click listener acts on each row's "type": it opens a screen, or for type "1" sends
 * a second request whose reply opens a web page. Logout clears MyApp.uid and the stored user, then
 * closes the screen. Each request shows mLoadingDlg first and hands it to its
 * DefaultAsyncCallback.
 */
package com.ellaza.cxyg.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.InnerWebActivity2;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.SharedPreferencesUtil;
import com.ellaza.cxyg.app.util.TextUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置. The rows come from the server as {type, title, info}; type "1" about us, "2" help centre,
 * "3" feedback, "4" wish list.
 */
public class SetItemActivity extends BaseActivity {
	/**
	 * Indexed by type minus one, so type "1" gets ICONS[0] and type "4" gets ICONS[3]; initDatas
	 * gives icon16_settings to any other type.
	 */
	private static final int[] ICONS = { R.drawable.icon08_settings, R.drawable.icon09_settings,
			R.drawable.icon10_settings, R.drawable.icon11_settings };
	private ListView listview;
	private TextView tv_back_login;
	private LoadingDialog mLoadingDlg;
	/**
	 * Cleared and refilled in place, never replaced, because mAdapter holds this same list and
	 * reads it when notifyDataSetChanged is called.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private SimpleAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		initNav("设置");
		// initViews must run first, because the reply callback in initDatas writes to mData and
		// calls mAdapter, and initViews creates mAdapter.
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		listview = (ListView) findViewById(R.id.listview_setItem);
		tv_back_login = (TextView) findViewById(R.id.tv_back_login);
		// The keys map to views by position: "img" to the image, "title" to the main text and
		// "info" to the second text. The "type" key stays in each map only so the click listener
		// can read it.
		mAdapter = new SimpleAdapter(mContext, mData, R.layout.view_setitem_item,
				new String[] { "img", "title", "info" },
				new int[] { R.id.iv_setitem_image, R.id.tv_setitem_txt, R.id.tv_setitem_txt_info });
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mData directly, because no header views are added to the list.
				// A type outside "1" to "4" does nothing.
				String type = (String) mData.get(position).get("type");
				if ("1".equals(type)) {
					// The dialog is shown here because loadAbout sends its request without showing
					// it.
					mLoadingDlg.show();
					loadAbout();
				} else if ("2".equals(type)) {
					startActivity(AppIntent.getQuestionActivity(mContext));
				} else if ("3".equals(type)) {
					startActivity(AppIntent.getGiveSuggestionActivity(mContext));
				} else if ("4".equals(type)) {
					startActivity(AppIntent.getWishListActivity(mContext));
				}
			}
		});
		// The button is shown only while MyApp.uid is set, and this is checked once, when the
		// screen is created.
		tv_back_login.setVisibility(MyApp.uid == null ? View.GONE : View.VISIBLE);
		tv_back_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoadingDlg.show();
				logout();
			}
		});
	}

	@Override
	protected void initDatas() {
		mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(mContext).loadSetInfo(new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					// With any other code, mData and the list stay as they were and no message is
					// shown.
					if (json.getInt("code") == AppCode.CODE_SUCCESS) {
						List<HashMap<String, String>> rows = new Gson().fromJson(json.getString("data"),
								new TypeToken<List<HashMap<String, String>>>() {
								}.getType());
						mData.clear();
						for (HashMap<String, String> row : rows) {
							// Copies the row into a map of Objects, so the Integer drawable id can
							// sit next to the String fields.
							Map<String, Object> item = new HashMap<String, Object>(row);
							// Example: type "3" gives 3 - 1 = 2, so ICONS[2] (icon10_settings) is
							// used. Type "9" gives 8, which is out of range, and a value that
							// TextUtil.toInt turns into 0 gives -1; both use the fallback icon.
							int i = TextUtil.toInt(row.get("type"), 0) - 1;
							item.put("img", i >= 0 && i < ICONS.length ? ICONS[i] : R.drawable.icon16_settings);
							mData.add(item);
						}
						// Rows are kept in server order, and rows with the same type each stay as
						// their own entry.
						mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 关于我们: the reply's data is the page address.
	private void loadAbout() {
		AsyncHttpClientUtil.getInstance(mContext).loadAbout(new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					if (json.getInt("code") == AppCode.CODE_SUCCESS) {
						Intent intent = AppIntent.getInnerWebActivity2(mContext);
						// The reply's data string goes unchanged into the URL extra, under a fixed
						// title.
						intent.putExtra(InnerWebActivity2.KEY_URL, json.getString("data"));
						intent.putExtra(InnerWebActivity2.KEY_TITLE, "关于我们");
						startActivity(intent);
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void logout() {
		// Sends the uid and code held in MyApp with the logout request.
		AsyncHttpClientUtil.getInstance(mContext).logout(MyApp.uid, MyApp.code,
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								// Cleared as loginAgain clears it, without opening login.
								MyApp.uid = null;
								SharedPreferencesUtil.clearUser(mContext);
								// The user state is cleared and the screen finished only on
								// success. The msg toast below is shown for every reply code.
								finish();
							}
							Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
