/*
 * Drives the order result screen with stubbed server replies and checks what it shows and where it
 * goes next. openResult logs in, seeds a one-entry cart, stubs the app/cart/qiantai reply and
 * opens the screen with order key K1, shop ids 3,7, a pay status and an optional room number. Each
 * test then reads toasts, views, saved cart values and the next started intent. The paid, unpaid,
 * room, refused and expired-login cases differ only in the status, reply and room number passed
 * in.
 */
package com.ellaza.cxyg.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MainActivity;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.order.OrderResultActivity;
import com.ellaza.cxyg.app.activity.user.IndianaRecordActivity;
import com.ellaza.cxyg.app.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderResultActivityTest extends AppTestCase {

	/**
	 * Twelve eight-digit codes joined by commas make 107 characters, so the full list is longer
	 * than the 100 characters a result row shows.
	 */
	private static final String CODES = "10000001,10000002,10000003,10000004,10000005,10000006,10000007,10000008,10000009,10000010,10000011,10000012";

	private static OrderResultActivity openResult(int status, String reply, String housenum) {
		login();
		// This cart entry (id 3, num 2, state 1) is what the paid case must erase and the refused
		// case must leave in place.
		SharedPreferencesUtil.writeCar(RuntimeEnvironment.getApplication(), "3", "2", "1");
		server.reply("app/cart/qiantai", reply);
		return open(OrderResultActivity.class, new Intent().putExtra(OrderResultActivity.ORDER_KEY, "K1")
				.putExtra(OrderResultActivity.ORDER_SHOPID, "3,7").putExtra(OrderResultActivity.ORDER_STATUS, status)
				.putExtra(OrderResultActivity.KEY_HOUSENUM, housenum));
	}

	/**
	 * Two bought rows with 2 and 12 numbers, so the screen must count 2 goods and 2 + 12 = 14
	 * numbers.
	 */
	private static String rows() {
		return ok("[{\"shopname\":\"耳机\",\"shopqishu\":\"3\",\"gonumber\":\"2\",\"goucode\":\"10000001,10000002\",\"record_id\":\"r1\"},"
				+ "{\"shopname\":\"手表\",\"shopqishu\":\"8\",\"gonumber\":\"12\",\"goucode\":\"" + CODES + "\",\"record_id\":\"r2\"}]");
	}

	@Test
	public void aPaidOrderShowsItsGoodsAndNumbersAndEmptiesTheCart() {
		OrderResultActivity a = openResult(1, rows(), null);
		assertEquals("K1", server.last("app/cart/qiantai").get("ordernumber"));
		assertEquals("3,7", server.last("app/cart/qiantai").get("id"));
		assertEquals("支付成功 ！", ShadowToast.getTextOfLatestToast());
		assertEquals("2", text(a, R.id.order_result_shopNum));
		assertEquals("14", text(a, R.id.order_result_PesNum));
		ViewGroup list = (ViewGroup) a.findViewById(R.id.layout_order_result_list);
		View watch = list.getChildAt(1);
		assertEquals("(第8期)手表", ((TextView) watch.findViewById(R.id.order_result_list_item_title)).getText().toString());
		// Eleven codes plus their commas take 99 characters, so the 100-character cut ends on the
		// first digit of the twelfth code.
		assertEquals(CODES.substring(0, 100), ((TextView) watch.findViewById(R.id.order_result_list_item_num)).getText().toString());
		assertNull(SharedPreferencesUtil.readCar(a, "CAR_LIST"));
		assertEquals(0, SharedPreferencesUtil.readInt(a, "CAR_NUM", -1));

		// The full list comes from a second request keyed by the row's record_id, and the dialog
		// grid gets one cell per code.
		server.reply("app/cart/qiantai_allnumber", ok("\"" + CODES + "\""));
		tap(watch.findViewById(R.id.order_result_list_item_more));
		assertEquals("r2", server.last("app/cart/qiantai_allnumber").get("record_id"));
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_gridview);
		assertEquals(12, grid.getAdapter().getCount());
	}

	@Test
	public void anUnpaidOrderSaysSoAndItsButtonsLeave() {
		OrderResultActivity a = openResult(0, rows(), null);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		tap(a.findViewById(R.id.order_result_home));
		// Home starts the main screen with action 0, the back arrow with action 3, and the record
		// button the purchase record screen.
		assertEquals(0, next(a).getIntExtra(MainActivity.KEY_ACTION, -1));
		tap(a.findViewById(R.id.Nav_left));
		assertEquals(3, next(a).getIntExtra(MainActivity.KEY_ACTION, -1));
		tap(a.findViewById(R.id.order_result_IndianaRecord));
		assertEquals(IndianaRecordActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void fromARoomBackOnlyCloses() {
		OrderResultActivity a = openResult(1, rows(), "8001");
		tap(a.findViewById(R.id.Nav_left));
		// With a room number the back arrow starts nothing and only finishes.
		assertNull(next(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void anotherCodeGoesBackToTheCartWithTheMessage() {
		OrderResultActivity a = openResult(1, "{\"code\":400,\"msg\":\"订单不存在\"}", null);
		assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
		// A 400 reply shows its message, returns to the main screen with action 3 and leaves the
		// seeded cart untouched.
		assertEquals(3, next(a).getIntExtra(MainActivity.KEY_ACTION, -1));
		assertEquals("[{\"id\":\"3\",\"num\":\"2\",\"state\":\"1\"}]", SharedPreferencesUtil.readCar(a, "CAR_LIST"));
	}

	@Test
	public void anExpiredLoginOpensLoginAndCloses() {
		OrderResultActivity a = openResult(1, "{\"code\":302}", null);
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(MyApp.uid);
		assertTrue(a.isFinishing());
	}
}
