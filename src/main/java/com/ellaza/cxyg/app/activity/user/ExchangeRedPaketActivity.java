/*
 * Redeems a red packet by the code typed into et_exchange_code. The exchange button runs
 * initDatas, which rejects a blank code with a toast; otherwise it shows the loading dialog and
 * calls LoadExchangeRedBeg. The answer's msg is toasted and the screen closes on CODE_SUCCESS,
 * while CODE_AGAIN_LOGIN goes to loginAgain and returns before any toast.
 */
package com.ellaza.cxyg.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
 * 兑换红包 by its code.
 */
public class ExchangeRedPaketActivity extends BaseActivity {
	private EditText et_exchange_code;
	private LoadingDialog mLoadingDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_redpacket);
		initNav(true, getString(R.string.exchange_red_bag));
		initViews();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		et_exchange_code = (EditText) findViewById(R.id.et_exchange_code);
		findViewById(R.id.tv_exchange_now).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onCreate never calls initDatas here, so nothing is sent until the user taps this
				// button.
				initDatas();
			}
		});
	}

	@Override
	protected void initDatas() {
		// Trimmed, so a code of only spaces counts as empty and never reaches the server.
		String number = et_exchange_code.getText().toString().trim();
		if (number.length() == 0) {
			Toast.makeText(mContext, R.string.peleas_input_num, Toast.LENGTH_SHORT).show();
			return;
		}
		mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(mContext).LoadExchangeRedBeg(number, new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					int code = json.getInt("code");
					if (code == AppCode.CODE_AGAIN_LOGIN) {
						loginAgain();
						return;
					}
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
}
