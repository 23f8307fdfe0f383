/*
 * Walks the three-step password recovery. Step one checks the phone and asks for a code, step two
 * checks the code, and step three sets the new password and returns to login. The intent each
 * screen starts is passed to the next open, so the phone and the code travel as extras and show up
 * again in later requests. A refused step toasts the server's message and starts nothing.
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.user.FindPwd1Activity;
import com.ellaza.cxyg.app.activity.user.FindPwd2Activity;
import com.ellaza.cxyg.app.activity.user.FindPwd3Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The three steps of finding a password. */
public class FindPwd1ActivityTest extends AppTestCase {

	/**
	 * Types a value into one screen's field and taps its submit button; all three steps use the
	 * same button id.
	 */
	private static void submit(Activity a, int field, String value) {
		((EditText) a.findViewById(field)).setText(value);
		tap(a.findViewById(R.id.Btn_submit));
	}

	@Test
	public void thePhoneThenTheCodeThenANewPasswordLeadBackToLogin() {
		// All four replies are queued before any screen opens; findpass and _checkcode answer with
		// an ok empty string, which is enough to move on.
		server.reply("app/user/findpass", ok("\"\"")).reply("app/user/send_code", "{\"code\":200,\"msg\":\"已发送\"}")
				.reply("app/user/_checkcode", ok("\"\"")).reply("app/user/editpass", "{\"code\":200,\"msg\":\"修改成功\"}");
		FindPwd1Activity one = open(FindPwd1Activity.class);
		submit(one, R.id.EditText_phone, "13800000000");
		assertEquals("13800000000", server.last("app/user/findpass").get("mobile"));
		// The same phone also goes to send_code, so an accepted phone triggers the code request
		// within step one.
		assertEquals("13800000000", server.last("app/user/send_code").get("mobile"));
		Intent toTwo = next(one);
		assertEquals(FindPwd2Activity.class.getName(), toTwo.getComponent().getClassName());

		FindPwd2Activity two = open(FindPwd2Activity.class, toTwo);
		submit(two, R.id.EditText_acode, "123456");
		assertEquals("13800000000", server.last("app/user/_checkcode").get("mobile"));
		assertEquals("123456", server.last("app/user/_checkcode").get("yzm"));
		Intent toThree = next(two);

		FindPwd3Activity three = open(FindPwd3Activity.class, toThree);
		submit(three, R.id.EditText_pwd, "newpass");
		assertEquals("13800000000", server.last("app/user/editpass").get("mobile"));
		// Step three still sends the step-two code as yzm, so toThree must carry both the phone
		// and the code.
		assertEquals("123456", server.last("app/user/editpass").get("yzm"));
		assertEquals("newpass", server.last("app/user/editpass").get("pass"));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), next(three).getComponent().getClassName());
		assertTrue(three.isFinishing());
	}

	@Test
	public void eachStepAsksForItsField() {
		// Each screen is opened bare, without the extras the flow would pass, because the
		// empty-field check comes first.
		submit(open(FindPwd1Activity.class), R.id.EditText_phone, "");
		assertEquals(text(R.string.please_input_phone_num), ShadowToast.getTextOfLatestToast());
		submit(open(FindPwd2Activity.class), R.id.EditText_acode, "");
		assertEquals(text(R.string.please_ture_verification_code), ShadowToast.getTextOfLatestToast());
		submit(open(FindPwd3Activity.class), R.id.EditText_pwd, "");
		assertEquals(text(R.string.please_input_pass), ShadowToast.getTextOfLatestToast());
		// The findpass check shows that step one's empty check stops before any request is made.
		assertNull(server.last("app/user/findpass"));
	}

	@Test
	public void anUnknownPhoneOrAWrongCodeIsToldAndGoesNoFurther() {
		server.reply("app/user/findpass", "{\"code\":400,\"msg\":\"该手机号未注册\"}")
				.reply("app/user/_checkcode", "{\"code\":400,\"msg\":\"验证码错误\"}");
		FindPwd1Activity one = open(FindPwd1Activity.class);
		submit(one, R.id.EditText_phone, "13800000000");
		assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
		// A refused phone skips send_code as well as the next step.
		assertNull(server.last("app/user/send_code"));
		assertNull(next(one));
		// Step two is opened with only KEY_PHONE, as step one would pass it.
		FindPwd2Activity two = open(FindPwd2Activity.class, new Intent().putExtra("KEY_PHONE", "13800000000"));
		submit(two, R.id.EditText_acode, "000000");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(next(two));
	}

	/**
	 * Resolves a string resource through the application, since the screens in the empty-field
	 * test are opened inline and not kept.
	 */
	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
