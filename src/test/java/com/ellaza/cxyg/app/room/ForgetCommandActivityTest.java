/*
 * Checks the room password reset form for room 1001: sending a code to a phone, the resend wait,
 * the checks on each field and the save request. form logs in, opens the screen and fills its four
 * fields. refused taps save, then asserts the toast and that app/home/forget_pass was never
 * called.
 */
package com.ellaza.cxyg.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.room.ForgetCommandActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ForgetCommandActivityTest extends AppTestCase {

	/**
	 * Empty strings leave a field blank, so each test fills only what it needs.
	 */
	private static ForgetCommandActivity form(String phone, String code, String pass, String again) {
		login();
		ForgetCommandActivity a = open(ForgetCommandActivity.class, new Intent().putExtra("KEY_HOUSENUM", "1001"));
		((EditText) a.findViewById(R.id.et_phone_number)).setText(phone);
		((EditText) a.findViewById(R.id.et_security_code)).setText(code);
		((EditText) a.findViewById(R.id.et_new_command)).setText(pass);
		((EditText) a.findViewById(R.id.et_new_recommand)).setText(again);
		return a;
	}

	private static void refused(ForgetCommandActivity a, String toast) {
		tap(a.findViewById(R.id.tv_info));
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		// A null last request means validation stopped the save before anything was sent.
		assertNull(server.last("app/home/forget_pass"));
	}

	@Test
	public void aCodeIsSentToThePhoneAndTheButtonWaitsAMinute() {
		ForgetCommandActivity a = form("13800000000", "", "", "");
		assertEquals("忘记口令", text(a, R.id.Nav_title));
		server.reply("app/home/phone", "{\"code\":200,\"msg\":\"验证码已发送\"}");
		tap(a.findViewById(R.id.tv_get_security_code));
		assertEquals("13800000000", server.last("app/home/phone").get("mobile"));
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		// The code button is disabled as soon as the send succeeds.
		assertFalse(a.findViewById(R.id.tv_get_security_code).isEnabled());
		// One second in, the label shows 60; after 60 more seconds the wait is over and the label
		// and enabled state are back.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("正在获取（60）", text(a, R.id.tv_get_security_code));
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertEquals("获取验证码", text(a, R.id.tv_get_security_code));
		assertTrue(a.findViewById(R.id.tv_get_security_code).isEnabled());
	}

	@Test
	public void aWrongPhoneGetsNoCodeAndARefusedOneShowsTheMessage() {
		// Ten digits starting with 2 fail the phone check, so no code request is made.
		ForgetCommandActivity a = form("2380000000", "", "", "");
		tap(a.findViewById(R.id.tv_get_security_code));
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertNull(server.last("app/home/phone"));
		((EditText) a.findViewById(R.id.et_phone_number)).setText("13800000000");
		server.reply("app/home/phone", "{\"code\":400,\"msg\":\"发送太频繁\"}");
		tap(a.findViewById(R.id.tv_get_security_code));
		assertEquals("发送太频繁", ShadowToast.getTextOfLatestToast());
		// A refused send does not start the wait, so the button stays usable.
		assertTrue(a.findViewById(R.id.tv_get_security_code).isEnabled());
	}

	@Test
	public void theNewPasswordIsSavedWithTheCodeAndTheScreenClosesOnlyOnSuccess() {
		ForgetCommandActivity a = form("13800000000", "4321", "222222", "222222");
		// A rejected code keeps the form open; only the 200 reply below closes it.
		server.reply("app/home/forget_pass", "{\"code\":400,\"msg\":\"验证码错误\"}");
		tap(a.findViewById(R.id.tv_info));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		server.reply("app/home/forget_pass", "{\"code\":200,\"msg\":\"修改成功\"}");
		tap(a.findViewById(R.id.tv_info));
		assertEquals("13800000000", server.last("app/home/forget_pass").get("phonenumber"));
		assertEquals("4321", server.last("app/home/forget_pass").get("securitycode"));
		assertEquals("222222", server.last("app/home/forget_pass").get("pass"));
		// The room number from the KEY_HOUSENUM extra travels as number.
		assertEquals("1001", server.last("app/home/forget_pass").get("number"));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void everyFieldIsNeededAndThePasswordsMustMatch() {
		ForgetCommandActivity a = form("", "", "", "");
		// Fields are checked in order: phone, code, new password, repeat, then match. Each step is
		// only reached once the previous field is filled.
		refused(a, "请输入手机号");
		((EditText) a.findViewById(R.id.et_phone_number)).setText("13800000000");
		refused(a, "请输入验证码");
		((EditText) a.findViewById(R.id.et_security_code)).setText("4321");
		refused(a, "请输入新口令");
		((EditText) a.findViewById(R.id.et_new_command)).setText("222222");
		refused(a, "请再次输入新口令");
		((EditText) a.findViewById(R.id.et_new_recommand)).setText("333333");
		refused(a, "两次口令输入不一致");
	}
}
