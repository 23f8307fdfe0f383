/*
 * Checks the win list, WinningRecordActivity. It fetches page 1 of app/home/orderlist for the
 * logged-in user and fills each row with total, sign-for status, reveal time and room/stage text.
 * A row opens the detail, and its number button opens the number list. A 400 answer shows the
 * empty view, and a 302 clears the login, opens LoginActivity and closes the list.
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
import com.ellaza.cxyg.app.activity.user.IndianaDetailsActivity;
import com.ellaza.cxyg.app.activity.user.WinningDetailActivity;
import com.ellaza.cxyg.app.activity.user.WinningRecordActivity;

import org.junit.Test;

public class WinningRecordActivityTest extends AppTestCase {

	private static final String PATH = "app/home/orderlist";

	/**
	 * Rows exist only after layout, so the list is measured and laid out at a fixed 480x4000 to
	 * make both records children. Then i+1 skips the list's first position, which holds no record,
	 * and subtracting the first visible position turns that into a child index. With nothing
	 * scrolled, record 1 is child 2.
	 */
	private static View row(ListView list, int i) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void myWinsAreListedAndARowOpensItsDetailOrMyNumbers() {
		login();
		// The two records cover both branches: the first has isget 1 and a format_time, the second
		// an empty time and room 66.
		server.reply(PATH, "{\"code\":200,\"count\":2,\"data\":["
				+ "{\"id\":\"81\",\"shopid\":\"11\",\"shopname\":\"手机\",\"zongrenshu\":\"10\",\"huode\":\"10000009\",\"shopqishu\":\"3\","
				+ "\"gonumber\":\"2\",\"time\":\"1\",\"format_time\":\"01-01 10:00\",\"isget\":\"1\",\"room_number\":\"0\"},"
				+ "{\"id\":\"82\",\"shopid\":\"12\",\"shopname\":\"相机\",\"zongrenshu\":\"5\",\"huode\":\"10000002\",\"shopqishu\":\"8\","
				+ "\"gonumber\":\"1\",\"time\":\"\",\"room_number\":\"66\"}]}");
		WinningRecordActivity a = open(WinningRecordActivity.class);
		assertEquals("7", server.last(PATH).get("yhid"));
		assertEquals("1", server.last(PATH).get("p"));
		ListView list = (ListView) a.findViewById(R.id.xlistview);
		assertEquals("总需：10人次", text(row(list, 0), R.id.tv_total_num));
		assertEquals("已签收", text(row(list, 0), R.id.tv_sign));
		assertEquals("揭晓时间：01-01 10:00", text(row(list, 0), R.id.tv_time));
		assertEquals("房间号：66\n参与期号：8", text(row(list, 1), R.id.tv_stage));
		// Position 2 is the second record once the leading position is counted, matching the row
		// helper.
		list.performItemClick(row(list, 1), 2, 1);
		Intent detail = next(a);
		assertEquals(WinningDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("82", detail.getStringExtra("RECORD_ID"));
		tap(row(list, 1).findViewById(R.id.layout_lookNum));
		Intent numbers = next(a);
		assertEquals(IndianaDetailsActivity.class.getName(), numbers.getComponent().getClassName());
		assertEquals("12", numbers.getStringExtra("SHOP_ID"));
		assertEquals("0", numbers.getStringExtra("TA"));
	}

	@Test
	public void noWinsShowTheEmptyView() {
		login();
		server.reply(PATH, "{\"code\":400,\"msg\":\"暂无数据\"}");
		WinningRecordActivity a = open(WinningRecordActivity.class);
		assertEquals(View.VISIBLE, a.findViewById(R.id.contanierEmpty).getVisibility());
		assertEquals("还没有中奖记录哦", text(a, R.id.view_empty_txt_1));
	}

	@Test
	public void anExpiredLoginOpensLogin() {
		login();
		server.reply(PATH, "{\"code\":302,\"msg\":\"请登录\"}");
		WinningRecordActivity a = open(WinningRecordActivity.class);
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(MyApp.uid);
		assertTrue(a.isFinishing());
	}
}
