/*
 * Shows the promotion share card and lets the user share it through ShareSDK's one-key share
 * panel. initDatas loads the card with loadGeneralizeShare into mBean, shows its image and puts
 * its content into an editable field. The share button does nothing until mBean is set. showShare
 * builds the panel from mBean's title, url and image plus the field's current text. On a completed
 * share it toasts and reports the share to the server with loadShareSuccess "1".
 */
package com.ellaza.cxyg.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.bean.GeneralizeShareBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.net.DefaultAsyncCallbackShare;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 推广分享: the share image and an editable share text; a completed share is reported to the server.
 */
public class GeneralizeShareActivity extends BaseActivity {
	private ImageView iv_share_img;
	private EditText et_share_content;
	/**
	 * Null until the card loads with CODE_SUCCESS; if the load fails it stays null and the share
	 * button does nothing.
	 */
	private GeneralizeShareBean mBean;
	private LoadingDialog mLoadingDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generalize_share);
		initNav(true, getString(R.string.extent_share));
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		mLoadingDlg.show();
		iv_share_img = (ImageView) findViewById(R.id.iv_share_img);
		et_share_content = (EditText) findViewById(R.id.et_share_content);
		findViewById(R.id.tv_choose_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guards showShare, which reads mBean's fields without checks.
				if (mBean != null) {
					showShare();
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).loadGeneralizeShare(new DefaultAsyncCallbackShare(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					if (json.getInt("code") == AppCode.CODE_SUCCESS) {
						mBean = new Gson().fromJson(json.getString("data"), GeneralizeShareBean.class);
						ImageLoader.getInstance().displayImage(mBean.getImgurl(), iv_share_img);
						et_share_content.setText(mBean.getContent());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void showShare() {
		// Read when sharing, so any edits the user made to the loaded content are what gets
		// shared.
		String text = et_share_content.getText().toString();
		// ShareSDK is initialised on every share, before the panel is built.
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(mBean.getTitle());
		oks.setTitleUrl(mBean.getUrl());
		oks.setText(text);
		oks.setUrl(mBean.getUrl());
		// The same edited text also fills the comment field.
		oks.setComment(text);
		oks.setSite(mBean.getTitle());
		oks.setSiteUrl(mBean.getUrl());
		oks.setImageUrl(mBean.getImgurl());
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
				// The report uses a plain DefaultAsyncCallback with no loading dialog and no
				// override, so its answer is not examined here.
				AsyncHttpClientUtil.getInstance(mContext).loadShareSuccess("1", new DefaultAsyncCallback(mContext));
			}

			@Override
			public void onCancel(Platform platform, int i) {
				Toast.makeText(mContext, "取消分享", Toast.LENGTH_SHORT).show();
			}
		});
		oks.show(mContext);
	}
}
