/*
 * Lists special offers in a grid and routes each tap to sign-in by sharing, a purchase, a recharge
 * or a detail page. initViews builds the dialogs, adapter and listeners once, and onResume calls
 * initDatas each time, so the offer list and the user's sign-in status are reloaded on every
 * return. VIP items sign in by sharing: Sign fetches the share content and opens the share sheet,
 * then a completed share makes LoadSignOn post the sign-in and call onResume to refresh. Other
 * items open a BuyDialog that leads to the special recharge screen.
 */
package com.ellaza.cxyg.app.activity.home.special;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.home.special.adapter.SpecialCountAdapter;
import com.ellaza.cxyg.app.activity.home.special.bean.SpecialDisCountBean;
import com.ellaza.cxyg.app.activity.user.bean.GeneralizeShareBean;
import com.ellaza.cxyg.app.activity.user.bean.MyScoreBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.BuyDialog;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.dialog.MyDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.net.DefaultAsyncCallbackShare;
import com.ellaza.cxyg.app.util.OurSystem;
import com.ellaza.cxyg.app.widget.autogridview.AutoGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialCountActivity extends BaseActivity {
	private AutoGridView gridview;
	private List<SpecialDisCountBean> mData;
	private SpecialCountAdapter madapter;
	private LoadingDialog mDialog;
	private BuyDialog buydialog;
	private MyDialog mydialog;
	/**
	 * Sign-in status from LoadSignOnInfo, where "1" is treated as already signed in; it stays null
	 * until that request succeeds, and it is only fetched while a user is logged in.
	 */
	private String status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_count);
		initNav(true, "特别优惠");
		initViews();
	}
	@Override
	protected void onResume() {
		super.onResume();
		initDatas();
	}

	@Override
	protected void initViews() {
		mDialog = new LoadingDialog(mContext);
		buydialog = new BuyDialog(mContext);
		mydialog = new MyDialog(mContext);
		// Shown before the first load, which starts in onResume; every request callback here is
		// handed this same dialog.
		mDialog.show();
		// Starts empty and is handed to the adapter; initDatas later points mData at a freshly
		// parsed list.
		mData = new ArrayList<SpecialDisCountBean>();
		gridview = (AutoGridView) findViewById(R.id.gridview);
		madapter = new SpecialCountAdapter(mContext, mData);
		gridview.setAdapter(madapter);
		madapter.setOnSpecialDiscountListener(new SpecialCountAdapter.OnSpecialDiscountListener() {

			@Override
			public void ongetWinning(final int position) {
				// For a VIP item, an already signed-in user gets a toast and a logged-in user
				// starts the share-to-sign-in flow; nothing happens when no user is logged in. For
				// any other item, a missing uid leads to login, otherwise to the buy dialog.
				if ("1".equals(mData.get(position).getIs_vip())){
					if ("1".equals(status)) {
						Toast.makeText(mContext, "已签到", Toast.LENGTH_SHORT).show();
					} else {
						if (MyApp.uid != null) {
							Sign(mContext);
						}
					}
				} else {
					if(MyApp.uid==null) {
						loginAgain();
					}else{
						buydialog.setImageView(mData.get(position).getThumb());
						buydialog.setTitle(mData.get(position).getTitle(),
								R.color.nav_bg_color);
						buydialog.setMsg1(mData.get(position).getContent(),R.color.txt_whitegray_color);
						buydialog.setMsg2(mData.get(position).getContent1(),R.color.txt_whitegray_color);
						buydialog.setOneBtns("购买", R.color.background_color,
								R.drawable.bg_line_bule_round_5,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										buydialog.dismiss();
										Intent intent = AppIntent.getSpecialRechargeActivity(mContext);
										// The purchase screen gets the item's thumbnail under
										// "URL" plus both of its titles.
										intent.putExtra("URL",mData.get(position).getThumb());
										intent.putExtra("TITLE1", mData.get(position).getTitle());
										intent.putExtra("TITLE2", mData.get(position).getTitle1());
										startActivity(intent);
									}

								});
						buydialog.show();
					}
				}
			}

			@Override
			public void onRecharge(final int position) {
				// Only users whose IsShouChong is "0" reach the recharge screen, which gets the
				// item's money; all others see a dialog saying the gift pack was already claimed.
				if("0".equals(MyApp.IsShouChong)){
					Intent intent = AppIntent.getRechargeActivity(mContext);
					intent.putExtra("MONEY",mData.get(position).getMoney());
					startActivity(intent);
				}else {
					mydialog.setBtns("确定");
					mydialog.setMsg("您已获得过充值大礼包，谢谢!");
					mydialog.setOnOkClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mydialog.dismiss();
						}
					});
					mydialog.show();
				}
			}

			@Override
			public void onLook(int position) {
				Intent intent =AppIntent.getActiveDetilActivity(mContext);
				intent.putExtra("URL",mData.get(position).getXq_url());
				intent.putExtra("MONEY",mData.get(position).getMoney());
				startActivity(intent);
			}
		});


		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position,
									long arg3) {
				// Type "1" items go to the detail page. Otherwise this follows ongetWinning,
				// except that an already signed-in VIP item does nothing and the buy dialog opens
				// without checking uid.
				if ("1".equals(mData.get(position).getType())){
					Intent intent =AppIntent.getActiveDetilActivity(mContext);
					intent.putExtra("URL",mData.get(position).getXq_url());
					intent.putExtra("MONEY",mData.get(position).getMoney());
					startActivity(intent);
				}else {
					if ("1".equals(mData.get(position).getIs_vip())) {
						if ("1".equals(status)) {

						} else {
							if (MyApp.uid != null) {
								Sign(mContext);
							}
						}
					} else {
						buydialog.setImageView(mData.get(position).getThumb());
						buydialog.setTitle(mData.get(position).getTitle(),
								R.color.nav_bg_color);
						buydialog.setMsg1(mData.get(position).getContent(), R.color.txt_whitegray_color);
						buydialog.setMsg2(mData.get(position).getContent1(),R.color.txt_whitegray_color);
						buydialog.setOneBtns("购买", R.color.background_color,
								R.drawable.bg_line_bule_round_5,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										buydialog.dismiss();
										Intent intent = AppIntent.getSpecialRechargeActivity(mContext);
										intent.putExtra("URL",mData.get(position).getThumb());
										intent.putExtra("TITLE1", mData.get(position).getTitle());
										intent.putExtra("TITLE2", mData.get(position).getTitle1());
										startActivity(intent);
									}

								});
						buydialog.show();
					}
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		// Logged-out users skip this request, so status keeps whatever value it held before.
		if (MyApp.uid != null) {
			LoadSignOnInfo();
		}
		AsyncHttpClientUtil client = AsyncHttpClientUtil.getInstance(mContext);
		client.LoadspecialDiscount(new DefaultAsyncCallback(mContext, mDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				System.out.println("---------特别优惠：" + s);
				try {
					JSONObject json = new JSONObject(s);
					if (json.getInt("code") == AppCode.CODE_SUCCESS) {
						Type listType = new TypeToken<List<SpecialDisCountBean>>() {
						}.getType();
						// clear empties the list the adapter was built with, and mData then points
						// to the new Gson list, which updata hands to the adapter. The listeners
						// read mData, so their positions index the new list; a non-success code
						// leaves the old list in place.
						mData.clear();
						mData = new Gson()
								.fromJson(json.getString("data"), listType);
						madapter.updata(mData);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}
	private void LoadSignOnInfo(){
		AsyncHttpClientUtil client = AsyncHttpClientUtil.getInstance(mContext);
		client.LoadSignOnInfo(new DefaultAsyncCallback(mContext, mDialog) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				OurSystem.out("我的积分：" + result);
				try {
					JSONObject response = new JSONObject(result);
					if (response.getInt("code") == AppCode.CODE_SUCCESS) {
						String data = response.getString("data");

						// Only the status field is kept from the score data; a non-success code
						// shows the server's msg, and JSON errors are dropped silently.
						Type typeOfT = new TypeToken<MyScoreBean>() {}.getType();
						MyScoreBean score = new Gson().fromJson(data, typeOfT);
						status = score.getStatus();

					} else {
						Toast.makeText(mContext,
								response.getString("msg"), Toast.LENGTH_SHORT)
								.show();
					}

				} catch (JSONException e) {
				}
			}
		});
	}

	/**
	 * Fetches share content from the server and opens the one-key share sheet with it. ShareSDK is
	 * initialized just before OnekeyShare is built, and only a completed share leads on to the
	 * sign-in post.
	 */
	private void Sign(final Context context) {
		mDialog.show();
		AsyncHttpClientUtil client = AsyncHttpClientUtil.getInstance(context);
		client.loadGeneralizeShare(new DefaultAsyncCallbackShare(context,mDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				System.out.println("------------推广分享：" + s);
				try {
					final JSONObject json = new JSONObject(s);
					if (json.getInt("code") == AppCode.CODE_SUCCESS) {
						String data = json.getString("data");
						Type typeOfT = new TypeToken<GeneralizeShareBean>() {
						}.getType();
						GeneralizeShareBean share = new Gson().fromJson(data,
								typeOfT);
						ShareSDK.initSDK(context);
						OnekeyShare oks = new OnekeyShare();
						oks.disableSSOWhenAuthorize();
						oks.setTitle(share.getTitle());
						oks.setTitleUrl(share.getUrl());// 网址
						oks.setText(share.getContent());// 内容
						oks.setUrl(share.getUrl());
						oks.setComment(share.getContent());
						oks.setSite(share.getTitle());
						oks.setSiteUrl(share.getUrl());
						oks.setImageUrl(share.getImgurl());
						oks.setCallback(new PlatformActionListener() {
							@Override
							public void onError(Platform arg0, int arg1,
									Throwable arg2) {
								Toast.makeText(context,
										"分享失败", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onComplete(Platform arg0, int arg1,
									HashMap<String, Object> arg2) {
									// Only a completed share posts the sign-in; an error or a
									// cancel just shows a toast.
									LoadSignOn(context);
								Toast.makeText(context,
										"分享成功", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onCancel(Platform arg0, int arg1) {
								Toast.makeText(context,
										"取消分享", Toast.LENGTH_SHORT).show();
							}
						});
						oks.show(context);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}


	/**
	 * Posts the sign-in with "1" and, on success, shows the server's msg in a one-button dialog.
	 * The parameter shadows the mContext field, so the dialog and toast use the context passed in
	 * from Sign.
	 */
	private void LoadSignOn(final Context mContext) {
		mDialog.show();
		AsyncHttpClientUtil client = AsyncHttpClientUtil.getInstance(mContext);
		client.LoadSignOn("1", new DefaultAsyncCallback(mContext, mDialog) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				OurSystem.out("每日签到：" + result);
				try {
					JSONObject response = new JSONObject(result);
					if (response.getInt("code") == AppCode.CODE_SUCCESS) {
						final MyDialog OneBtnDialog = new MyDialog(mContext);
						OneBtnDialog.show();
						OneBtnDialog.setBtns("确定");
						OneBtnDialog.setMsg(response.getString("msg"));
						OneBtnDialog.setOnOkClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								OneBtnDialog.dismiss();
							}
						});
						// Calling onResume directly re-runs initDatas, which refreshes status, so
						// the next VIP tap shows "already signed in" instead of sharing again.
						onResume();
					} else {
						Toast.makeText(mContext,
								response.getString("msg"), Toast.LENGTH_SHORT)
								.show();
					}

				} catch (JSONException e) {
				}
			}
		});
	}

}
