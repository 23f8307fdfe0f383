/*
 * Checks that AliPayUtil.pay signs the order with the given RSA key and passes the SDK's answer to
 * the handler. It also checks that PayResult reads the three brace-wrapped parts and gives null
 * for null or unparsable input.
 */
package com.ellaza.cxyg.pay.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.ellaza.cxyg.app.AppTestCase;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AliPayUtilTest extends AppTestCase {

	private String answer;

	@Test
	public void theOrderIsSignedWithTheKeyAndTheSdkAnswerReachesTheHandler() throws Exception {
		// A fresh key pair lets the test verify the signature with the public half; the private
		// half goes in as Base64 of its encoded form.
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		String key = Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP);
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answer = (String) msg.obj;
			}
		};
		AliPayUtil.pay("2088", "shop@example", "充值", "余额", "20.00", "http://notify", "N1", key, handler,
				Robolectric.buildActivity(Activity.class).get());
		// The answer arrives through the handler, so the test waits until handleMessage has stored
		// it.
		await(() -> answer != null);

		// 6001 is the stub PayTask's default answer when no nextResult is set.
		assertEquals("6001", new PayResult(answer).getResultStatus());
		String order = PayTask.lastOrderInfo;
		assertTrue(order.contains("out_trade_no=\"N1\"") && order.contains("total_fee=\"20.00\""));
		int at = order.indexOf("&sign=\"");
		// The signature sits URL-encoded between &sign=" and the next quote; +7 skips that
		// seven-character prefix, and everything before it is the signed text.
		String sign = URLDecoder.decode(order.substring(at + 7, order.indexOf('"', at + 7)), "UTF-8");
		Signature check = Signature.getInstance("SHA1WithRSA");
		check.initVerify(keys.getPublic());
		check.update(order.substring(0, at).getBytes("UTF-8"));
		assertTrue(check.verify(Base64.decode(sign, Base64.DEFAULT)));
	}

	@Test
	public void payResultReadsEachPartAndToleratesGarbage() {
		PayResult paid = new PayResult("resultStatus={9000};memo={成功};result={ok}");
		assertEquals("9000", paid.getResultStatus());
		assertEquals("成功", paid.getMemo());
		assertEquals("ok", paid.getResult());
		assertNull(new PayResult(null).getResultStatus());
		assertNull(new PayResult("garbage").getResultStatus());
	}
}
