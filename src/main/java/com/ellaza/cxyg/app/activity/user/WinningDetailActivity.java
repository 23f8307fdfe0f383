/*
 * Shows one win record, taken from the "RECORD_ID" extra, together with the action for its current
 * step. initDatas loads the record into mBean on every resume and after every successful action.
 * showDetail counts the finished steps from which step times are set, and that count drives the
 * labels, colours, step image, buttons and info blocks. onClick runs the action: choosing an
 * address, fetching card codes, confirming receipt, opening the bask form, exchanging the prize
 * for coins or copying the admin remark. The server actions share actionCallback.
 */
package com.ellaza.cxyg.app.activity.user;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.InnerWebActivity;
import com.ellaza.cxyg.app.activity.user.adapter.InventedAdapter;
import com.ellaza.cxyg.app.activity.user.bean.InventedBean;
import com.ellaza.cxyg.app.activity.user.bean.WinningRecordBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.TextUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中奖详情 of the win RECORD_ID. Its five steps (win, address, dispatch, receipt, bask) are done while their
 * times are set; the next step's button shows. A prize with kami_switch "1" is virtual: card codes instead of
 * an address.
 */
public class WinningDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * TV_IDS, TIME_IDS and STEP_IMGS are parallel arrays indexed by step, 0 to 4.
	 */
	private static final int[] TV_IDS = { R.id.win_det_tv_1, R.id.win_det_tv_2, R.id.win_det_tv_3, R.id.win_det_tv_4,
			R.id.win_det_tv_5 };
	private static final int[] TIME_IDS = { R.id.win_det_time_1, R.id.win_det_time_2, R.id.win_det_time_3,
			R.id.win_det_time_4, R.id.win_det_time_5 };
	private static final int[] STEP_IMGS = { R.drawable.win_detail_1, R.drawable.win_detail_2, R.drawable.win_detail_3,
			R.drawable.win_detail_4, R.drawable.win_detail_5 };
	private LoadingDialog mLoadingDlg;
	private String id;
	private WinningRecordBean mBean;
	/**
	 * Shared with mAdapter and refilled in place by showDetail.
	 */
	private List<InventedBean> mCards = new ArrayList<InventedBean>();
	private InventedAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_winning_detail);
		initNav(true, "中奖详情");
		// Read before any request; it keys the detail, receipt and address requests and the bask
		// extras.
		id = getIntent().getStringExtra("RECORD_ID");
		initViews();
	}

	// Reloaded on every resume, so an address chosen or a bask posted shows on return.
	@Override
	protected void onResume() {
		super.onResume();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		// All five views go to this activity's onClick.
		int[] clicks = { R.id.win_det_address_btn, R.id.win_det_querenshouhuo_btn, R.id.win_det_gotoTask_btn,
				R.id.tv_duihuanyue, R.id.win_det_copy };
		for (int i : clicks) {
			findViewById(i).setOnClickListener(this);
		}
		mAdapter = new InventedAdapter(mContext, mCards);
		mAdapter.setonInventListener(new InventedAdapter.InventListener() {
			@Override
			public void onRechargeClick(int type, int position) {
				Intent intent = AppIntent.getInnerWebActivity(mContext);
				// Type 1 picks the bill title and the card's mobile url; any other type picks the
				// alipay title and url.
				intent.putExtra(InnerWebActivity.KEY_TITLE, getString(type == 1 ? R.string.recharge_bill
						: R.string.recharge_alipay));
				intent.putExtra(InnerWebActivity.KEY_URL, type == 1 ? mCards.get(position).getMobile_url()
						: mCards.get(position).getZhifubao_url());
				startActivity(intent);
			}
		});
		((ListView) findViewById(R.id.autolist)).setAdapter(mAdapter);
	}

	@Override
	protected void initDatas() {
		mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(mContext).LoadWinRecordDetails(id, new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					int code = json.getInt("code");
					if (code == AppCode.CODE_SUCCESS) {
						// mBean stays null until the first successful reply, and until then
						// onClick ignores every click.
						mBean = new Gson().fromJson(json.getString("data"), WinningRecordBean.class);
						showDetail();
					} else if (code == AppCode.CODE_AGAIN_LOGIN) {
						loginAgain();
						// The detail screen is finished after loginAgain so it is not left behind
						// the login flow.
						finish();
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void showDetail() {
		WinningRecordBean record = mBean;
		ImageLoader.getInstance().displayImage(record.getUphoto(), (ImageView) findViewById(R.id.win_det_shop_img));
		setText(R.id.win_det_shop_title, record.getShopname());
		setText(R.id.win_det_shop_pesNum, "总需：" + record.getZongrenshu() + "人次");
		setText(R.id.win_det_shop_qihao, "参与期号：" + record.getShopqishu());
		setText(R.id.win_det_shop_luckNum, "幸运号码：" + record.getHuode());
		setText(R.id.win_det_shop_canyuNum, "本期参与：" + record.getGonumber() + "人次");
		setText(R.id.win_det_shop_time, "揭晓时间：" + record.getFormat_time());

		// The step times in step order; the first, the draw time, always counts as done.
		String[] times = { record.getFormat_time(), record.getDizhi_time(), record.getPaifa_time(), record.getWancheng_time(),
				record.getSdwc_time() };
		// done counts the run of set times from the start and stops at the first one
		// TextUtil.isZero reports. Example: address time set, dispatch time zero gives done = 2,
		// so steps 1 and 2 show their times in red, the rest are blank and grey, and the image is
		// win_detail_2.
		int done = 1;
		while (done < times.length && !TextUtil.isZero(times[done])) {
			done++;
		}
		for (int i = 0; i < times.length; i++) {
			setText(TIME_IDS[i], i < done ? times[i] : "");
			((TextView) findViewById(TV_IDS[i])).setTextColor(getResources().getColor(
					i < done ? R.color.txt_red_color : R.color.txt_gray_color));
		}
		((ImageView) findViewById(R.id.win_det_img)).setImageResource(STEP_IMGS[done - 1]);

		boolean kami = "1".equals(record.getKami_switch());
		setText(R.id.win_det_address_btn, getString(kami ? R.string.get_kami : R.string.input_address));
		// Each step's button shows only at one count: done 1 offers the address or card button,
		// done 3 offers receipt and done 4 offers the bask. At done 2 and 5 no action button
		// shows.
		show(R.id.win_det_address_btn, done == 1);
		show(R.id.win_det_querenshouhuo_btn, done == 3);
		show(R.id.win_det_gotoTask_btn, done == 4);
		setText(R.id.tv_duihuanyue, "兑换为" + record.getHuanyue() + "夺宝币");
		// The exchange is offered only before an address is given, and only when huanyue is not
		// zero.
		show(R.id.tv_duihuanyue, done == 1 && !TextUtil.isZero(record.getHuanyue()));

		show(R.id.layout_wuliu, !TextUtil.isEmpty(record.getCompany()));
		setText(R.id.win_det_wuliu_Company, "物流公司：" + record.getCompany());
		setText(R.id.win_det_wuliu_Num, "运单号码：" + record.getCompany_code());

		// The delivery entry is one of three kinds: phone/QQ top-up, game top-up or a postal address.
		boolean qq = !TextUtil.isEmpty(record.getQq());
		// A QQ entry takes precedence, so a record with both a QQ and a game name shows as QQ;
		// with neither, the postal layout is used.
		boolean game = !qq && !TextUtil.isEmpty(record.getGame_name());
		// The delivery block shows from step 2 on and never for a virtual prize; its inner layouts
		// are set either way.
		show(R.id.layout_shouhuoInfo, done > 1 && !kami);
		show(R.id.win_det_qq_phone, qq);
		show(R.id.win_det_qq_qq, qq);
		show(R.id.layout_game, game);
		show(R.id.layout_normal, !qq && !game);
		setText(R.id.win_det_qq_phone, "手机号码：" + record.getMobile());
		setText(R.id.win_det_qq_qq, "QQ号码：" + record.getQq());
		setText(R.id.win_det_game_phone, "手机号码：" + record.getMobile());
		setText(R.id.win_det_game_name, "游戏名称：" + record.getGame_name());
		setText(R.id.win_det_game_where, "游戏区服：" + record.getGame_zone());
		setText(R.id.win_det_game_account, "游戏账号：" + record.getGame_number());
		setText(R.id.win_det_game_ourname, "游戏昵称：" + record.getGame_nickname());
		setText(R.id.win_det_receive_name, "收货人：" + record.getShouhuoren());
		setText(R.id.win_det_receive_phone, "联系电话：" + record.getMobile());
		setText(R.id.win_det_receive_address, "收货地址：" + record.getDizhi());
		show(R.id.layout_user_beizhu, !TextUtil.isEmpty(record.getRemark()));
		setText(R.id.win_det_beizhu, record.getRemark());
		show(R.id.layout_bean_liuyan, !TextUtil.isEmpty(record.getAd_remark()));
		setText(R.id.win_det_liuyan, record.getAd_remark());

		mCards.clear();
		// A null card_info leaves the list empty, which hides layout_invented.
		if (record.getCard_info() != null) {
			mCards.addAll(record.getCard_info());
		}
		mAdapter.notifyDataSetChanged();
		show(R.id.layout_invented, !mCards.isEmpty());
	}

	private void setText(int viewId, String text) {
		((TextView) findViewById(viewId)).setText(text);
	}

	private void show(int viewId, boolean visible) {
		findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (mBean == null) {
			return;
		}
		AsyncHttpClientUtil client = AsyncHttpClientUtil.getInstance(mContext);
		Intent intent;
		switch (v.getId()) {
		case R.id.win_det_address_btn:
			// A virtual prize asks the server for card codes by shop id; any other prize opens the
			// address chooser for this record.
			if ("1".equals(mBean.getKami_switch())) {
				client.LoadKami(mBean.getShopid(), actionCallback());
			} else {
				intent = AppIntent.getChooseAddressActivity(mContext);
				intent.putExtra(ChooseAddressActivity.RECORD_ID, id);
				startActivity(intent);
			}
			break;
		case R.id.win_det_querenshouhuo_btn:
			client.LoadAccomplishOrder(id, actionCallback());
			break;
		case R.id.win_det_gotoTask_btn:
			intent = AppIntent.getSubmitBaskActivity(mContext);
			intent.putExtra("ID", id);
			intent.putExtra("SHOP_ID", mBean.getShopid());
			startActivity(intent);
			break;
		case R.id.tv_duihuanyue:
			if ("1".equals(mBean.getKami_switch())) {
				// The kami switch picks one of two exchange requests; both send only the shop id.
				client.ExchangeBalance(mBean.getShopid(), actionCallback());
			} else {
				client.ExchangeBalance2(mBean.getShopid(), actionCallback());
			}
			break;
		case R.id.win_det_copy:
			((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(mBean.getAd_remark());
			Toast.makeText(mContext, "已复制进剪贴板", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/** Shows the reply's msg; a 200 reloads the detail. */
	private DefaultAsyncCallback actionCallback() {
		// Runs while the request call is being built, so the dialog shows just before each action
		// request goes out.
		mLoadingDlg.show();
		return new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					int code = json.getInt("code");
					if (code == AppCode.CODE_AGAIN_LOGIN) {
						loginAgain();
						// A re-login code shows no message and does not reload.
						return;
					}
					Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					if (code == AppCode.CODE_SUCCESS) {
						initDatas();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}
}
