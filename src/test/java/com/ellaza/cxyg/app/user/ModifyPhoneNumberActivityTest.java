/*
 * Tests the phone number change screen. openWith() logs in and fills the number and code fields.
 * Tapping tv_get_security_code then asks app/home/phone for a code, and tapping tv_info posts
 * app/home/editPhone. A valid request starts a 60 s countdown on the code button, and invalid
 * input is rejected on the screen with a toast, so neither endpoint is called.
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.ModifyPhoneNumberActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Phone number. */
public class ModifyPhoneNumberActivityTest extends AppTestCase {

	private static ModifyPhoneNumberActivity openWith(String phone, String code) {
		login();
		ModifyPhoneNumberActivity a = open(ModifyPhoneNumberActivity.class);
		((EditText) a.findViewById(R.id.et_phone_number)).setText(phone);
		((EditText) a.findViewById(R.id.et_security_code)).setText(code);
		return a;
	}

	@Test
	public void aCodeSentToTheNewNumberSavesIt() {
		// reply returns the server, so both answers are registered in one chain before the screen
		// opens.
		server.reply("app/home/phone", "{\"code\":200,\"msg\":\"已发送\"}").reply("app/home/editPhone", "{\"code\":200,\"msg\":\"修改成功\"}");
		ModifyPhoneNumberActivity a = openWith("13900000000", "");
		tap(a.findViewById(R.id.tv_get_security_code));
		assertEquals("13900000000", server.last("app/home/phone").get("mobile"));
		assertEquals("7", server.last("app/home/phone").get("yhid"));
		assertEquals("已发送", ShadowToast.getTextOfLatestToast());
		// The button counts down from 60 and stays disabled; idling the looper for 60 s brings its
		// label back.
		assertEquals("正在获取（60）", text(a, R.id.tv_get_security_code));
		assertFalse(a.findViewById(R.id.tv_get_security_code).isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("获取验证码", text(a, R.id.tv_get_security_code));
		((EditText) a.findViewById(R.id.et_security_code)).setText("123456");
		tap(a.findViewById(R.id.tv_info));
		assertEquals("13900000000", server.last("app/home/editPhone").get("mobile"));
		assertEquals("123456", server.last("app/home/editPhone").get("yzm"));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void aWrongNumberOrAnEmptyCodeIsTold() {
		// 1390000 has seven digits, fewer than the eleven in 13900000000, so the code request is
		// refused on the screen.
		ModifyPhoneNumberActivity a = openWith("1390000", "123456");
		tap(a.findViewById(R.id.tv_get_security_code));
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		tap(a.findViewById(R.id.tv_info));
		// Saving with the same bad number shows a second toast, which makes two toasts, before the
		// empty code is tried.
		assertEquals(2, ShadowToast.shownToastCount());
		((EditText) a.findViewById(R.id.et_phone_number)).setText("13900000000");
		((EditText) a.findViewById(R.id.et_security_code)).setText("");
		tap(a.findViewById(R.id.tv_info));
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		assertNull(server.last("app/home/phone"));
		assertNull(server.last("app/home/editPhone"));
	}
}
