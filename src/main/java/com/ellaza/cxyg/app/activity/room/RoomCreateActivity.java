/*
 * Shows a room agreement page in a WebView and lets the user create a room once the agreement box
 * is ticked, optionally with a password and title set in a dialog. initViews wires every click
 * listener and loads the page URL from the intent. initDatas separately fetches the agreement link
 * into path, which the agreement text then opens in an inner web screen. createRoom sends command
 * and titles to the server. A success opens the room-success screen with the returned room number,
 * while a 303 reply fills mData and shows a member-type dialog whose choice in index is passed to
 * the recharge screen.
 */
package com.ellaza.cxyg.app.activity.room;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.room.bean.MemberDetailBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.dialog.MemberDialog;
import com.ellaza.cxyg.app.dialog.PasswordInfoDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.TextUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建房间(协议)界面
 */
public class RoomCreateActivity extends BaseActivity {
	private WebView webView;
	/**
	 * Intent extra keys, used both to read this screen's own URL and title and to pass the
	 * agreement link and its title onward.
	 */
	private String KEY_URL = "KEY_URL";
	private String KEY_TITLE = "KEY_TITLE";
	private TextView tv_agree_pact, tv_room_pack, tv_create_room, tv_pasd;
	private LoadingDialog mLoadingDlg;
	private String path;
	/**
	 * ispasd mirrors the password tick box and isagree the agreement tick box; tv_create_room only
	 * calls createRoom while isagree is true.
	 */
	private boolean ispasd, isagree;
	private LinearLayout ll_pasd, ll_agree_pact;
	/**
	 * Position of the member type chosen in mydialog, or -1 when none is chosen; the right button
	 * uses it as KEY_TYPE.
	 */
	private int index = -1;
	/**
	 * Member types from the latest 303 reply, cleared and refilled on each such reply and passed
	 * whole to the recharge screen as KEY_DATA.
	 */
	private List<MemberDetailBean> mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crate_room);
		initViews();
		initDatas();
	}

	/**
	 * Built once in initViews and reused for every 303 reply, so index keeps its value between
	 * showings.
	 */
	private MemberDialog mydialog;

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		mData = new ArrayList<MemberDetailBean>();

		mydialog = new MemberDialog(mContext);
		mydialog.setCanceledOnTouchOutside(false);
		mydialog.setOnChooseListener(new MemberDialog.OnChooseListener() {

			@Override
			public void onChoose(int num, ImageView[] img_choose) {

				// Tapping a new item marks it and unmarks the previous one, and tapping the marked
				// item again clears the choice. Example: with index 1, tapping 2 unmarks 1, marks
				// 2 and sets index to 2; tapping 2 again unmarks it and sets index to -1.
				if (num != index) {
					if (index != -1) {
						img_choose[index]
								.setBackgroundResource(R.drawable.recharge_no_choose);
					}
					img_choose[num]
							.setBackgroundResource(R.drawable.recharge_choose);
					index = num;
				} else {
					img_choose[index]
							.setBackgroundResource(R.drawable.recharge_no_choose);
					index = -1;
				}

			}
		});

		mydialog.setLeftOnOkClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mydialog.dismiss();
			}
		});

		mydialog.setRightOnOkClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Without a chosen type the dialog stays open with a hint; with one, this screen
				// finishes after starting the recharge screen.
				if (index != -1) {
					Intent intent = AppIntent.getRechargeActivity(mContext);
					intent.putExtra("KEY_TYPE", index);
					intent.putExtra("KEY_DATA", (Serializable) mData);
					startActivity(intent);
					RoomCreateActivity.this.finish();
				} else {
					Toast.makeText(mContext, "请选择会员类型", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		webView = (WebView) findViewById(R.id.webview);
		tv_agree_pact = (TextView) findViewById(R.id.tv_agree_pact);
		tv_create_room = (TextView) findViewById(R.id.tv_create_room);
		tv_room_pack = (TextView) findViewById(R.id.tv_room_pack);
		tv_pasd = (TextView) findViewById(R.id.tv_pasd);
		ll_pasd = (LinearLayout) findViewById(R.id.ll_pasd);
		ll_agree_pact = (LinearLayout) findViewById(R.id.ll_agree_pact);
		// JavaScript is on and caching is off, so each load fetches the page again; removeJI runs
		// before loadUrl.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient() {
		});
		removeJI();
		String url = getIntent().getStringExtra(KEY_URL);
		if (url != null && !url.toLowerCase().contains("http://") && !url.toLowerCase().contains("https://"))
			url = "http://" + url;
		String title = getIntent().getStringExtra(KEY_TITLE);
		initNav2(title);
		webView.loadUrl(url);

		// Starts in the grey, not-agreed look, matching isagree's initial false.
		tv_create_room.setTextColor(Color.parseColor("#333333"));

		ll_agree_pact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Each tap flips isagree and switches the agreement icon and the create button
				// between grey and orange together, so the look always matches the flag.
				if (isagree) {
					tv_agree_pact.setBackgroundResource(R.drawable.icon_disagree);
					isagree = false;
					tv_create_room.setTextColor(Color.parseColor("#333333"));
					tv_create_room
							.setBackgroundResource(R.drawable.bg_login_gray_btn);
				} else {
					tv_agree_pact.setBackgroundResource(R.drawable.icon_agree);
					tv_create_room.setTextColor(Color.parseColor("#FFFFFF"));
					tv_create_room
							.setBackgroundResource(R.drawable.bg_chongzhi_orange);
					isagree = true;
				}

			}
		});

		tv_create_room.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isagree) {
					createRoom();
				} else {
					Toast.makeText(mContext, "【请先阅读房间协议】", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

		tv_room_pack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// path is set only by a successful initDatas reply, so until then a tap repeats
				// that request instead of opening a page.
				if (path == null) {
					initDatas();
				} else {
					// 跳转
					Intent intent = AppIntent.getInnerWebActivity(mContext);
					intent.putExtra(KEY_URL, path);
					intent.putExtra(KEY_TITLE, "房间协议");
					startActivity(intent);
				}
			}

		});

		ll_pasd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Ticking the box opens the password dialog. Its right button undoes the tick, so
				// ispasd is true only while the dialog is open or after confirming. Each tap drops
				// the password confirmed before, so only one confirmed since the last tick is sent.
				command = null;
				titles = null;
				if (ispasd) {
					tv_pasd.setBackgroundResource(R.drawable.icon_disagree);
					ispasd = false;
				} else {
					tv_pasd.setBackgroundResource(R.drawable.icon_agree);
					ispasd = true;
					final PasswordInfoDialog dialog = new PasswordInfoDialog(mContext);
					dialog.setCanceledOnTouchOutside(false);
					dialog.setRightOnOkClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							tv_pasd.setBackgroundResource(R.drawable.icon_disagree);
							ispasd = false;
							dialog.dismiss();
						}
					});
					dialog.setLeftOnOkClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 两次输入的口令必须一致
							if (!dialog.getNewPasdEditCon().equals(dialog.getPasdEditCon())) {
								Toast.makeText(mContext, "两次口令输入不一致",
										Toast.LENGTH_SHORT).show();
							} else {
								// command and titles are set only when both password entries
								// match. If the dialog is dismissed or never shown, they stay
								// null, and createRoom sends them as they are.
								command = dialog.getPasdEditCon();
								titles = dialog.getTitleEditCon();
								dialog.dismiss();
							}
						}
					});
					dialog.show();
				}
			}
		});

	}

	/**
	 * Sends command and titles as they stand (null unless a password was confirmed) with the
	 * loading dialog shown; the reply is handled in the callback below.
	 */
	protected void createRoom() {

		mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(mContext).LoadRoomCreate(command,
				titles, new DefaultAsyncCallback(mContext, mLoadingDlg) {

					public void onSuccess(String content) {
						super.onSuccess(content);
						System.out.println(content);
						JSONObject json;
						try {
							json = new JSONObject(content);
							int code = json.getInt("code");
							// On success the data field is taken as the room number; an empty data
							// string leaves the user on this screen with no message.
							if (code == AppCode.CODE_SUCCESS) {
								if (!TextUtil.isEmpty(json.getString("data"))) {

									Intent intent = AppIntent
											.getCreateRoomSuccessActivity(mContext);
									intent.putExtra("ROOMNUMBER",
											json.getString("data"));
									startActivity(intent);
									finish();
									Toast.makeText(mContext,
											json.getString("msg"), Toast.LENGTH_SHORT).show();
								}
							} else if (code == AppCode.CODE_AGAIN_LOGIN) {// 用户未登录或登录已过期
								loginAgain();
							} else if(code==303){
								JSONObject data = json.getJSONObject("data");
								String title=data.getString("tishi");
								String item=data.getString("item");
								
								Type typeOfT = new TypeToken<List<MemberDetailBean>>() {}.getType();
								List<MemberDetailBean> memberTypes= new Gson().fromJson(item, typeOfT);
								// Clearing first keeps repeated 303 replies from stacking the same
								// member types in mData.
								mData.clear();
								mData.addAll(memberTypes);
								mydialog.setTitle(title);
								if(mData!=null){
									mydialog.addView(mData);
								}
								mydialog.show();
							}
							
							
							else {
								// Any other code only shows the server's msg text.
								Toast.makeText(mContext, json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e1) {
							// A reply that is not the expected JSON is only printed, so nothing
							// changes on screen.
							e1.printStackTrace();
						}

					}

					public void onFail(int errorNo, String strMsg) {
						super.onFail(errorNo, strMsg);
					}

				});
	}

	/**
	 * Room password and title confirmed in the password dialog since the last tick on ll_pasd,
	 * otherwise null.
	 */
	private String command;
	private String titles;

	/**
	 * On devices below API 17, removes the JavaScript interface named searchBoxJavaBridge_ from
	 * the WebView; on later versions nothing is done.
	 */
	protected void removeJI() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
	}

	/**
	 * Fetches the agreement link into path; any code other than success or re-login leaves path
	 * null and shows the server's msg.
	 */
	@Override
	protected void initDatas() {
		mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(mContext).LoadRoomPact1(
				new DefaultAsyncCallback(mContext, mLoadingDlg) {

					public void onSuccess(String content) {
						super.onSuccess(content);
						System.out.println("---------房间协议s：" + content);
						JSONObject json;
						try {
							json = new JSONObject(content);
							int code = json.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								path = json.getString("data");
							} else if (code == AppCode.CODE_AGAIN_LOGIN) {// 用户未登录或登录已过期
								loginAgain();
							} else {
								Toast.makeText(mContext, json.getString("msg"),
										Toast.LENGTH_LONG).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					public void onFail(int errorNo, String strMsg) {
						super.onFail(errorNo, strMsg);
					}

				});
	}

	/**
	 * A navigation refresh also reloads the page shown in the WebView.
	 */
	@Override
	protected void NavRefresh() {
		super.NavRefresh();
		webView.reload();
	}

}
