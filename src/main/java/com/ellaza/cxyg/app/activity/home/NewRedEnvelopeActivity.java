/*
 * Shows the new-user red envelope task as five step images and lets the user claim it. initDatas
 * reads how many steps are done and paints each image from one of three parallel drawable arrays.
 * The claim button sends a separate request; on success it opens a dialog whose go button switches
 * to the home tab and closes this screen. A re-login code from either request calls loginAgain.
 */
package com.ellaza.cxyg.app.activity.home;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新手红包：五个任务步骤，完成后领取
 */
public class NewRedEnvelopeActivity extends BaseActivity {
	private static final int[] IDS = { R.id.iv_image_first, R.id.iv_image_second, R.id.iv_image_third,
			R.id.iv_image_forth, R.id.iv_image_fifth };
	private static final int[] DONE = { R.drawable.red01, R.drawable.red02, R.drawable.red03, R.drawable.red04,
			R.drawable.red05 };
	private static final int[] NOW = { R.drawable.orange01, R.drawable.orange02, R.drawable.orange03,
			R.drawable.orange04, R.drawable.orange05 };
	private static final int[] TODO = { R.drawable.gray01, R.drawable.gray02, R.drawable.gray03, R.drawable.gray04,
			R.drawable.gray05 };
	private LoadingDialog mLoadingDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_red_packet);
		initNav("新手红包");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		findViewById(R.id.tv_button_goto).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getHongbao();
			}
		});
	}

	@Override
	protected void initDatas() {
		mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(mContext).loadNewBag(new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject jo = new JSONObject(s);
					int code = jo.getInt("code");
					if (code == AppCode.CODE_SUCCESS) {
						// data.step: how many of the five steps are done
						int step = jo.getJSONObject("data").optInt("step");
						for (int i = 0; i < IDS.length; i++) {
							((ImageView) findViewById(IDS[i])).setImageResource(i < step ? DONE[i] : i == step ? NOW[i] : TODO[i]);
						}
						findViewById(R.id.iv_new_done).setVisibility(step >= IDS.length ? View.VISIBLE : View.GONE);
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

	/**
	 * The claim button is always enabled; whether a claim is allowed is left to the server's reply
	 * code and msg.
	 */
	private void getHongbao() {
		mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(mContext).loadGetHongbao(new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject jo = new JSONObject(s);
					int code = jo.getInt("code");
					if (code == AppCode.CODE_SUCCESS) {
						showGot();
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

	private void showGot() {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_new_red_paket);
		dialog.findViewById(R.id.tv_quduobao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before leaving; NavHome then opens the home tab and
				// finish closes this screen.
				dialog.dismiss();
				NavHome();
				finish();
			}
		});
		dialog.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing only dismisses the dialog; this screen stays open.
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
