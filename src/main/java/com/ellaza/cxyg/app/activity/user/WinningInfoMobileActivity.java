/*
 * Form for adding or editing a top-up account entry. Subclasses change it only through layoutId,
 * title, fieldIds, values and save. The base class wires each field to its clear button, prefills
 * the fields when editing, requires every field but the last, and then saves. Save and delete
 * share finishCallback, which shows the reply's msg and closes the screen on success.
 */
package com.ellaza.cxyg.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.bean.AddressManagerBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.TextUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值账号 (phone + QQ): NEW_ADDRESS "2" adds one, "1" edits (and may delete) the entry ADDRESS_ID.
 * WinningInfoGameActivity reuses it for game accounts through the hooks below.
 */
public class WinningInfoMobileActivity extends BaseActivity {
	/**
	 * newAddress chooses add or edit; addressId names the entry that save, load and delete act on.
	 */
	protected String newAddress, addressId;
	/**
	 * Holds the fields in fieldIds row order, which is also the order of the array from values()
	 * and of v in save.
	 */
	protected EditText[] fields;
	private LoadingDialog mLoadingDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId());
		newAddress = getIntent().getStringExtra("NEW_ADDRESS");
		addressId = getIntent().getStringExtra("ADDRESS_ID");
		// The title prefix depends on newAddress; every value other than "1" is treated as adding.
		initNav(true, ("1".equals(newAddress) ? "修改" : "添加") + title(), "保存");
		initViews();
		// Only an edit loads the existing entry; an add starts with empty fields.
		if ("1".equals(newAddress)) {
			initDatas();
		}
	}

	protected int layoutId() {
		return R.layout.activity_winning_info;
	}

	protected String title() {
		return "充值账号";
	}

	/** EditTexts paired with their clear buttons; the last field (remark) may stay empty. */
	protected int[][] fieldIds() {
		return new int[][] { { R.id.et_mobile, R.id.tv_delete_phone }, { R.id.et_qq, R.id.tv_delete_qq },
				{ R.id.et_beizhu, R.id.tv_delete_beizhu } };
	}

	protected String[] values(AddressManagerBean entry) {
		return new String[] { entry.getMobile(), entry.getQq(), entry.getRemark() };
	}

	protected void save(String[] v, DefaultAsyncCallback callback) {
		AsyncHttpClientUtil.getInstance(mContext).LoadBeanShouHuoInfo(addressId, null, null, null, null, v[0], null,
				null, newAddress, null, v[1], null, null, null, null, v[2], callback);
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		int[][] ids = fieldIds();
		fields = new EditText[ids.length];
		for (int i = 0; i < ids.length; i++) {
			// A final copy for each loop pass, so each clear button empties its own field.
			final EditText field = fields[i] = (EditText) findViewById(ids[i][0]);
			findViewById(ids[i][1]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					field.setText("");
				}
			});
		}
		View delete = findViewById(R.id.btn_delete);
		// Delete shows only when editing, since an add has no entry to remove.
		delete.setVisibility("1".equals(newAddress) ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoadingDlg.show();
				AsyncHttpClientUtil.getInstance(mContext).DeleteAddress(addressId, finishCallback());
			}
		});
	}

	// 编辑时预填: the reply is the list of entries, the first being ADDRESS_ID.
	@Override
	protected void initDatas() {
		mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(mContext).LoadAddress(addressId, null, new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					int code = json.getInt("code");
					if (code == AppCode.CODE_SUCCESS) {
						Type type = new TypeToken<List<AddressManagerBean>>() {
						}.getType();
						List<AddressManagerBean> entries = new Gson().fromJson(json.getString("data"), type);
						// Only the first entry in the list is used, and the values land in the
						// fields by index.
						String[] v = values(entries.get(0));
						for (int i = 0; i < fields.length; i++) {
							fields[i].setText(v[i]);
						}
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
	protected void RightFunction() {
		String[] v = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			v[i] = fields[i].getText().toString().trim();
			// Example: mobile filled and QQ empty stops at index 1 with a toast, and nothing is
			// sent. An empty remark, the last field, is allowed.
			if (i < fields.length - 1 && TextUtil.isEmpty(v[i])) {
				Toast.makeText(mContext, R.string.please_complete_info, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		mLoadingDlg.show();
		save(v, finishCallback());
	}

	/** Save and delete: toast the msg, close on 200. */
	private DefaultAsyncCallback finishCallback() {
		return new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					int code = json.getInt("code");
					// Unlike the detail screen's callback, this one does not return after
					// loginAgain; the msg is still shown, and the screen closes only on success.
					if (code == AppCode.CODE_AGAIN_LOGIN) {
						loginAgain();
					}
					Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					if (code == AppCode.CODE_SUCCESS) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}
}
