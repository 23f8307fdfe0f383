/*
 * Tests the income list from app/home/shareList. The first page fills rows with a title, a time
 * and a signed amount, and a tap on the list footer loads the next page and appends it. An empty
 * array shows the empty view, and code 302 opens login, clears MyApp.uid and finishes the screen.
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.user.MyIncomeActivity;

import org.junit.Test;

public class MyIncomeActivityTest extends AppTestCase {

	/**
	 * Gets row i from the adapter after any header views, without measuring the list.
	 */
	private static String row(ListView list, int i, int id) {
		View v = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void incomeRowsAreListedAndPaged() {
		login();
		// count 3 with only two rows on the first page leaves one row still to fetch, which the
		// footer tap later loads as page 2.
		server.reply("app/home/shareList", "{\"code\":200,\"count\":3,\"data\":[{\"title\":\"好友充值\",\"time\":\"06-01\",\"money\":\"1.5\"},"
				+ "{\"title\":\"好友夺宝\",\"time\":\"06-02\",\"money\":\"2\"}]}");
		MyIncomeActivity a = open(MyIncomeActivity.class);
		assertEquals("7", server.last("app/home/shareList").get("yhid"));
		assertEquals("1", server.last("app/home/shareList").get("p"));
		ListView list = (ListView) a.findViewById(R.id.xlistview);
		assertEquals("好友充值", row(list, 0, R.id.myIncome_title));
		assertEquals("06-02", row(list, 1, R.id.myIncome_time));
		// The money value 2 is shown with a leading plus sign, as "+2".
		assertEquals("+2", row(list, 1, R.id.myIncome_num));
		server.reply("app/home/shareList", "{\"code\":200,\"count\":3,\"data\":[{\"title\":\"好友晒单\",\"time\":\"\",\"money\":\"1\"}]}");
		tap(a.findViewById(R.id.xlistview_footer_content));
		assertEquals("2", server.last("app/home/shareList").get("p"));
		// The page 2 row is appended after the first two rows, at index 2.
		assertEquals("好友晒单", row(list, 2, R.id.myIncome_title));
	}

	@Test
	public void noIncomeShowsTheEmptyView() {
		login();
		server.reply("app/home/shareList", ok("[]"));
		MyIncomeActivity a = open(MyIncomeActivity.class);
		assertEquals(View.VISIBLE, a.findViewById(R.id.contanierEmpty).getVisibility());
		assertEquals("还没有收益哦", text(a, R.id.view_empty_txt_1));
	}

	@Test
	public void anExpiredLoginOpensLoginAndCloses() {
		login();
		server.reply("app/home/shareList", "{\"code\":302}");
		MyIncomeActivity a = open(MyIncomeActivity.class);
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(MyApp.uid);
		assertTrue(a.isFinishing());
	}
}
