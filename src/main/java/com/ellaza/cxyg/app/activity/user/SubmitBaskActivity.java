/*
 * Posts a bask (a shared photo review) for the win whose ids arrive in the "ID" and "SHOP_ID"
 * extras: a title, a content text and one to six images. Each image comes from the camera or the
 * album through CameraAlbumDialog. It is compressed to JPEG and uploaded at once; the url the
 * server returns goes into mUrls, and a cell with a delete button is added to gridview, so every
 * cell matches one url. submit checks the inputs and sends the urls joined by commas. A success
 * reply closes the screen, and a re-login code calls loginAgain.
 */
package com.ellaza.cxyg.app.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.dialog.CameraAlbumDialog;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 晒单：中奖记录 ID 的商品 SHOP_ID；标题、内容、图片（每张先上传，得到临时地址）
 */
public class SubmitBaskActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Compared with mUrls.size(), which grows only when an upload succeeds.
	 */
	private static final int MAX_IMG = 6;
	/**
	 * These request codes tell onActivityResult whether the result came from the camera or the
	 * album.
	 */
	private static final int REQUEST_CAMERA = 1, REQUEST_ALBUM = 2;
	private LoadingDialog mLoadingDlg;
	private CameraAlbumDialog mDialog;
	private EditText et_title, et_content;
	private ViewGroup gridview;
	/**
	 * Holds one server url per image still shown, in upload order; a cell's delete button removes
	 * its url by value.
	 */
	private List<String> mUrls = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acivity_share_upload);
		initNav("晒单分享");
		initViews();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		et_title = (EditText) findViewById(R.id.et_title);
		et_content = (EditText) findViewById(R.id.et_content);
		gridview = (ViewGroup) findViewById(R.id.gridview);
		findViewById(R.id.Btn_camera).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		// the dialog has no camera/album setters; its own views are wired here
		mDialog = new CameraAlbumDialog(mContext);
		mDialog.findViewById(R.id.tv_camera).setOnClickListener(this);
		mDialog.findViewById(R.id.tv_album).setOnClickListener(this);
		// The cancel view's id, tv_cancle, is handled in onClick like the dialog's other views.
		mDialog.setOnCancleClickListener(this);
	}

	@Override
	protected void initDatas() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Btn_camera:
			// Example: with six images already uploaded, pressing the button shows a toast instead
			// of the dialog.
			if (mUrls.size() >= MAX_IMG) {
				Toast.makeText(mContext, R.string.submit_img_max, Toast.LENGTH_SHORT).show();
			} else {
				mDialog.show();
			}
			break;
		case R.id.tv_camera:
			mDialog.dismiss();
			// Without EXTRA_OUTPUT, the camera returns only a small thumbnail Bitmap in the "data"
			// extra, and onActivityResult reads it from there.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			break;
		case R.id.tv_album:
			mDialog.dismiss();
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
			break;
		case R.id.tv_cancle:
			mDialog.dismiss();
			break;
		case R.id.btn_submit:
			submit();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks, and results with no Intent, are ignored.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			// A camera result carries the Bitmap in its extras. An album result carries a content
			// Uri, which getBitmap decodes and which can throw IOException.
			Bitmap bm = requestCode == REQUEST_CAMERA ? (Bitmap) data.getExtras().get("data")
					: MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
			upload(bm);
		} catch (IOException e) {
			Toast.makeText(mContext, "图片读取失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void upload(final Bitmap bm) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Compressed in memory at JPEG quality 80, and the whole byte array is uploaded as one
		// stream.
		bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
		mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(mContext).UpLoadImg(new ByteArrayInputStream(out.toByteArray()),
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject jo = new JSONObject(s);
							if (jo.getInt("code") == AppCode.CODE_SUCCESS) {
								// The same Bitmap that was uploaded is shown in the cell, and only
								// after the server returns its url.
								addImg(bm, jo.getString("data"));
							} else {
								Toast.makeText(mContext, jo.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						}
					}
				});
	}

	/** A cell of the picked image; its delete button drops the image and its uploaded url. */
	private void addImg(Bitmap bm, final String url) {
		mUrls.add(url);
		// Inflated against gridview so it gets that parent's layout params, but not attached yet;
		// addView below attaches it.
		final View cell = LayoutInflater.from(mContext).inflate(R.layout.view_agent_img_item, gridview, false);
		((ImageView) cell.findViewById(R.id.ImageView_item_img)).setImageBitmap(bm);
		cell.findViewById(R.id.Btn_item_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// remove(Object) drops only the first equal url, so each delete takes exactly one
				// url out of the list.
				mUrls.remove(url);
				gridview.removeView(cell);
			}
		});
		gridview.addView(cell);
	}

	private void submit() {
		// Both texts are trimmed, so text made only of spaces counts as empty.
		String title = et_title.getText().toString().trim();
		String content = et_content.getText().toString().trim();
		if (title.equals("")) {
			Toast.makeText(mContext, R.string.please_input_title, Toast.LENGTH_SHORT).show();
			return;
		}
		if (content.equals("")) {
			Toast.makeText(mContext, R.string.sorry_input_detail_content, Toast.LENGTH_SHORT).show();
			return;
		}
		if (mUrls.isEmpty()) {
			Toast.makeText(mContext, R.string.submit_img_min, Toast.LENGTH_SHORT).show();
			return;
		}
		mLoadingDlg.show();
		// The extras are read at submit time. Example: urls "a" and "b" are sent as "a,b".
		AsyncHttpClientUtil.getInstance(mContext).SubmitShareBask(getIntent().getStringExtra("ID"), TextUtils.join(",", mUrls),
				getIntent().getStringExtra("SHOP_ID"), title, content, new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject jo = new JSONObject(s);
							int code = jo.getInt("code");
							// The server's msg is shown for every code, before the screen closes
							// or loginAgain is called.
							Toast.makeText(mContext, jo.getString("msg"), Toast.LENGTH_SHORT).show();
							if (code == AppCode.CODE_SUCCESS) {
								finish();
							} else if (code == AppCode.CODE_AGAIN_LOGIN) {
								loginAgain();
							}
						} catch (JSONException e) {
						}
					}
				});
	}
}
