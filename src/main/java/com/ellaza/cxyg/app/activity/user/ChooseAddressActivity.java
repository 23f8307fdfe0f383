/*
 * Lists the user's saved addresses and binds the one the user confirms to the win passed in
 * RECORD_ID. onCreate reads the record id, builds the views and shows the loading dialog. onResume
 * then calls initDatas, whose LoadAddress callback refills mData, refreshes the adapter and
 * switches between the list and the empty-state add row. Tapping a row opens a two-button confirm
 * dialog; its left button uploads that row's id together with recordId, and the screen finishes
 * when the server answers with the success code. The add row and the nav's right button both open
 * the same three-choice add dialog.
 */
package com.ellaza.cxyg.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.adapter.AddressManagerAdapter;
import com.ellaza.cxyg.app.activity.user.bean.AddressManagerBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.dialog.ButtonDialog;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.dialog.MyDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择收货地址: the picked entry becomes the delivery address of the win RECORD_ID.
 */
public class ChooseAddressActivity extends BaseActivity {
	/** The win's record id (String), sent as UpLoadShouHuoInfo's record_id. */
	public static final String RECORD_ID = "RECORD_ID";
	/**
	 * Backing list shared with mAdapter; it is cleared and refilled in place, so the adapter keeps
	 * the same reference.
	 */
	private List<AddressManagerBean> mData = new ArrayList<AddressManagerBean>();
	private AddressManagerAdapter mAdapter;
	private ListView mlistview;
	private View add_address;
	private LoadingDialog mLoadingDlg;
	/**
	 * Created near the end of initViews, after the add row's listener that uses it; that listener
	 * only reads it on a click, by which time it is set.
	 */
	private ButtonDialog chooseDialog;
	private MyDialog sureDialog;
	private String recordId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_manager);
		// Null if the caller passed no RECORD_ID; the value is forwarded unchanged to the upload
		// request.
		recordId = getIntent().getStringExtra(RECORD_ID);
		initNav(true, "选择收货地址", "添加");
		initViews();
		// Shown once here; the same dialog is handed to the callback that initDatas builds when
		// onResume runs right after onCreate.
		mLoadingDlg.show();
	}

	// Reloaded on every resume, so an entry added meanwhile is listed.
	@Override
	protected void onResume() {
		super.onResume();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		sureDialog = new MyDialog(mContext);
		mlistview = (ListView) findViewById(R.id.listview);
		add_address = findViewById(R.id.ll_add_address);
		mAdapter = new AddressManagerAdapter(mContext, mData);
		mlistview.setAdapter(mAdapter);
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// position is final so the confirm listener can read the row the dialog was opened
			// for; both buttons are re-set on each tap because one dialog is shared by all rows.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				sureDialog.setTwoBtnOut();
				sureDialog.setMsg(getString(R.string.comfirm_select_address));
				sureDialog.setLeftOnOkClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sureDialog.dismiss();
						// Shown before the upload and passed to its callback, as in initDatas.
						mLoadingDlg.show();
						UpLoadShouHuoInfo(mData.get(position).getId());
					}
				});
				sureDialog.setRightOnOkClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sureDialog.dismiss();
					}
				});
				sureDialog.show();
			}
		});
		add_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseDialog.show();
			}
		});
		// The same three add screens as AddressManagerActivity.
		chooseDialog = new ButtonDialog(mContext);
		chooseDialog.setMsg1("添加实物收货地址");
		chooseDialog.setMsg2("添加充值账号");
		chooseDialog.setMsg3("添加游戏充值账号");
		chooseDialog.setTv_1OnOkClickListener(addListener(AppIntent.getAddressManagerInfoActivity(mContext)));
		chooseDialog.setTv_2OnOkClickListener(addListener(AppIntent.getWinningInfoMobileActivity(mContext)));
		chooseDialog.setTv_3OnOkClickListener(addListener(AppIntent.getWinningInfoGameActivity(mContext)));
	}

	/**
	 * Puts NEW_ADDRESS "2" on the intent once, when the listener is built, so every later click
	 * starts the same Intent object.
	 */
	private View.OnClickListener addListener(final Intent intent) {
		intent.putExtra("NEW_ADDRESS", "2");
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseDialog.dismiss();
				startActivity(intent);
			}
		};
	}

	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).LoadAddress(null, null, new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					int code = json.getInt("code");
					// Codes other than success and CODE_AGAIN_LOGIN leave mData as it was.
					if (code == AppCode.CODE_SUCCESS) {
						List<AddressManagerBean> addresses = new Gson().fromJson(json.getString("data"),
								new TypeToken<List<AddressManagerBean>>() {
								}.getType());
						// Clearing before addAll makes each resume replace the list instead of
						// appending duplicates.
						mData.clear();
						mData.addAll(addresses);
						mAdapter.notifyDataSetChanged();
					} else if (code == AppCode.CODE_AGAIN_LOGIN) {
						loginAgain();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Runs on success, on other codes and on a parse failure alike; with 0
					// addresses the list is GONE and only the add row is VISIBLE, and with 3
					// addresses it is the other way round.
					mlistview.setVisibility(mData.size() > 0 ? View.VISIBLE : View.GONE);
					add_address.setVisibility(mData.size() > 0 ? View.GONE : View.VISIBLE);
				}
			}
		});
	}

	private void UpLoadShouHuoInfo(String siteId) {
		AsyncHttpClientUtil.getInstance(mContext).UpLoadShouHuoInfo(siteId, recordId,
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							int code = json.getInt("code");
							if (code == AppCode.CODE_AGAIN_LOGIN) {
								loginAgain();
							}
							// The server message is toasted for every code that parses, and only
							// CODE_SUCCESS closes the screen.
							Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
							if (code == AppCode.CODE_SUCCESS) {
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void RightFunction() {
		chooseDialog.show();
	}
}
