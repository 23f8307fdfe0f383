/*
 * Edits or creates one delivery address. The NEW_ADDRESS extra selects the mode: "1" shows the
 * delete row and prefills the form from the server, and any other value starts with an empty form.
 * Province, city and county are chosen in a chain held in three arrays indexed 0 to 2: areas holds
 * each level's option list, while names and areaIds hold the picks. Saving requires all three ids
 * plus the name, number and street, then sends everything along with moren and the mode. Save and
 * delete share one callback, which closes the screen on success.
 */
package com.ellaza.cxyg.app.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.dialog.MyDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.TextUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实物收货地址: NEW_ADDRESS "2" adds one, "1" edits (and may delete) the entry ADDRESS_ID.
 * Province, city and county (levels 0-2) are picked from lists of {id, name}.
 */
public class AddressManagerInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Prompts for levels 0, 1 and 2 in order. chooseArea shows the entry before a level to name
	 * the missing parent, while RightFunction shows the level's own entry.
	 */
	private static final int[] SELECT_TIPS = { R.string.pelaes_select_sheng, R.string.pelaes_select_city,
			R.string.pelaes_select_xian };
	private EditText tv_name, tv_number, tv_detail_address, tv_detail_beizhu;
	private ImageView isDefaltAddress;
	/**
	 * Index i shows the name picked at level i; it is reset to empty text when a higher level
	 * changes.
	 */
	private TextView[] tv_choose = new TextView[3];
	private LoadingDialog mLoadingDlg;
	private MyDialog deleteDialog;
	private String newAddress, addressId;
	/**
	 * "1" marks this as the default address and anything else means off. The isDefaltAddress image
	 * toggles it, and the server's value replaces it when editing.
	 */
	private String moren = "0";
	/**
	 * names and areaIds are kept in step: the same index is always written or cleared in both.
	 * areaIds drives validation and the area requests.
	 */
	private String[] names = new String[3], areaIds = new String[3];
	/**
	 * Starts with three null slots, so set(level, ...) works at every index. A null slot means
	 * that level's list is not loaded or was cleared.
	 */
	private List<List<HashMap<String, String>>> areas = new ArrayList<List<HashMap<String, String>>>(
			Arrays.asList(null, null, null));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_manager_info);
		newAddress = getIntent().getStringExtra("NEW_ADDRESS");
		addressId = getIntent().getStringExtra("ADDRESS_ID");
		// The title follows the mode: "1" edits, and any other value adds.
		initNav(true, "1".equals(newAddress) ? "修改收货地址" : "添加收货地址", "保存");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		tv_name = (EditText) findViewById(R.id.tv_name);
		tv_number = (EditText) findViewById(R.id.tv_number);
		tv_detail_address = (EditText) findViewById(R.id.tv_detail_address);
		tv_detail_beizhu = (EditText) findViewById(R.id.tv_detail_beizhu);
		tv_choose[0] = (TextView) findViewById(R.id.tv_choose_province);
		tv_choose[1] = (TextView) findViewById(R.id.tv_choose_city);
		tv_choose[2] = (TextView) findViewById(R.id.tv_choose_area);
		isDefaltAddress = (ImageView) findViewById(R.id.isDefaltAddress);
		int[] ids = { R.id.tv_delete_name, R.id.tv_delete_number, R.id.tv_delete_detail_address,
				R.id.tv_delete_detail_beizhu, R.id.layout_province, R.id.layout_city, R.id.layout_county,
				R.id.isDefaltAddress, R.id.layout_delete_address };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		// Delete only applies to an existing entry, so the row is hidden when adding.
		findViewById(R.id.layout_delete_address).setVisibility("1".equals(newAddress) ? View.VISIBLE : View.GONE);
		// Draws the toggle from moren's initial "0" before any server data arrives.
		showDefault();
	}

	@Override
	protected void initDatas() {
		// Shown once for both startup requests: the province list and, when editing, the saved
		// entry.
		mLoadingDlg.show();
		// Only level 0 is requested up front, because levels 1 and 2 need a parent id that comes
		// from a pick or from the saved entry.
		loadArea(0);
		if ("1".equals(newAddress)) {
			LoadAddress();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_delete_name:
			tv_name.setText("");
			break;
		case R.id.tv_delete_number:
			tv_number.setText("");
			break;
		case R.id.tv_delete_detail_address:
			tv_detail_address.setText("");
			break;
		case R.id.tv_delete_detail_beizhu:
			tv_detail_beizhu.setText("");
			break;
		case R.id.layout_province:
			chooseArea(0);
			break;
		case R.id.layout_city:
			chooseArea(1);
			break;
		case R.id.layout_county:
			chooseArea(2);
			break;
		case R.id.isDefaltAddress:
			// Flips between "1" and "0". Any value other than "1" counts as off, so the next tap
			// turns it on.
			moren = "1".equals(moren) ? "0" : "1";
			showDefault();
			break;
		case R.id.layout_delete_address:
			// A new dialog is created on each tap and held in a field so the inner listeners can
			// dismiss it.
			deleteDialog = new MyDialog(mContext);
			deleteDialog.setTwoBtnOut();
			deleteDialog.setMsg(getString(R.string.is_delete_this_address));
			deleteDialog.setLeftOnOkClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteDialog.dismiss();
					mLoadingDlg.show();
					// Deletes by addressId, which is set only from the intent extra;
					// finishCallback closes the screen on success.
					AsyncHttpClientUtil.getInstance(mContext).DeleteAddress(addressId, finishCallback());
				}
			});
			deleteDialog.setRightOnOkClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteDialog.dismiss();
				}
			});
			deleteDialog.show();
			break;
		}
	}

	private void showDefault() {
		isDefaltAddress.setImageResource("1".equals(moren) ? R.drawable.defalton : R.drawable.defaltoff);
	}

	/**
	 * Fetches the option list for one level into areas at that level. Level 0 needs no parent,
	 * level 1 sends the province id, and level 2 sends the province and city ids. On a non-success
	 * code or a parse error the slot keeps its current value, which may be null.
	 */
	private void loadArea(final int level) {
		DefaultAsyncCallback cb = new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					// Each element becomes a map, read later by its "name" key for display and its
					// "id" key for the pick.
					if (json.getInt("code") == AppCode.CODE_SUCCESS) {
						List<HashMap<String, String>> list = new Gson().fromJson(json.getString("data"),
								new TypeToken<List<HashMap<String, String>>>() {
								}.getType());
						areas.set(level, list);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		if (level == 0) {
			AsyncHttpClientUtil.getInstance(mContext).LoadSheng(cb);
		} else if (level == 1) {
			AsyncHttpClientUtil.getInstance(mContext).LoadShi(areaIds[0], cb);
		} else {
			AsyncHttpClientUtil.getInstance(mContext).LoadXian(areaIds[0], areaIds[1], cb);
		}
	}

	/** A pick clears the levels below it and loads the next level's list. */
	private void chooseArea(final int level) {
		// A null list means the level is not loaded yet or was cleared by a pick at a higher
		// level.
		final List<HashMap<String, String>> list = areas.get(level);
		if (list == null) {
			// A missing province list means the startup request has not returned or did not
			// succeed, so tapping the province row starts it again.
			if (level == 0) {
				mLoadingDlg.show();
				loadArea(0);
			} else {
				// A missing city or county list shows the prompt for the level above: a city tap
				// with no list shows SELECT_TIPS[0], the province prompt. The same prompt also
				// appears while that list is still loading.
				Toast.makeText(mContext, SELECT_TIPS[level - 1], Toast.LENGTH_SHORT).show();
			}
			return;
		}
		// An empty list opens a dialog with no items.
		final String[] items = new String[list.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = list.get(i).get("name");
		}
		new AlertDialog.Builder(mContext).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				names[level] = items[which];
				// list and items are captured when the dialog opens, so the chosen index matches
				// the names shown even if areas changes in the meantime.
				areaIds[level] = list.get(which).get("id");
				tv_choose[level].setText(items[which]);
				// Lower levels are reset so a city or county from another province can never stay
				// selected. For example, re-picking the province at level 0 clears indices 1 and 2
				// and their labels.
				for (int i = level + 1; i < 3; i++) {
					names[i] = null;
					areaIds[i] = null;
					areas.set(i, null);
					tv_choose[i].setText("");
				}
				// The county level has nothing below it, so a pick at level 2 loads nothing.
				if (level < 2) {
					mLoadingDlg.show();
					loadArea(level + 1);
				}
			}
		}).show();
	}

	// 编辑时预填: the reply is the list of entries, the first being ADDRESS_ID.
	private void LoadAddress() {
		AsyncHttpClientUtil.getInstance(mContext).LoadAddress(addressId, null,
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							int code = json.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								// Only the first element is read. An empty array throws
								// JSONException, which is caught below and leaves the form blank.
								JSONObject entry = json.getJSONArray("data").getJSONObject(0);
								tv_name.setText(entry.optString("shouhuoren"));
								tv_number.setText(entry.optString("mobile"));
								tv_detail_address.setText(entry.optString("jiedao"));
								tv_detail_beizhu.setText(entry.optString("remark"));
								// Replaces the local toggle with the server's value; if the key is
								// missing, optString gives an empty string, which reads as off.
								moren = entry.optString("moren");
								showDefault();
								String[] keys = { "sheng", "shi", "xian" };
								// The index order follows the levels: sheng fills 0, shi 1 and
								// xian 2, each with its name and with its id under the same key
								// plus "_id".
								for (int i = 0; i < 3; i++) {
									names[i] = entry.optString(keys[i]);
									areaIds[i] = entry.optString(keys[i] + "_id");
									tv_choose[i].setText(names[i]);
								}
								// Both lower lists load now because their parent ids are already
								// known; without this, tapping city or county would show a prompt
								// instead of choices. The province list comes from the startup
								// request.
								loadArea(1);
								loadArea(2);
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
		// Values are trimmed, so a field holding only spaces counts as empty.
		String name = tv_name.getText().toString().trim();
		String number = tv_number.getText().toString().trim();
		String address = tv_detail_address.getText().toString().trim();
		// The area checks run first, in level order, so the toast names the highest missing level.
		// For example, with a province but no city it shows SELECT_TIPS[1].
		for (int i = 0; i < 3; i++) {
			if (TextUtil.isEmpty(areaIds[i])) {
				Toast.makeText(mContext, SELECT_TIPS[i], Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// The remark field is not checked, so it may be left empty.
		if (TextUtil.isEmpty(name) || TextUtil.isEmpty(number) || TextUtil.isEmpty(address)) {
			Toast.makeText(mContext, R.string.please_complete_info, Toast.LENGTH_SHORT).show();
			return;
		}
		// The dialog is shown only after validation passes, so a failed check leaves no dialog
		// open.
		mLoadingDlg.show();
		// type is the add/modify flag, the NEW_ADDRESS value.
		AsyncHttpClientUtil.getInstance(mContext).SaveAddress(name, number, address, names[0], names[1], names[2],
				tv_detail_beizhu.getText().toString().trim(), moren, newAddress, addressId, null, areaIds[0],
				areaIds[1], areaIds[2], finishCallback());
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
					// A re-login code still falls through to the toast, so the msg is shown as
					// well.
					if (code == AppCode.CODE_AGAIN_LOGIN) {
						loginAgain();
					}
					// getString throws if msg is missing, which skips both the toast and finish.
					Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					if (code == AppCode.CODE_SUCCESS) {
						// The screen closes only on success; any other code keeps the form open so
						// the user can retry.
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}
}
