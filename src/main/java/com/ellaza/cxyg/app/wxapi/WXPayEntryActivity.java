package com.ellaza.cxyg.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ellaza.cxyg.app.manager.ActivityManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives WeChat's pay result. It registers itself with ActivityManager and closes; the paying
 * screen picks it up in onResume and reads getErrCode() (0 paid, -1 error, -2 cancelled).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;
	/**
	 * Until onResp runs, getErrCode reports -1, so a screen that reads this instance before any
	 * result treats the payment as an error.
	 */
	private int errCode = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, null);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the newest WeChat intent instead of the one this activity
		// was created with.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		errCode = resp.errCode;
		// Registered before finish so the paying screen can still find this instance and read
		// errCode after it has closed.
		ActivityManager.getInstance().addActivity(this);
		finish();
	}

	public int getErrCode() {
		return errCode;
	}
}
