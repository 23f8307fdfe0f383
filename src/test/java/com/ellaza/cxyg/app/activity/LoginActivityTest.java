/*
 * Tests LoginActivity against AppTestCase's server. openLogin registers the app/mobile/morevalid
 * reply, whose qqcode and wxcode flags decide which third-party login rows show, and then opens
 * the screen. Most taps go through tapLater, which first sets ClickUtil's private static
 * lastClickTime to 0 by reflection. Because that field is static, a tap accepted in one test or
 * step would otherwise block the next tap. The tests cover a successful login, empty fields, a
 * refused login, double taps, register and forget, the service agreement, and third-party sign-in.
 */
package com.ellaza.cxyg.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MainActivity;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.FindPwd1Activity;
import com.ellaza.cxyg.app.activity.user.RegPhoneActivity;
import com.ellaza.cxyg.app.util.ClickUtil;
import com.ellaza.cxyg.app.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestCase {

	/**
	 * The reply is registered before open() because the screen's visibility is checked straight
	 * after opening, so the switches must already be applied.
	 */
	private LoginActivity openLogin(String switches) {
		server.reply("app/mobile/morevalid", switches);
		return open(LoginActivity.class);
	}

	/** Taps as a user does a second or more after the last accepted tap (the screen drops quicker ones). */
	private static void tapLater(View view) {
		// The reset has to come before the tap; the other order would leave the tap to be judged
		// against the previous one.
		forgetLastTap();
		tap(view);
	}

	private static void forgetLastTap() {
		try {
			// Needs a static long field by this name; setLong with a null target writes a static
			// field. Any reflection failure becomes an IllegalStateException.
			java.lang.reflect.Field last = ClickUtil.class.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(null, 0L);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Fills the two fields without tapping; an empty string leaves that field blank.
	 */
	private static void type(LoginActivity a, String name, String password) {
		((EditText) a.findViewById(R.id.login_name)).setText(name);
		((EditText) a.findViewById(R.id.login_password)).setText(password);
	}

	@Test
	public void aLoginKeepsTheUserAndOpensTheUserTab() {
		server.reply("app/user/userLogin", "{\"code\":200,\"msg\":\"登录成功\",\"data\":{\"uid\":\"9\",\"code\":\"c9\"}}");
		// qqcode 1 with wxcode 0 shows the third-party block with only the QQ row; the sina row
		// stays hidden whatever the flags are.
		LoginActivity a = openLogin(ok("{\"qqcode\":\"1\",\"wxcode\":\"0\"}"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_disanfang).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_qq).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.layout_wx).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.layout_sina).getVisibility());
		type(a, "13800000000", "secret");
		tapLater(a.findViewById(R.id.login_login));
		assertEquals("13800000000", server.last("app/user/userLogin").get("mobile"));
		assertEquals("secret", server.last("app/user/userLogin").get("password"));
		// The uid and code from the reply's data are kept in the MyApp statics, and the uid is
		// also stored in SharedPreferences under "UID".
		assertEquals("9", MyApp.uid);
		assertEquals("c9", MyApp.code);
		assertEquals("9", SharedPreferencesUtil.read(a, "UID"));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		Intent main = next(a);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// KEY_ACTION 4 is the value this test's name ties to the user tab.
		assertEquals(4, main.getIntExtra("KEY_ACTION", -1));
	}

	@Test
	public void anEmptyNameOrPasswordIsToldAndNothingIsSent() {
		LoginActivity a = openLogin(ok("{\"qqcode\":\"0\",\"wxcode\":\"0\"}"));
		// With both flags 0, the whole third-party block is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.layout_disanfang).getVisibility());
		// An empty name is refused first, then a filled name with an empty password; each gets its
		// own toast and sends no request.
		tapLater(a.findViewById(R.id.login_login));
		assertEquals("请输入账号！", ShadowToast.getTextOfLatestToast());
		type(a, "13800000000", "");
		tapLater(a.findViewById(R.id.login_login));
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		assertNull(server.last("app/user/userLogin"));
	}

	@Test
	public void aRefusedLoginShowsTheServerMessageInADialog() {
		server.reply("app/user/userLogin", "{\"code\":400,\"msg\":\"密码错误\"}");
		LoginActivity a = openLogin(ok("{\"qqcode\":\"1\",\"wxcode\":\"1\"}"));
		type(a, "13800000000", "bad");
		tapLater(a.findViewById(R.id.login_login));
		// Code 400 shows the server's msg in the dialog's tv_msg, keeps no user and opens no
		// screen.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("密码错误", ((TextView) d.findViewById(R.id.tv_msg)).getText().toString());
		assertNull(MyApp.uid);
		assertNull(next(a));
	}

	@Test
	public void tapsLessThanASecondApartAreDropped() throws InterruptedException {
		server.reply("app/user/userLogin", "{\"code\":400,\"msg\":\"密码错误\"}");
		LoginActivity a = openLogin(ok("{\"qqcode\":\"1\",\"wxcode\":\"1\"}"));
		type(a, "13800000000", "bad");
		View login = a.findViewById(R.id.login_login);
		// Reset only once, so the second of two back-to-back clicks falls inside the one-second
		// gap and is dropped, leaving 1 request.
		forgetLastTap();
		login.performClick();
		login.performClick();
		settle();
		assertEquals(1, server.requests("app/user/userLogin").size());
		// 1100 ms of real time, just over the one-second gap, so the plain tap that follows is
		// accepted and makes the count 2.
		Thread.sleep(1100);
		tap(login);
		assertEquals(2, server.requests("app/user/userLogin").size());
	}

	@Test
	public void registerClosesTheLoginAndForgetKeepsIt() {
		LoginActivity a = openLogin(ok("{\"qqcode\":\"1\",\"wxcode\":\"1\"}"));
		// Forget password leaves the login screen open; register finishes it.
		tapLater(a.findViewById(R.id.login_forget));
		assertEquals(FindPwd1Activity.class.getName(), next(a).getComponent().getClassName());
		assertFalse(a.isFinishing());
		tapLater(a.findViewById(R.id.login_register));
		assertEquals(RegPhoneActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void theServiceAgreementOpensInTheWebPage() {
		// The reply body is a JSON string, and its URL is passed on as KEY_URL together with the
		// title 服务协议.
		server.reply("app/home/service", ok("\"http://x/service.html\""));
		LoginActivity a = openLogin(ok("{\"qqcode\":\"1\",\"wxcode\":\"1\"}"));
		tapLater(a.findViewById(R.id.tv_service_agree));
		Intent web = next(a);
		assertEquals(InnerWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://x/service.html", web.getStringExtra("KEY_URL"));
		assertEquals("服务协议", web.getStringExtra("KEY_TITLE"));
	}

	@Test
	public void qqSignInIsNotAvailableAndSendsNothing() {
		LoginActivity a = openLogin(ok("{\"qqcode\":\"1\",\"wxcode\":\"1\"}"));
		// The QQ tap ends with the 授权失败 toast and no dialog left showing.
		tapLater(a.findViewById(R.id.iv_qq_login));
		assertEquals("授权失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		tapLater(a.findViewById(R.id.iv_wechat_login));
		// the user backs out of the platform's page: its dialog is up as the tap left it
		ShadowDialog.getLatestDialog().show();
		// Calls the activity's own onCancel for the WeChat platform with the authorizing action,
		// as the platform would after the user backs out.
		a.onCancel(ShareSDK.getPlatform(Wechat.NAME), Platform.ACTION_AUTHORIZING);
		settle();
		assertEquals("取消授权！", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Neither path sends the callback request or logs a user in.
		assertNull(server.last("app/user/callback"));
		assertNull(MyApp.uid);
		assertNull(next(a));
	}
}
