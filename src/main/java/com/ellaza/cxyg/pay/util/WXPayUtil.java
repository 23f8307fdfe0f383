/*
 * Builds a PayReq from the server's prepay fields and sends it to WeChat. The app id is registered
 * first, and any return value from sendReq is ignored.
 */
package com.ellaza.cxyg.pay.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** WeChat app payment; the result arrives in wxapi.WXPayEntryActivity. */
public class WXPayUtil {

	public static void pay(Context ctx, String appId, String partnerId, String prepayId, String packageValue,
			String nonceStr, String timeStamp, String sign) {
		IWXAPI api = WXAPIFactory.createWXAPI(ctx, appId);
		api.registerApp(appId);
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.packageValue = packageValue;
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.sign = sign;
		api.sendReq(req);
	}
}
