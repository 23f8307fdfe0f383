/*
 * Tests the red packet list from app/home/hongbao, whose status parameter follows the selected
 * tab. It is 1 on the default tab, 2 after tapping the used tab, and 3 when the SELECT extra is 2.
 * Every open passes Alert_Dialog "0". Rows show the amount with 夺宝币 appended and the name above
 * the expiry date, and on the used tab they show a status mark.
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.user.ExchangeRedPaketActivity;
import com.ellaza.cxyg.app.activity.user.MyRedPacketActivity;

import org.junit.Test;

public class MyRedPacketActivityTest extends AppTestCase {

	/**
	 * Two packets let the tests read rows 0 and 1; the same reply also answers the request made
	 * when the tab changes.
	 */
	private static final String PACKETS = ok("[{\"type_money\":\"5\",\"type_name\":\"新人红包\",\"use_end_date\":\"2024-06-30\"},"
			+ "{\"type_money\":\"10\",\"type_name\":\"充值红包\",\"use_end_date\":\"2024-07-31\"}]");

	/**
	 * Builds row i straight from the adapter after skipping the header views.
	 */
	private static View row(MyRedPacketActivity a, int i) {
		ListView list = (ListView) a.findViewById(R.id.xlistview);
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	/**
	 * Overloads text for a view, so a single row or the empty container can be searched instead of
	 * the whole activity.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void usablePacketsListFirstAndTheUsedTabMarksTheRows() {
		login();
		server.reply("app/home/hongbao", PACKETS);
		MyRedPacketActivity a = open(MyRedPacketActivity.class, new Intent().putExtra("Alert_Dialog", "0"));
		assertEquals("1", server.last("app/home/hongbao").get("status"));
		assertEquals("1", server.last("app/home/hongbao").get("p"));
		assertEquals("7", server.last("app/home/hongbao").get("yhid"));
		assertEquals("10夺宝币", text(row(a, 1), R.id.tv_balance));
		assertEquals("新人红包\n有效期至：2024-06-30", text(row(a, 0), R.id.tv_explain));
		assertEquals(View.GONE, row(a, 0).findViewById(R.id.iv_status).getVisibility());
		tap(a.findViewById(R.id.ll_my_red_packet_hadused));
		assertEquals("2", server.last("app/home/hongbao").get("status"));
		assertEquals(View.VISIBLE, row(a, 1).findViewById(R.id.iv_status).getVisibility());
		tap(a.findViewById(R.id.tv_info));
		assertEquals(ExchangeRedPaketActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void theGiftDialogOpensTheTabItSelectsAndNoPacketsShowTheEmptyView() {
		login();
		server.reply("app/home/hongbao", ok("[]"));
		// SELECT 2 maps to status 3 and shows the underline of the not-sent tab, as the next two
		// checks show.
		MyRedPacketActivity a = open(MyRedPacketActivity.class, new Intent().putExtra("SELECT", 2).putExtra("Alert_Dialog", "0"));
		assertEquals("3", server.last("app/home/hongbao").get("status"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.view_my_red_packet_nosend_line).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.contanierEmpty).getVisibility());
		assertEquals("还没有红包哦", text(a.findViewById(R.id.contanierEmpty), R.id.view_empty_txt_1));
	}

	@Test
	public void anExpiredLoginOpensLoginAndCloses() {
		login();
		server.reply("app/home/hongbao", "{\"code\":302}");
		MyRedPacketActivity a = open(MyRedPacketActivity.class, new Intent().putExtra("Alert_Dialog", "0"));
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(MyApp.uid);
		assertTrue(a.isFinishing());
	}
}
