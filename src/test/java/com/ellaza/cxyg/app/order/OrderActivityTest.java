/*
 * Checks the order screen opened from the cart. The screen posts the cart to the pay request and
 * shows the total, the balance, the red packets and the goods. On submit it sends how the order is
 * paid: mid for the balance, pid for a pay method and hid for a red packet. The submit reply leads
 * to the result screen when nothing more is owed, and otherwise to Alipay or WeChat for the rest,
 * whose unpaid answers toast a failure. The last test opens the screen from a cxyg pay link and
 * goes straight to the result.
 */
package com.ellaza.cxyg.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.order.OrderActivity;
import com.ellaza.cxyg.app.activity.order.OrderResultActivity;
import com.ellaza.cxyg.app.wxapi.WXPayEntryActivity;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class OrderActivityTest extends AppTestCase {

	/**
	 * Two cart lines, for goods 3 and 7, which are sent word for word as the cart parameter.
	 */
	private static final String CART = "[{\"shopid\":\"3\",\"number\":\"2\"},{\"shopid\":\"7\",\"number\":\"28\"}]";
	/**
	 * One reply that serves every pay route, with order key K1, Alipay trade T1 and WeChat fields.
	 */
	private static final String PAY_KEY = ok("{\"obj\":{\"key\":\"K1\"},\"alipayObj\":{\"partner\":\"p\",\"out_trade_no\":\"T1\","
			+ "\"total_fee\":\"20\",\"rsa_private\":\"\"},\"weChatObj\":{\"appid\":\"wx\",\"prepayid\":\"pp\",\"package\":\"Sign=WXPay\"}}");

	/**
	 * Kept so the WeChat test and the pay-link test can pause and resume the screen.
	 */
	private ActivityController<OrderActivity> controller;

	@After
	public void resetPayStandIns() {
		PayTask.nextResult = null;
	}

	/** The order of CART: 30 coins, with the given balance and red packets. */
	private static String order(String money, String hongbao) {
		// hongbao takes red packet objects as raw JSON, and an empty string gives an empty array.
		return ok("{\"jiage\":\"30\",\"money\":\"" + money + "\",\"order_type\":\"0\",\"hongbao\":[" + hongbao
				+ "],\"shop\":[{\"qishu\":\"3\",\"title\":\"耳机\",\"num\":\"2\"},{\"qishu\":\"8\",\"title\":\"手表\",\"num\":\"28\"}]}");
	}

	/** Opens the order as the cart's settle does; its data arrives 500 ms later. */
	private OrderActivity openOrder(String payReply) {
		login();
		server.reply("app/home/userrecharge", ok("[{\"pay_class\":\"alipay\"},{\"pay_class\":\"app_wxpay\"}]"));
		server.reply("app/cart/pay", payReply);
		Intent intent = new Intent().putExtra(OrderActivity.ORDER_INFO, CART).putExtra(OrderActivity.SHOP_ID_ARRAY, "3,7")
				.putExtra(OrderActivity.SHOP_ID_PAY, "1");
		// SHOP_ID_ARRAY 3,7 comes back as the result screen's ORDER_SHOPID.
		controller = Robolectric.buildActivity(OrderActivity.class, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), OrderActivity.class)).setup();
		settle();
		// idleFor moves the main looper on by the load delay, and the settle after it lets the pay
		// reply reach the views.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		settle();
		return controller.get();
	}

	/**
	 * Returns the parameters of the submit request just sent.
	 */
	private static Map<String, String> submit(OrderActivity a, String reply) {
		server.reply("app/cart/paysubmit", reply);
		tap(a.findViewById(R.id.order_submit));
		return server.last("app/cart/paysubmit");
	}

	@Test
	public void theOrderShowsItsGoodsAndIsPaidFromTheBalance() {
		OrderActivity a = openOrder(order("50", ""));
		assertEquals(CART, server.last("app/cart/pay").get("cart"));
		assertEquals("c7", server.last("app/cart/pay").get("code"));
		assertEquals("30夺宝币", text(a, R.id.order_SumMoney));
		assertEquals("(账户余额：50夺宝币)", text(a, R.id.order_balanceMoney2));
		assertEquals("无可用红包", text(a, R.id.order_redBag_money));
		// A balance of 50 covers the total of 30, so the other-payment section stays hidden.
		assertEquals(View.GONE, a.findViewById(R.id.layout_other).getVisibility());
		tap(a.findViewById(R.id.order_list_open));
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_order_List).getVisibility());
		ViewGroup goods = (ViewGroup) a.findViewById(R.id.layout_order_list_details);
		// Each goods title gets its period in brackets as a prefix, so qishu 8 appears as the (8期)
		// part.
		assertEquals("(8期)手表", ((android.widget.TextView) goods.getChildAt(1).findViewById(R.id.order_list_item_title)).getText().toString());

		Map<String, String> sent = submit(a, PAY_KEY);
		// Paying from the balance sends mid as 100 and leaves pid and hid empty.
		assertEquals("100", sent.get("mid"));
		assertEquals("", sent.get("pid"));
		assertEquals("", sent.get("hid"));
		Intent result = next(a);
		assertEquals(OrderResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("K1", result.getStringExtra(OrderResultActivity.ORDER_KEY));
		assertEquals("3,7", result.getStringExtra(OrderResultActivity.ORDER_SHOPID));
		// The result screen gets status 1 with key K1, and the order screen finishes.
		assertEquals(1, result.getIntExtra(OrderResultActivity.ORDER_STATUS, 0));
		assertTrue(a.isFinishing());
	}

	@Test
	public void withoutTheBalanceTheRestIsPaidByAlipayWhichAnswersUnpaid() {
		OrderActivity a = openOrder(order("10", ""));
		// A balance of 10 is short of 30. The other-payment section shows the whole 30, and the
		// balance is not used, as the empty mid shows.
		tap(a.findViewById(R.id.order_other_open));
		assertEquals("￥30", text(a, R.id.order_otherMoney));
		Map<String, String> sent = submit(a, PAY_KEY);
		// Alipay, the first method, goes as pid 4.
		assertEquals("4", sent.get("pid"));
		assertEquals("", sent.get("mid"));
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		// The order info handed to PayTask carries the trade number T1 from alipayObj.
		assertTrue(PayTask.lastOrderInfo.contains("out_trade_no=\"T1\""));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// After an unpaid answer the screen stays open and starts nothing.
		assertNull(next(a));
		assertFalse(a.isFinishing());
	}

	@Test
	public void aPaidAlipayAnswerOpensTheResult() {
		PayTask.nextResult = "resultStatus={9000};memo={};result={}";
		OrderActivity a = openOrder(order("0", ""));
		submit(a, PAY_KEY);
		// With a paid Alipay answer the screen finishes on its own, having started the result
		// screen.
		await(() -> a.isFinishing());
		assertEquals(1, next(a).getIntExtra(OrderResultActivity.ORDER_STATUS, 0));
	}

	@Test
	public void weChatAnswersUnpaidThroughItsEntryScreen() {
		OrderActivity a = openOrder(order("0", ""));
		ListView methods = (ListView) a.findViewById(R.id.recharge_listview);
		// Position 1 picks WeChat, which is sent as pid 10.
		methods.performItemClick(methods.getChildAt(1), 1, 1);
		assertEquals("10", submit(a, PAY_KEY).get("pid"));
		Intent wx = next(a);
		assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup().get();
		assertTrue(entry.isFinishing());
		// Resuming after the entry screen finishes is what brings the failure toast, and nothing
		// else is started.
		controller.pause().resume();
		settle();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertNull(next(a));
	}

	@Test
	public void aRedPacketCoveringTheOrderPaysItAlone() {
		OrderActivity a = openOrder(order("0", "{\"type_id\":\"h1\",\"type_name\":\"新人红包\",\"type_money\":\"30\",\"use_end_date\":\"2030-01-01\"}"));
		tap(a.findViewById(R.id.layout_haveRedbag));
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_redbag).getVisibility());
		// A packet of 30 equals the total of 30, so it is shown as the amount and the
		// other-payment section stays hidden.
		tap(a.findViewById(R.id.layout_choose_redbag));
		assertEquals("30夺宝币", text(a, R.id.order_redBag_money));
		assertEquals(View.GONE, a.findViewById(R.id.layout_other).getVisibility());
		Map<String, String> sent = submit(a, PAY_KEY);
		assertEquals("h1", sent.get("hid"));
		assertEquals("", sent.get("pid"));
		// The packet id is passed to the result screen as ORDER_HONGBAOID.
		assertEquals("h1", next(a).getStringExtra(OrderResultActivity.ORDER_HONGBAOID));
	}

	@Test
	public void aRedPacketPickedBesideTheBalanceKeepsTheBalance() {
		OrderActivity a = openOrder(order("50", "{\"type_id\":\"h2\",\"type_name\":\"满减\",\"type_money\":\"10\",\"use_end_date\":\"2030-01-01\"}"));
		tap(a.findViewById(R.id.layout_haveRedbag));
		tap(a.findViewById(R.id.layout_choose_redbag));
		Map<String, String> sent = submit(a, PAY_KEY);
		// A packet of 10 with a balance of 50 still sends mid 100 next to hid h2, and mid goes on
		// as ORDER_MONEYID.
		assertEquals("100", sent.get("mid"));
		assertEquals("h2", sent.get("hid"));
		assertEquals("100", next(a).getStringExtra(OrderResultActivity.ORDER_MONEYID));
	}

	@Test
	public void aRefusedOrderToastsTheMessageAndCloses() {
		OrderActivity a = openOrder(order("50", ""));
		submit(a, "{\"code\":400,\"msg\":\"商品已满员\"}");
		assertEquals("商品已满员", ShadowToast.getTextOfLatestToast());
		// A refused submit toasts its msg and closes the screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void anExpiredLoginOpensLoginAndCloses() {
		// A 302 from the pay request itself, before any submit, opens login and clears uid.
		OrderActivity a = openOrder("{\"code\":302}");
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(MyApp.uid);
		assertTrue(a.isFinishing());
	}

	@Test
	public void aPayPageReturnOpensTheResultOfItsOrder() {
		// The result's shop ids come from MyApp.shopid here, since the link carries only a type
		// and an order number.
		MyApp.shopid = "3,7";
		// A link with type 200 and dingdanhao D9 opens the result screen for order D9 as soon as
		// the screen is set up.
		controller = Robolectric.buildActivity(OrderActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("cxyg://pay?type=200&dingdanhao=D9"))
				.setClass(org.robolectric.RuntimeEnvironment.getApplication(), OrderActivity.class)).setup();
		OrderActivity a = controller.get();
		Intent result = next(a);
		assertEquals("D9", result.getStringExtra(OrderResultActivity.ORDER_KEY));
		assertEquals("3,7", result.getStringExtra(OrderResultActivity.ORDER_SHOPID));
		controller.pause().resume();
		// A later resume does not open the result a second time.
		assertNull(next(a));
	}
}
