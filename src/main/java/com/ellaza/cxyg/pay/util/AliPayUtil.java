package com.ellaza.cxyg.pay.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Alipay mobile payment: builds and signs the order string, pays through the SDK off the main
 * thread and hands the SDK's result string to the handler as msg.obj.
 */
public class AliPayUtil {
	public static final int SDK_PAY_FLAG = 1;

	public static void pay(String partner, String sellerId, String subject, String body, String totalFee,
			String notifyUrl, String outTradeNo, String rsaPrivate, final Handler handler, final Activity activity) {
		// The signature covers exactly this string, so any change to field order, quoting or the
		// fixed values changes what gets signed.
		String orderInfo = "partner=\"" + partner + "\"&seller_id=\"" + sellerId + "\"&out_trade_no=\"" + outTradeNo
				+ "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + totalFee
				+ "\"&notify_url=\"" + notifyUrl + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"&it_b_pay=\"30m\"&return_url=\"m.alipay.com\"";
		// sign and sign_type are appended after signing, so they are not part of the signed
		// content.
		final String payInfo = orderInfo + "&sign=\"" + sign(orderInfo, rsaPrivate) + "\"&sign_type=\"RSA\"";
		// PayTask.pay blocks until the user is done, so it runs on its own thread; the result
		// reaches the caller only through the handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				// Receivers tell this message apart by SDK_PAY_FLAG and parse msg.obj with
				// PayResult.
				msg.what = SDK_PAY_FLAG;
				msg.obj = new PayTask(activity).pay(payInfo, true);
				handler.sendMessage(msg);
			}
		}).start();
	}

	/** SHA1withRSA with the PKCS8 key, Base64 and URL-encoded; "" when the key is unusable. */
	private static String sign(String content, String privateKey) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the Base64 on one line, and URL-encoding escapes '+', '/' and '=' so
			// the value survives inside the '&'-joined order string.
			return URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
