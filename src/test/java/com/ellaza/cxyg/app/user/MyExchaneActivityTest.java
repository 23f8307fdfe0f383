/*
 * Tests the exchange record list. One page from app/home/record fills the list, with time, type,
 * amount and status in each row, and the empty view is hidden. An empty data array instead shows
 * the empty view and its text.
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.MyExchaneActivity;

import org.junit.Test;

public class MyExchaneActivityTest extends AppTestCase {

	/**
	 * Builds row i straight from the adapter, after the header views, so no layout pass is needed;
	 * a new view is made on each call because no convertView is passed.
	 */
	private static String row(ListView list, int i, int id) {
		View v = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void exchangeRecordsAreListed() {
		login();
		server.reply("app/home/record", "{\"code\":200,\"count\":2,\"data\":[{\"time\":\"06-01\",\"type\":\"提现\",\"money\":\"10\",\"status\":\"已完成\"},"
				+ "{\"time\":\"06-02\",\"type\":\"夺宝币\",\"money\":\"5\",\"status\":\"审核中\"}]}");
		MyExchaneActivity a = open(MyExchaneActivity.class);
		// The code and p parameters are checked as they are sent on the first load.
		assertEquals("c7", server.last("app/home/record").get("code"));
		assertEquals("1", server.last("app/home/record").get("p"));
		ListView list = (ListView) a.findViewById(R.id.xlistview);
		assertEquals("06-01", row(list, 0, R.id.myExchane_time));
		assertEquals("夺宝币", row(list, 1, R.id.myExchane_type));
		assertEquals("5", row(list, 1, R.id.myExchane_num));
		assertEquals("审核中", row(list, 1, R.id.myExchane_state));
		assertEquals(View.GONE, a.findViewById(R.id.contanierEmpty).getVisibility());
	}

	@Test
	public void noRecordsShowTheEmptyView() {
		login();
		server.reply("app/home/record", ok("[]"));
		MyExchaneActivity a = open(MyExchaneActivity.class);
		assertEquals(View.VISIBLE, a.findViewById(R.id.contanierEmpty).getVisibility());
		assertEquals("还没有兑换记录哦", text(a, R.id.view_empty_txt_1));
	}
}
