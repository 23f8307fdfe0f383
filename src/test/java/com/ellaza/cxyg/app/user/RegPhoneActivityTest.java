/*
 * Covers the first registration step, where the user gives a phone number, the picture code and
 * agreement before a text code is sent. Every test queues PICTURE, whose ifOpen 1 makes the
 * picture-code row show. fill sets the phone, the picture code and the agreement box together. A
 * sent code opens the second step with the phone in KEY_PHONE and closes this screen, while a
 * refused code fetches a fresh picture.
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.RegActivity;
import com.ellaza.cxyg.app.activity.user.RegPhoneActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegPhoneActivityTest extends AppTestCase {

	private static final String PICTURE = ok("{\"numId\":\"n1\",\"imgCode\":\"http://x/c.png\",\"ifOpen\":\"1\"}");

	private static void fill(RegPhoneActivity a, String phone, String code, boolean agree) {
		((EditText) a.findViewById(R.id.EditText_phone)).setText(phone);
		((EditText) a.findViewById(R.id.edit_code)).setText(code);
		((CheckBox) a.findViewById(R.id.cb_isagree)).setChecked(agree);
	}

	@Test
	public void aPhoneWithThePictureCodeOpensTheCodeStep() {
		// The send reply is ok with an empty string as its data.
		server.reply("app/user/imageCode", PICTURE).reply("app/user/sendCode", ok("\"\""));
		RegPhoneActivity a = open(RegPhoneActivity.class);
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_imgCode).getVisibility());
		fill(a, "13800000000", "ab12", true);
		tap(a.findViewById(R.id.Btn_reg));
		assertEquals("13800000000", server.last("app/user/sendCode").get("mobile"));
		assertEquals("ab12", server.last("app/user/sendCode").get("imgcode"));
		assertEquals("n1", server.last("app/user/sendCode").get("numid"));
		Intent step = next(a);
		assertEquals(RegActivity.class.getName(), step.getComponent().getClassName());
		assertEquals("13800000000", step.getStringExtra("KEY_PHONE"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void theFormAsksForPhoneCodeAndAgreement() {
		server.reply("app/user/imageCode", PICTURE);
		RegPhoneActivity a = open(RegPhoneActivity.class);
		// The checks run in the order phone, code, agreement. Each fill breaks just one of them,
		// so each toast can be seen in turn.
		fill(a, "", "ab12", true);
		tap(a.findViewById(R.id.Btn_reg));
		assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
		fill(a, "13800000000", "", true);
		tap(a.findViewById(R.id.Btn_reg));
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		fill(a, "13800000000", "ab12", false);
		tap(a.findViewById(R.id.Btn_reg));
		assertEquals("未同意服务协议", ShadowToast.getTextOfLatestToast());
		assertNull(server.last("app/user/sendCode"));
	}

	@Test
	public void aRefusedCodeToastsAndLoadsANewPicture() {
		server.reply("app/user/imageCode", PICTURE).reply("app/user/sendCode", "{\"code\":400,\"msg\":\"验证码错误\"}");
		RegPhoneActivity a = open(RegPhoneActivity.class);
		fill(a, "13800000000", "zz", true);
		tap(a.findViewById(R.id.Btn_reg));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// A refusal is expected to fetch a second picture, clear the typed code and start no next
		// screen.
		assertEquals(2, server.requests("app/user/imageCode").size());
		assertEquals("", ((EditText) a.findViewById(R.id.edit_code)).getText().toString());
		assertNull(next(a));
	}

	@Test
	public void theAgreementRowOpensTheServicePage() {
		// The data of the service reply is the page address that is passed on as KEY_URL.
		server.reply("app/user/imageCode", PICTURE).reply("app/home/service", ok("\"http://x/s.html\""));
		RegPhoneActivity a = open(RegPhoneActivity.class);
		tap(a.findViewById(R.id.ll_service_agree));
		Intent web = next(a);
		assertEquals("http://x/s.html", web.getStringExtra("KEY_URL"));
		assertEquals("服务协议", web.getStringExtra("KEY_TITLE"));
	}
}
