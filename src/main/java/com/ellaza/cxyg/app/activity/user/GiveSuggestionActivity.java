/*
 * Feedback form. The type row toggles a drop-down of three types; picking one stores its 1-based
 * index as type and shows its label in the row. Submitting refuses empty content, then sends type,
 * the optional phone and the content with loadFeedBack. The server msg is toasted and the screen
 * closes on CODE_SUCCESS. One onClick handles the row, the submit button and the three type
 * entries, the entries through its default branch.
 */
package com.ellaza.cxyg.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.dialog.LoadingDialog;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallback;
import com.ellaza.cxyg.app.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈: the type row opens the three types below it; the picked one ("1"-"3") is sent.
 */
public class GiveSuggestionActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Order matters: an id's index plus 1 becomes the type sent to the server, so the second entry
	 * sends "2".
	 */
	private static final int[] TYPE_IDS = { R.id.tv_suggest_more_01, R.id.tv_suggest_more_02, R.id.tv_suggest_more_03 };
	private View ll_give_suggest_type_more;
	private TextView tv_suggest_one;
	private EditText et_give_suggest_phone_num, et_give_suggest_content;
	private LoadingDialog mLoadingDlg;
	/**
	 * Defaults to "1", so feedback sent without picking a type goes as the first type.
	 */
	private String type = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_give_suggestion);
		initNav("意见反馈");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		ll_give_suggest_type_more = findViewById(R.id.ll_give_suggest_type_more);
		tv_suggest_one = (TextView) findViewById(R.id.tv_suggest_one);
		et_give_suggest_phone_num = (EditText) findViewById(R.id.et_give_suggest_phone_num);
		et_give_suggest_content = (EditText) findViewById(R.id.et_give_suggest_content);
		findViewById(R.id.ll_give_suggest_type_one).setOnClickListener(this);
		findViewById(R.id.tv_give_suggest_submit).setOnClickListener(this);
		for (int id : TYPE_IDS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void initDatas() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_give_suggest_type_one:
			// Each tap on the type row flips the drop-down between VISIBLE and GONE.
			ll_give_suggest_type_more.setVisibility(
					ll_give_suggest_type_more.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.tv_give_suggest_submit:
			String content = et_give_suggest_content.getText().toString().trim();
			if (TextUtil.isEmpty(content)) {
				Toast.makeText(mContext, R.string.please_leave_some_suggestion, Toast.LENGTH_SHORT).show();
				return;
			}
			mLoadingDlg.show();
			// The phone is trimmed but not required, so it may be sent empty.
			loadFeedBack(et_give_suggest_phone_num.getText().toString().trim(), content);
			break;
		// Only the three type entries reach this branch, since the row and submit button have
		// their own cases; the TextView cast below relies on that.
		default:
			// For example, tapping tv_suggest_more_03 matches at i 2 and sets type to "3".
			for (int i = 0; i < TYPE_IDS.length; i++) {
				if (TYPE_IDS[i] == v.getId()) {
					type = String.valueOf(i + 1);
				}
			}
			tv_suggest_one.setText(((TextView) v).getText());
			ll_give_suggest_type_more.setVisibility(View.GONE);
		}
	}

	private void loadFeedBack(String mobile, String content) {
		AsyncHttpClientUtil.getInstance(mContext).loadFeedBack(type, mobile, content,
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
