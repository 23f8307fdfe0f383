/*
 * Drives the VIP recharge screen. It reads the offer from intent extras and loads the price and
 * pay methods. On a confirmed recharge it asks the server for an order, hands it to Alipay or
 * WeChat, reports the outcome to the callback request and shows the server's answer. Tests poll
 * for that callback request with await before checking the dialog it leads to.
 */
package com.ellaza.cxyg.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.home.special.SpecialRechargeActivity;
import com.ellaza.cxyg.app.activity.user.MyRedPacketActivity;
import com.ellaza.cxyg.app.activity.user.bean.RechangeBean;
import com.ellaza.cxyg.app.util.ClickUtil;
import com.ellaza.cxyg.app.wxapi.WXPayEntryActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The VIP recharge of a special offer; the pay stand-ins answer unpaid unless a test says paid. */
public class SpecialRechargeActivityTest extends AppTestCase {

	/**
	 * An order reply with key K1 and Alipay fields for a fee of 30. The key comes back as the
	 * callback's order parameter.
	 */
	private static final String ALIPAY = ok("{\"obj\":{\"key\":\"K1\"},\"alipayObj\":{\"partner\":\"p\",\"out_trade_no\":\"K1\",\"total_fee\":\"30\"}}");

	/**
	 * Kept so a test can pause and resume the same screen after the WeChat entry screen finishes.
	 */
	private ActivityController<SpecialRechargeActivity> controller;

	@Before
	public void noRecentClick() throws Exception {
		// the 2 s guard of the recharge button is one static clock for the whole app
		Field last = ClickUtil.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		// The field is static, so the receiver is null. Setting it to 0 keeps a tap in one test
		// from being refused as too soon after a tap in another.
		last.setLong(null, 0);
	}

	@After
	public void unpaid() {
		// Resetting this keeps a paid answer set by one test from reaching the next test.
		PayTask.nextResult = null;
	}

	private SpecialRechargeActivity open() {
		login();
		server.reply("app/home/tovip", ok("{\"money\":\"30\",\"paylist\":[{\"pay_class\":\"alipay\"},{\"pay_class\":\"app_wxpay\"}]}"));
		// The screen is built here instead of through the inherited open, so that the controller
		// is kept for pause and resume.
		controller = Robolectric.buildActivity(SpecialRechargeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				SpecialRechargeActivity.class).putExtra("URL", "http://t/3.png").putExtra("TITLE1", "VIP").putExtra("TITLE2", "尊享"));
		controller.setup();
		// settle lets the tovip reply reach the views before the test reads them.
		settle();
		return controller.get();
	}

	private static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	/** Taps the recharge button and confirms. */
	private static void recharge(SpecialRechargeActivity activity) {
		// The button only opens a confirm dialog. The order request goes out when its tv_true
		// button is tapped.
		tap(activity.findViewById(R.id.tv_recharge_now));
		assertEquals("确定要充值吗？", dialogText(R.id.tv_msg));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_true));
	}

	/**
	 * Waits until the callback request has arrived, then settles so that the dialog opened by its
	 * reply is showing.
	 */
	private static void awaitCallback() {
		await(() -> server.last("app/home/appcalback") != null);
		settle();
	}

	@Test
	public void theOfferAndPayMethodsShowAndAnUnpaidAlipayRechargeEndsOnTheServersMessage() {
		SpecialRechargeActivity activity = open();
		assertEquals("c7", server.last("app/home/tovip").get("code"));
		assertEquals("VIP", text(activity, R.id.tv_vipname));
		assertEquals("尊享", text(activity, R.id.tv_vip_explain));
		assertEquals("¥30", text(activity, R.id.tv_howmuch));
		ListView list = (ListView) activity.findViewById(R.id.recharge_listview);
		assertEquals("微信支付", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.choose_name)).getText().toString());
		// The first pay method starts out chosen, so a recharge without a pick uses alipay.
		assertTrue(((RechangeBean) list.getAdapter().getItem(0)).isChoose());

		server.reply("app/home/vipcharge", ALIPAY);
		server.reply("app/home/appcalback", "{\"code\":400,\"data\":\"0\",\"msg\":\"充值未完成\"}");
		recharge(activity);
		// The amount toast appears right after the confirmation, before any payment result.
		assertEquals("充值金额为：30", ShadowToast.getTextOfLatestToast());
		assertEquals("alipay", server.last("app/home/vipcharge").get("zhifu"));
		awaitCallback();
		assertEquals("K1", server.last("app/home/appcalback").get("order"));
		// An unpaid answer is reported with status 0, and the msg from the reply is shown. The
		// dialog's ok button then closes the screen.
		assertEquals("0", server.last("app/home/appcalback").get("status"));
		assertEquals("充值未完成", dialogText(R.id.tv_msg));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aPaidRechargeOffersTheGiftPackets() {
		MyApp.IsShouChong = "0";
		// With this result string the Alipay step answers paid, as the callback's status of 1
		// confirms.
		PayTask.nextResult = "resultStatus={9000};memo={};result={}";
		SpecialRechargeActivity activity = open();
		server.reply("app/home/vipcharge", ALIPAY);
		server.reply("app/home/appcalback", ok("\"1\""));
		recharge(activity);
		awaitCallback();
		assertEquals("1", server.last("app/home/appcalback").get("status"));
		// A paid recharge also turns IsShouChong from 0 to 1.
		assertEquals("1", MyApp.IsShouChong);
		assertEquals("查看礼包", dialogText(R.id.tv_ok));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
		Intent intent = next(activity);
		assertEquals(MyRedPacketActivity.class.getName(), intent.getComponent().getClassName());
		// The gift button opens the red packet screen with SELECT 2 and Alert_Dialog 0, and this
		// screen closes.
		assertEquals(2, intent.getIntExtra("SELECT", 0));
		assertEquals("0", intent.getStringExtra("Alert_Dialog"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aCancelledWeChatPaymentIsToastedAndReportedUnpaid() {
		SpecialRechargeActivity activity = open();
		ListView list = (ListView) activity.findViewById(R.id.recharge_listview);
		// Picking position 1 moves the choice to WeChat and clears the first method.
		list.performItemClick(null, 1, 1);
		assertFalse(((RechangeBean) list.getAdapter().getItem(0)).isChoose());
		server.reply("app/home/vipcharge", ok("{\"obj\":{\"key\":\"K2\"},\"weChatObj\":{\"appid\":\"wx1\",\"partnerid\":\"p\","
				+ "\"prepayid\":\"pp\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}}"));
		server.reply("app/home/appcalback", "{\"code\":400,\"data\":\"0\",\"msg\":\"支付未完成\"}");
		recharge(activity);
		assertEquals("app_wxpay", server.last("app/home/vipcharge").get("zhifu"));

		// the phone's part: WeChat answers to its entry screen, then the recharge screen comes back
		Intent answer = next(activity);
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		// The entry screen finishes at once. Pausing and resuming the recharge screen afterwards
		// is what produces the failure toast and the status-0 callback.
		assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get().isFinishing());
		controller.pause().resume();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		awaitCallback();
		assertEquals("K2", server.last("app/home/appcalback").get("order"));
		assertEquals("0", server.last("app/home/appcalback").get("status"));
		assertEquals("支付未完成", dialogText(R.id.tv_msg));
	}

	@Test
	public void aRefusedOrderIsToasted() {
		SpecialRechargeActivity activity = open();
		server.reply("app/home/vipcharge", "{\"code\":400,\"msg\":\"暂不支持该支付方式\"}");
		recharge(activity);
		assertEquals("暂不支持该支付方式", ShadowToast.getTextOfLatestToast());
		// A refused order stops before any payment, so no callback is sent.
		assertNull(server.last("app/home/appcalback"));
	}

	@Test
	public void anExpiredLoginOpensLoginAndCloses() {
		login();
		server.reply("app/home/tovip", "{\"code\":302,\"msg\":\"请登录\"}");
		// Uses the inherited open with no extras. A 302 from tovip opens login, clears uid and
		// finishes the screen.
		SpecialRechargeActivity activity = open(SpecialRechargeActivity.class);
		assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
		assertNull(MyApp.uid);
		assertTrue(activity.isFinishing());
	}
}
