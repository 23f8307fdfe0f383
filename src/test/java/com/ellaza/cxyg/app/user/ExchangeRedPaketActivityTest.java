/*
 * Checks the code-exchange screen, which posts the entered code, trimmed, to app/home/gethongbao
 * along with the user's code, and lets the reply decide what happens next. A code 200 reply toasts
 * and closes the screen, another code toasts and keeps it open, and 302 clears the login and opens
 * the login screen. An empty entry sends nothing.
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.user.ExchangeRedPaketActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ExchangeRedPaketActivityTest extends AppTestCase {

	/**
	 * Logs in, types the code, queues the reply and then taps exchange, so the reply is already in
	 * place when the request goes out.
	 */
	private static ExchangeRedPaketActivity exchange(String code, String reply) {
		login();
		ExchangeRedPaketActivity a = open(ExchangeRedPaketActivity.class);
		((EditText) a.findViewById(R.id.et_exchange_code)).setText(code);
		server.reply("app/home/gethongbao", reply);
		tap(a.findViewById(R.id.tv_exchange_now));
		return a;
	}

	@Test
	public void aCodeIsExchangedAndTheScreenCloses() {
		// The padded entry " AB12 " is sent as AB12, and the user's code goes along as c7.
		ExchangeRedPaketActivity a = exchange(" AB12 ", "{\"code\":200,\"msg\":\"兑换成功\"}");
		assertEquals("AB12", server.last("app/home/gethongbao").get("number"));
		assertEquals("c7", server.last("app/home/gethongbao").get("code"));
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void aRefusedCodeShowsTheMessageAndStays() {
		ExchangeRedPaketActivity a = exchange("AB12", "{\"code\":400,\"msg\":\"兑换码无效\"}");
		assertEquals("兑换码无效", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void anEmptyCodeIsNotSent() {
		// The ok reply is queued but never used, because the empty check stops the request.
		ExchangeRedPaketActivity a = exchange("", ok("{}"));
		assertEquals(a.getString(R.string.peleas_input_num), ShadowToast.getTextOfLatestToast());
		assertNull(server.last("app/home/gethongbao"));
	}

	@Test
	public void anExpiredLoginOpensLogin() {
		ExchangeRedPaketActivity a = exchange("AB12", "{\"code\":302}");
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		// The 302 reply clears the stored uid as well as starting login.
		assertNull(MyApp.uid);
	}
}
