/*
 * Checks the lucky-number calculation screens. CountActivity asks app/mobile/calResult by item id
 * and shows values A and B, the issue, the lucky number and a hint from app/mobile/tishi. It also
 * lists the buys behind the result and links to the lottery page. CountAActivity reads the same
 * reply but has no value B.
 */
package com.ellaza.cxyg.app.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.shop.CountAActivity;
import com.ellaza.cxyg.app.activity.shop.CountActivity;
import com.ellaza.cxyg.app.activity.shop.ShopDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CountActivityTest extends AppTestCase {

	/**
	 * One reply serves both screens, holding A, B, the issue 2016001, the lucky number, the
	 * lottery page url and two buy rows.
	 */
	private static final String RESULT = ok("{\"numA\":\"1234567\",\"q_user_code\":\"10000042\",\"numB\":\"00981\",\"qishu\":\"2016001\","
			+ "\"url\":\"http://lottery/1\",\"list\":[{\"time\":\"10:00:01\",\"num\":\"3\",\"name\":\"甲\"},{\"time\":\"10:00:02\",\"num\":\"1\",\"name\":\"乙\"}]}");

	@Test
	public void theCalculationShowsValuesAAndBTheBuysAndTheLuckyNumber() {
		server.reply("app/mobile/calResult", RESULT);
		server.reply("app/mobile/tishi", ok("\"A除以总需人次取余\""));
		CountActivity a = open(CountActivity.class, new Intent().putExtra(ShopDetailsActivity.SHOP_ID, "5"));
		assertEquals("5", server.last("app/mobile/calResult").get("shopid"));
		assertEquals("1234567", text(a, R.id.count_numA));
		assertEquals("00981", text(a, R.id.count_numB));
		// The issue number is shown wrapped in its label, as the expected text spells out.
		assertEquals("(第2016001期)", text(a, R.id.prize_qishu));
		assertEquals("10000042", text(a, R.id.count_numLuck));
		assertEquals("A除以总需人次取余", text(a, R.id.count_tishi));
		// The buy list appears only after the open button is tapped, and then holds both rows.
		tap(a.findViewById(R.id.layout_open_btn));
		ListView buys = (ListView) a.findViewById(R.id.count_open_list);
		assertEquals(View.VISIBLE, buys.getVisibility());
		assertEquals(2, buys.getAdapter().getCount());
		tap(a.findViewById(R.id.count_checkPrize));
		assertEquals("http://lottery/1", next(a).getStringExtra("KEY_URL"));
	}

	@Test
	public void aQuickOpenItemShowsValueAAndTheLuckyNumberOnly() {
		server.reply("app/mobile/calResult", RESULT);
		CountAActivity a = open(CountAActivity.class, new Intent().putExtra(ShopDetailsActivity.SHOP_ID, "5"));
		assertEquals("1234567", text(a, R.id.count_numA));
		assertEquals("10000042", text(a, R.id.count_numLuck));
		// The quick-open layout has no value B view at all, so the lookup returns null.
		org.junit.Assert.assertNull(a.findViewById(R.id.count_numB));
	}

	@Test
	public void anotherCodeToastsTheMessage() {
		server.reply("app/mobile/calResult", "{\"code\":400,\"msg\":\"尚未揭晓\"}");
		open(CountActivity.class, new Intent().putExtra(ShopDetailsActivity.SHOP_ID, "5"));
		// A refused reply, here code 400, only toasts its message.
		assertEquals("尚未揭晓", ShadowToast.getTextOfLatestToast());
	}
}
