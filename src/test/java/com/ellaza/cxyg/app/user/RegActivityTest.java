/*
 * Covers the second registration step. The screen gets the phone through the KEY_PHONE extra,
 * fetches a picture-code record on start and runs a 90 second resend countdown. It then submits
 * the code, nickname, password and referrer, and logs in with the same password. openReg queues
 * the picture-code reply, whose ifOpen value chooses whether a resend needs a picture code, and
 * fill sets all four text fields. Every test opens the screen through openReg, so each one starts
 * with the countdown already running.
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.RegActivity;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegActivityTest extends AppTestCase {

	private static RegActivity openReg(String ifOpen) {
		// numId n1 is the value a resend is later expected to send back as numid, and ifOpen "1"
		// makes a resend ask for a picture code first.
		server.reply("app/user/imageCode", ok("{\"numId\":\"n1\",\"imgCode\":\"http://x/c.png\",\"ifOpen\":\"" + ifOpen + "\"}"));
		return open(RegActivity.class, new Intent().putExtra("KEY_PHONE", "13800000000"));
	}

	private static void fill(RegActivity a, String acode, String name, String password, String recommend) {
		((EditText) a.findViewById(R.id.EditText_acode)).setText(acode);
		((EditText) a.findViewById(R.id.EditText_name)).setText(name);
		((EditText) a.findViewById(R.id.EditText_password)).setText(password);
		((EditText) a.findViewById(R.id.EditText_recommend)).setText(recommend);
	}

	private static void waitCountdown() {
		// Advances the main looper's clock by the full 90 seconds the label counts down from, so
		// the resend button is enabled afterwards.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
	}

	@Test
	public void registeringSendsTheDetailsThenLogsInAndCloses() {
		// Both replies are queued before opening, because a successful registration goes straight
		// on to the login request.
		server.reply("app/user/addUser", "{\"code\":200,\"msg\":\"注册成功\"}")
				.reply("app/user/userLogin", "{\"code\":200,\"msg\":\"登录成功\",\"data\":{\"uid\":\"9\",\"code\":\"c9\"}}");
		RegActivity a = openReg("0");
		assertEquals("13800000000", text(a, R.id.TextView_phone));
		// The countdown starts as soon as the screen opens, so the resend button is disabled from
		// the start.
		assertEquals("90秒后重发", text(a, R.id.Btn_acode));
		assertFalse(a.findViewById(R.id.Btn_acode).isEnabled());
		fill(a, "123456", "小明", "secret", "88");
		tap(a.findViewById(R.id.Btn_reg));
		Map<String, String> form = server.last("app/user/addUser");
		assertEquals("小明", form.get("nickname"));
		assertEquals("13800000000", form.get("mobile"));
		assertEquals("secret", form.get("password"));
		assertEquals("123456", form.get("code"));
		// The referrer field is sent as tid.
		assertEquals("88", form.get("tid"));
		// The login reuses the typed password, and its uid 9 becomes MyApp.uid.
		assertEquals("secret", server.last("app/user/userLogin").get("password"));
		assertEquals("9", MyApp.uid);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void theFormAsksForASixDigitCodeThenNameAndPassword() {
		RegActivity a = openReg("0");
		// A five-digit code fails the code check first. The next fill has a valid six-digit code
		// but an empty name, so it reaches the completeness check instead.
		fill(a, "12345", "小明", "secret", "");
		tap(a.findViewById(R.id.Btn_reg));
		assertEquals("请输入正确的验证码！", ShadowToast.getTextOfLatestToast());
		fill(a, "123456", "", "secret", "");
		tap(a.findViewById(R.id.Btn_reg));
		assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
		// Neither failed check reaches the server, so no registration request is recorded.
		assertNull(server.last("app/user/addUser"));
	}

	@Test
	public void aRefusedRegistrationToastsAndStays() {
		server.reply("app/user/addUser", "{\"code\":400,\"msg\":\"验证码错误\"}");
		RegActivity a = openReg("0");
		fill(a, "123456", "小明", "secret", "");
		tap(a.findViewById(R.id.Btn_reg));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// A refused registration must not go on to log in.
		assertNull(server.last("app/user/userLogin"));
		assertFalse(a.isFinishing());
	}

	@Test
	public void afterTheCountdownTheCodeIsSentAgain() {
		server.reply("app/user/sendCode", "{\"code\":200,\"msg\":\"已发送\"}");
		RegActivity a = openReg("0");
		waitCountdown();
		assertEquals("重新发送", text(a, R.id.Btn_acode));
		assertTrue(a.findViewById(R.id.Btn_acode).isEnabled());
		tap(a.findViewById(R.id.Btn_acode));
		assertEquals("13800000000", server.last("app/user/sendCode").get("mobile"));
		// With ifOpen "0" the resend still carries imgcode, as an empty value.
		assertEquals("", server.last("app/user/sendCode").get("imgcode"));
		assertEquals("n1", server.last("app/user/sendCode").get("numid"));
		assertEquals("已发送", ShadowToast.getTextOfLatestToast());
		// A successful resend restarts the countdown.
		assertEquals("90秒后重发", text(a, R.id.Btn_acode));
	}

	@Test
	public void withThePictureCheckOnTheResendAsksForThePictureCode() {
		server.reply("app/user/sendCode", "{\"code\":200,\"msg\":\"已发送\"}");
		RegActivity a = openReg("1");
		waitCountdown();
		tap(a.findViewById(R.id.Btn_acode));
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// Confirming while the code field is empty is expected to toast a prompt for the code.
		tap(d.findViewById(R.id.dialog_btn_sure));
		assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
		((EditText) d.findViewById(R.id.edit_code)).setText("ab12");
		tap(d.findViewById(R.id.dialog_btn_sure));
		assertEquals("ab12", server.last("app/user/sendCode").get("imgcode"));
		// Once the code is sent with the typed picture code, the dialog closes.
		assertFalse(d.isShowing());
	}
}
