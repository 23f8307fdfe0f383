/*
 * Tests the recharge screen, which lists payment methods from app/home/userrecharge in reply
 * order: alipay, app_wxpay and jubaopay at positions 0 to 2. recharge() confirms the dialog and
 * posts app/home/addmoney with money and zhifu. The PAY_KEY answer then leads to one of three
 * paths: the Alipay task, the WeChat entry screen with a check on resume, or opening the jubaopay
 * page. Each path reports the order and status to app/home/appcalback and shows the answer in a
 * dialog, and a return through a deep link offers the first recharge gift.
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.room.bean.MemberDetailBean;
import com.ellaza.cxyg.app.activity.user.MyRedPacketActivity;
import com.ellaza.cxyg.app.activity.user.RechargeActivity;
import com.ellaza.cxyg.app.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RechargeActivityTest extends AppTestCase {

	/**
	 * One answer serves all three methods: obj.key is the order sent to appcalback, alipayObj's
	 * out_trade_no ends up in the Alipay order string, and jubaopayobj is the page opened for the
	 * third method.
	 */
	private static final String PAY_KEY = ok("{\"obj\":{\"key\":\"K2\"},\"alipayObj\":{\"out_trade_no\":\"T2\",\"rsa_private\":\"\"},"
			+ "\"weChatObj\":{\"appid\":\"wx\",\"package\":\"Sign=WXPay\"},\"jubaopayobj\":\"http://pay.example/j?o=K2\"}");

	/**
	 * Kept as a field so that the WeChat test can pause and resume the same screen after the entry
	 * screen has run.
	 */
	private ActivityController<RechargeActivity> controller;

	private RechargeActivity openRecharge(Intent intent) {
		login();
		server.reply("app/home/userrecharge", ok("[{\"pay_class\":\"alipay\"},{\"pay_class\":\"app_wxpay\"},{\"pay_class\":\"jubaopay\"}]"));
		// The intent's class is set here so that callers can pass a bare intent or a deep link
		// intent.
		controller = Robolectric.buildActivity(RechargeActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), RechargeActivity.class)).setup();
		settle();
		return controller.get();
	}

	/** Ends ClickUtil's 2 s guard against a double tap, which spans tests. */
	private static void allowClicks() {
		try {
			java.lang.reflect.Field last = com.ellaza.cxyg.app.util.ClickUtil.class.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			// If the guard subtracts this value from the current time in milliseconds, half of
			// Long.MIN_VALUE keeps the difference from wrapping: about 1.7e12 plus 4.6e18 stays
			// under Long.MAX_VALUE, which is about 9.2e18, and is still far longer than 2 s.
			last.setLong(null, Long.MIN_VALUE / 2);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Taps recharge and confirms the dialog; returns the recharge request. */
	private static Map<String, String> recharge(RechargeActivity a, String reply) {
		server.reply("app/home/addmoney", reply);
		// Reset before every tap, because taps in one test, and tests run back to back, fall
		// inside the guard window.
		allowClicks();
		tap(a.findViewById(R.id.tv_recharge_now));
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定要充值吗？", ((TextView) confirm.findViewById(R.id.tv_msg)).getText().toString());
		tap(confirm.findViewById(R.id.tv_true));
		return server.last("app/home/addmoney");
	}

	@Test
	public void anAmountPaidByAlipayComesBackUnpaidAndTheServersAnswerCloses() {
		RechargeActivity a = openRecharge(new Intent());
		assertEquals("c7", server.last("app/home/userrecharge").get("code"));
		tap(a.findViewById(R.id.tv_100));
		server.reply("app/home/appcalback", "{\"code\":200,\"data\":\"0\",\"msg\":\"充值未完成\"}");
		Map<String, String> sent = recharge(a, PAY_KEY);
		assertEquals("充值金额为：100", ShadowToast.getTextOfLatestToast());
		assertEquals("100", sent.get("money"));
		assertEquals("alipay", sent.get("zhifu"));
		// The callback is waited for rather than checked at once, because it is not yet recorded
		// when the tap returns.
		await(() -> server.last("app/home/appcalback") != null);
		assertTrue(PayTask.lastOrderInfo.contains("out_trade_no=\"T2\""));
		assertEquals("K2", server.last("app/home/appcalback").get("order"));
		assertEquals("0", server.last("app/home/appcalback").get("status"));
		Dialog answer = ShadowDialog.getLatestDialog();
		assertEquals("充值未完成", ((TextView) answer.findViewById(R.id.tv_msg)).getText().toString());
		tap(answer.findViewById(R.id.tv_ok));
		assertTrue(a.isFinishing());
	}

	@Test
	public void anotherAmountMustBeTyped() {
		RechargeActivity a = openRecharge(new Intent());
		EditText other = (EditText) a.findViewById(R.id.et_other);
		// Touching the other field selects a typed amount; while it is still empty, the recharge
		// is refused on the screen, no addmoney request is made, and recharge() returns null.
		other.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		recharge(a, PAY_KEY);
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		assertNull(server.last("app/home/addmoney"));
		other.setText("35");
		assertEquals("35", recharge(a, "{\"code\":400,\"msg\":\"金额有误\"}").get("money"));
		assertEquals("金额有误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weChatAnswersUnpaidThroughItsEntryScreen() {
		RechargeActivity a = openRecharge(new Intent().putExtra(RechargeActivity.MONEY, "50"));
		ListView methods = (ListView) a.findViewById(R.id.recharge_listview);
		// Position 1 in the method list is app_wxpay.
		methods.performItemClick(methods.getChildAt(1), 1, 1);
		Map<String, String> sent = recharge(a, PAY_KEY);
		assertEquals("50", sent.get("money"));
		assertEquals("app_wxpay", sent.get("zhifu"));
		Robolectric.buildActivity(WXPayEntryActivity.class, next(a)).setup();
		server.reply("app/home/appcalback", "{\"code\":200,\"data\":\"0\",\"msg\":\"支付已取消\"}");
		// Pausing and resuming, as happens on return from WeChat, triggers the status check that
		// sends status 0.
		controller.pause().resume();
		settle();
		assertEquals("0", server.last("app/home/appcalback").get("status"));
	}

	@Test
	public void aPayPageOpensItsUrlAndItsReturnOffersTheFirstRechargeGift() {
		RechargeActivity a = openRecharge(new Intent());
		ListView methods = (ListView) a.findViewById(R.id.recharge_listview);
		methods.performItemClick(methods.getChildAt(2), 2, 2);
		recharge(a, PAY_KEY);
		assertEquals("http://pay.example/j?o=K2", next(a).getDataString());

		server.reply("app/home/appcalback", ok("\"1\""));
		RechargeActivity back = openRecharge(new Intent(Intent.ACTION_VIEW, Uri.parse("cxyg://recharge?type=200&dingdanhao=D1")));
		assertEquals("D1", server.last("app/home/appcalback").get("order"));
		assertEquals("1", server.last("app/home/appcalback").get("status"));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
		Intent gift = next(back);
		assertEquals(MyRedPacketActivity.class.getName(), gift.getComponent().getClassName());
		assertEquals(2, gift.getIntExtra("SELECT", 0));
		assertEquals("0", gift.getStringExtra("Alert_Dialog"));
		assertTrue(back.isFinishing());
	}

	@Test
	public void aMembershipRechargesTheChosenMembersAmount() {
		ArrayList<MemberDetailBean> members = new ArrayList<MemberDetailBean>();
		for (String money : new String[] { "100", "300", "500" }) {
			MemberDetailBean m = new MemberDetailBean();
			m.setName("会员" + money);
			m.setMoney(money);
			members.add(m);
		}
		RechargeActivity a = openRecharge(new Intent().putExtra(RechargeActivity.KEY_TYPE, 1).putExtra(RechargeActivity.KEY_DATA, members));
		// With KEY_TYPE 1 and three members, 300 is sent without any tap, so the second member is
		// the one chosen by default.
		assertEquals("300", recharge(a, PAY_KEY).get("money"));
	}

	@Test
	public void anExpiredLoginOpensLoginAndCloses() {
		RechargeActivity a = openRecharge(new Intent());
		// A 302 answer from addmoney opens login, clears MyApp.uid and finishes the screen.
		recharge(a, "{\"code\":302}");
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(MyApp.uid);
		assertTrue(a.isFinishing());
	}
}
