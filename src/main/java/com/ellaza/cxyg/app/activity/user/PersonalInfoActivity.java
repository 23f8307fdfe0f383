/*
 * A profile screen that shows id, nickname, phone and avatar, reloaded from LoadInfo on every
 * resume, and routes taps to edit screens. The avatar can be replaced from the camera or the album
 * through CameraAlbumDialog. onActivityResult turns either result into an InputStream for
 * FixHeadImg, which uploads it and on success reloads the profile so the new image is shown. The
 * nickname returns as a result extra and is set directly; phone and address edits show through the
 * resume reload. The loading dialog is shown once in onCreate; later resume reloads run without
 * showing it.
 */
package com.ellaza.cxyg.app.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.bean.UserBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.CameraAlbumDialog;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes that tell the three results apart in onActivityResult; they only need to
	 * differ.
	 */
	private static final int REQ_NICKNAME = 1, REQ_CAMERA = 2, REQ_ALBUM = 3;
	private ImageView riv_user_head;
	private TextView tv_user_id, tv_Nickname, tv_phoneNum;
	private LoadingDialog mLoadingDlg;
	private CameraAlbumDialog headDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		initNav("个人资料");
		initViews();
		// Shown before the first load, which onResume starts right after onCreate.
		mLoadingDlg.show();
	}

	// Reloaded on every resume, so a changed phone number shows on return.
	@Override
	protected void onResume() {
		super.onResume();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		riv_user_head = (ImageView) findViewById(R.id.riv_user_head);
		tv_user_id = (TextView) findViewById(R.id.tv_user_id);
		tv_Nickname = (TextView) findViewById(R.id.tv_Nickname);
		tv_phoneNum = (TextView) findViewById(R.id.tv_phoneNum);
		// Both the avatar icon and the avatar image open the dialog. Both the phone label and its
		// value open the phone screen.
		int[] ids = { R.id.iv_head, R.id.riv_user_head, R.id.tv_Nickname, R.id.tv_phone_number,
				R.id.tv_phoneNum, R.id.tv_address };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		headDialog = new CameraAlbumDialog(mContext);
		// The dialog's own views send their clicks to this activity's onClick, which dismisses the
		// dialog before starting the camera or album.
		headDialog.setOnCancleClickListener(this);
		headDialog.findViewById(R.id.tv_camera).setOnClickListener(this);
		headDialog.findViewById(R.id.tv_album).setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).LoadInfo(new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					int code = json.getInt("code");
					if (code == AppCode.CODE_SUCCESS) {
						String data = json.getString("data");
						UserBean user = new Gson().fromJson(data, UserBean.class);
						tv_user_id.setText(user.getUid());
						tv_Nickname.setText(user.getUsername());
						// The phone is read with optString from the raw data rather than from
						// UserBean; a missing "mobile" gives an empty field instead of an
						// exception.
						tv_phoneNum.setText(new JSONObject(data).optString("mobile"));
						ImageLoader.getInstance().displayImage(user.getImg(), riv_user_head);
					} else if (code == AppCode.CODE_AGAIN_LOGIN) {
						loginAgain();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_head:
		case R.id.riv_user_head:
			headDialog.show();
			break;
		case R.id.tv_cancle:
			headDialog.dismiss();
			break;
		case R.id.tv_camera:
			headDialog.dismiss();
			// With no output location given, the camera returns its image in the result's "data"
			// extra, which onActivityResult reads.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_CAMERA);
			break;
		case R.id.tv_album:
			headDialog.dismiss();
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					REQ_ALBUM);
			break;
		case R.id.tv_Nickname:
			startActivityForResult(AppIntent.getModifyNickNameActivity(mContext), REQ_NICKNAME);
			break;
		case R.id.tv_phone_number:
		case R.id.tv_phoneNum:
			startActivity(AppIntent.getModifyPhoneNumberActivity(mContext));
			break;
		case R.id.tv_address:
			startActivity(AppIntent.getAddressManagerActivity(mContext));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and results without an intent are ignored, so the nickname and avatar
		// stay unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQ_NICKNAME) {
			tv_Nickname.setText(data.getStringExtra("NICKNAME"));
		} else if (requestCode == REQ_CAMERA) {
			// The camera hands back a thumbnail in the "data" extra.
			Bitmap bmp = (Bitmap) data.getParcelableExtra("data");
			if (bmp != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// The bitmap is compressed to JPEG at quality 90 in memory and wrapped as a
				// stream, so camera and album images take the same upload path.
				bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
				FixHeadImg(new ByteArrayInputStream(out.toByteArray()));
			}
		} else if (requestCode == REQ_ALBUM && data.getData() != null) {
			try {
				// If the picked item cannot be opened, the exception is logged and nothing is
				// uploaded.
				FixHeadImg(getContentResolver().openInputStream(data.getData()));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	private void FixHeadImg(InputStream is) {
		mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(mContext).FixHeadImg(is, new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					int code = json.getInt("code");
					if (code == AppCode.CODE_SUCCESS) {
						// A successful upload reloads the profile to fetch the new avatar URL; the
						// server's message is toasted for every parsed reply.
						initDatas();
					} else if (code == AppCode.CODE_AGAIN_LOGIN) {
						loginAgain();
					}
					Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
