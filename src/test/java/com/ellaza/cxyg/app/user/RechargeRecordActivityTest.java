/*
 * Drives the recharge-history screen against canned replies for app/home/getUserRecharge and
 * checks paging, reloading on return, the empty view and the expired-login path. The page helper
 * builds a reply with a chosen total count and money rows. openRecords logs in, queues that reply,
 * opens the screen and waits for the loading dialog to close, so the list is filled before any
 * test reads it.
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MainActivity;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.user.RechargeActivity;
import com.ellaza.cxyg.app.activity.user.RechargeRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class RechargeRecordActivityTest extends AppTestCase {

	/**
	 * Builds one reply with code 200, the count as a string and one paid row per money value,
	 * putting commas only between rows. For example, page(3, "20", "50") gives two rows but claims
	 * three in total, so one more row is still expected on a later page.
	 */
	private static String page(int count, String... money) {
		StringBuilder rows = new StringBuilder();
		for (String m : money)
			rows.append(rows.length() > 0 ? "," : "").append("{\"pay_type\":\"支付宝\",\"time\":\"2016-05-01\",\"money\":\"" + m
					+ "\",\"status\":\"已付款\"}");
		return "{\"code\":200,\"count\":\"" + count + "\",\"data\":[" + rows + "]}";
	}

	private static RechargeRecordActivity openRecords(String reply) {
		login();
		server.reply("app/home/getUserRecharge", reply);
		RechargeRecordActivity a = open(RechargeRecordActivity.class);
		// the first load starts after 1 s; the loading dialog closes with its answer
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		return a;
	}

	@Test
	public void theRecordsListPageByPageAndTheRightButtonRecharges() {
		RechargeRecordActivity a = openRecords(page(3, "20", "50"));
		assertEquals("1", server.last("app/home/getUserRecharge").get("p"));
		assertEquals("c7", server.last("app/home/getUserRecharge").get("code"));
		ListView list = (ListView) a.findViewById(R.id.xlistview);
		// The expectation puts the second record, money 50, at child 2, one after a leading
		// header, and shows it with a yuan sign.
		assertEquals("￥50", ((TextView) list.getChildAt(2).findViewById(R.id.tv_price)).getText().toString());
		server.reply("app/home/getUserRecharge", page(3, "100"));
		// Tapping the footer asks for page 2, whose single row brings the loaded records up to the
		// claimed count of 3.
		tap(a.findViewById(R.id.xlistview_footer_content));
		assertEquals("2", server.last("app/home/getUserRecharge").get("p"));
		// Three records plus the wrapped header and footer give the adapter count of 5.
		assertEquals(5, list.getAdapter().getCount());
		// With 3 of 3 records loaded the footer hides, so no further page can be asked for.
		assertEquals(View.GONE, a.findViewById(R.id.xlistview_footer_content).getVisibility());
		tap(a.findViewById(R.id.tv_info));
		assertEquals(RechargeActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void comingBackAfterPagingListsPageOneAfresh() {
		login();
		server.reply("app/home/getUserRecharge", page(3, "20", "50"));
		// Built through a controller rather than open() so the test can pause and resume this same
		// instance.
		ActivityController<RechargeRecordActivity> c = Robolectric.buildActivity(RechargeRecordActivity.class).setup();
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		server.reply("app/home/getUserRecharge", page(3, "100"));
		tap(c.get().findViewById(R.id.xlistview_footer_content));
		server.reply("app/home/getUserRecharge", page(3, "20", "50"));
		// Resuming is expected to reload page 1, so the three rows are replaced by two, and the
		// count of 4 is those two rows plus the header and footer.
		c.pause().resume();
		// Waits for the page-1 request itself, since the load can be delayed, and settle then lets
		// its reply reach the list.
		await(() -> "1".equals(server.last("app/home/getUserRecharge").get("p")));
		settle();
		assertEquals(4, ((ListView) c.get().findViewById(R.id.xlistview)).getAdapter().getCount());
	}

	@Test
	public void noRecordsShowTheEmptyViewThatGoesShopping() {
		RechargeRecordActivity a = openRecords("{\"code\":400,\"msg\":\"没有数据\"}");
		assertEquals(View.VISIBLE, a.findViewById(R.id.contanierEmpty).getVisibility());
		assertEquals("还没有充值记录", text(a, R.id.view_empty_txt_1));
		tap(a.findViewById(R.id.view_empty_txt_goingShop));
		// Action 0 is what the empty view's shopping link is expected to pass to the main screen.
		assertEquals(0, next(a).getIntExtra(MainActivity.KEY_ACTION, -1));
	}

	@Test
	public void anExpiredLoginOpensLoginAndCloses() {
		RechargeRecordActivity a = openRecords("{\"code\":302}");
		// Finishing can trail the reply, so the test waits for it before reading the started login
		// screen and the cleared uid.
		await(() -> a.isFinishing());
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(MyApp.uid);
		assertTrue(a.isFinishing());
	}
}
