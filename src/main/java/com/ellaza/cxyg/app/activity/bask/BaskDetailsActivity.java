/*
 * Shows one shared post, identified by the BASK_ID extra: its author, prize details, photos,
 * praise count and a preview of the first page of comments. initDatas loads the post into mData,
 * and show() fills the views from it. onResume reloads page 1 of the comments each time the screen
 * comes back, so a comment added on BaskCommentActivity appears on return. A praise updates mData
 * locally and redraws only the praise views. Clicks are ignored until mData has loaded.
 */
package com.ellaza.cxyg.app.activity.bask;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.net.DefaultAsyncCallbackShare;
import com.ellaza.cxyg.app.widget.scrollimgiew.ShopImageBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 晒单详情：内容、图片、评论预览、点赞
 */
public class BaskDetailsActivity extends BaseActivity implements View.OnClickListener {
	private LoadingDialog mLoadingDlg;
	private String sdId;
	/**
	 * The post's data object from the last successful load; it is null until then, and onClick
	 * checks for that.
	 */
	private JSONObject mData;
	/**
	 * Photo entries in display order, handed whole to the image viewer together with the tapped
	 * index.
	 */
	private ArrayList<ShopImageBean> mImgs = new ArrayList<ShopImageBean>();
	private List<Map<String, String>> mComments = new ArrayList<Map<String, String>>();
	private SimpleAdapter mCommentAdapter;
	private TextView tv_icon_parise, tv_pariseNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bask_details);
		sdId = getIntent().getStringExtra("BASK_ID");
		initNav("晒单详情");
		initViews();
		initDatas();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, so the first comment request goes out alongside the
		// details request.
		loadComment();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		tv_icon_parise = (TextView) findViewById(R.id.tv_icon_parise);
		tv_pariseNum = (TextView) findViewById(R.id.tv_pariseNum);
		// Uses the same row layout and binder as the full comment list.
		mCommentAdapter = BaskCommentActivity.commentAdapter(mContext, mComments);
		((ListView) findViewById(R.id.autoListview)).setAdapter(mCommentAdapter);
		findViewById(R.id.layout_praise).setOnClickListener(this);
		findViewById(R.id.layout_comment).setOnClickListener(this);
		findViewById(R.id.layout_AllComment).setOnClickListener(this);
		findViewById(R.id.user_head_icon).setOnClickListener(this);
		findViewById(R.id.layout_prizePerson).setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(mContext).loadBaskDetails(sdId, new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject jo = new JSONObject(s);
					if (jo.getInt("code") == AppCode.CODE_SUCCESS) {
						mData = jo.getJSONObject("data");
						show();
					} else {
						Toast.makeText(mContext, jo.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
				}
			}
		});
	}

	private void show() {
		// Fields missing from data show as empty strings, because optString returns "" for them.
		ImageLoader.getInstance().displayImage(mData.optString("img"), (ImageView) findViewById(R.id.user_head_icon));
		setText(R.id.bask_details_name, mData.optString("username"));
		setText(R.id.bask_details_time, mData.optString("sd_time"));
		setText(R.id.bask_details_title, mData.optString("sd_title"));
		setText(R.id.bask_details_prize, "获得商品：(第" + mData.optString("qishu") + "期)" + mData.optString("title"));
		setText(R.id.bask_details_PesNum, "本期参与：" + mData.optString("gonumber") + "人次");
		setText(R.id.bask_details_openTime, "揭晓时间：" + mData.optString("q_end_time"));
		setText(R.id.bask_details_info_prizeNum, "幸运号码：" + mData.optString("q_user_code"));
		setText(R.id.bask_details_info, mData.optString("sd_content"));
		setText(R.id.tv_commentNum, mData.optString("ping_number"));
		showParise();
		LinearLayout list = (LinearLayout) findViewById(R.id.layout_img_list);
		// Both the views and mImgs are cleared, so a second call to show() does not duplicate the
		// photos.
		list.removeAllViews();
		mImgs.clear();
		JSONArray photos = mData.optJSONArray("sd_photolist");
		// A missing sd_photolist leaves the row empty; the null check sits in the loop condition.
		for (int i = 0; photos != null && i < photos.length(); i++) {
			ShopImageBean img = new ShopImageBean();
			// Each URL is trimmed before use, so whitespace around an entry is dropped.
			img.setImg(photos.optString(i).trim());
			mImgs.add(img);
			View item = LayoutInflater.from(mContext).inflate(R.layout.view_bask_details_img, list, false);
			ImageView iv = (ImageView) item.findViewById(R.id.iv_img);
			ImageLoader.getInstance().displayImage(img.getImg(), iv);
			// pos is a final copy of i for the listener; the viewer opens at that photo among all
			// of mImgs.
			final int pos = i;
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = AppIntent.getScrollImgActivity(mContext);
					intent.putExtra("KEY_IMG_POS", pos);
					intent.putExtra("KEY_IMG_ITEMS", (Serializable) mImgs);
					startActivity(intent);
				}
			});
			list.addView(item);
		}
	}

	private void showParise() {
		// An sd_type of "0" shows the normal icon; any other value shows the pressed one.
		tv_icon_parise.setBackgroundResource("0".equals(mData.optString("sd_type")) ? R.drawable.icon_parise_normal : R.drawable.icon_parise_press);
		tv_pariseNum.setText(mData.optString("zan_number"));
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	private void loadComment() {
		// Only page 1 is fetched; the full list is on BaskCommentActivity.
		AsyncHttpClientUtil.getInstance(mContext).loadBaskComment(sdId, 1, new DefaultAsyncCallbackShare(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					List<Map<String, String>> comments = BaskCommentActivity.comments(s);
					// Cleared even on a rejected reply, so the preview then becomes empty.
					mComments.clear();
					if (comments != null) {
						mComments.addAll(comments);
					}
					mCommentAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
				}
			}
		});
	}

	private void doParise() {
		mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(mContext).loadBaskParise(sdId, new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject jo = new JSONObject(s);
					int code = jo.getInt("code");
					// A success on a post that is already praised changes nothing on screen.
					if (code == AppCode.CODE_SUCCESS) {
						// sd_type "0": not yet praised by this user
						if ("0".equals(mData.optString("sd_type"))) {
							mData.put("sd_type", "1");
							// The count is bumped locally, so "12" becomes "13"; a non-numeric
							// value is read as 0 and becomes "1".
							mData.put("zan_number", String.valueOf(mData.optInt("zan_number") + 1));
							showParise();
						}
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

	@Override
	public void onClick(View v) {
		// Until the details load, every click is dropped, including the comment buttons.
		if (mData == null) {
			return;
		}
		Intent intent = null;
		switch (v.getId()) {
		case R.id.layout_praise:
			doParise();
			// Praise starts its own request and opens no screen, so it returns before
			// startActivity.
			return;
		case R.id.layout_comment:
		case R.id.layout_AllComment:
			intent = AppIntent.getBaskCommentActivity(mContext);
			intent.putExtra("SD_ID", sdId);
			break;
		case R.id.user_head_icon:
			intent = AppIntent.getUserCenterActivity(mContext);
			intent.putExtra("USER_ID", mData.optString("uid"));
			break;
		case R.id.layout_prizePerson:
			intent = AppIntent.getShopDetailsActivity(mContext);
			intent.putExtra("SHOP_ID", mData.optString("shopid"));
			break;
		}
		startActivity(intent);
	}
}
