/*
 * Tests the list of the user's own basks from app/home/myShaidan. The first page (p 1) fills the
 * list, and each row shows a review state taken from sd_status. A row click opens
 * BaskDetailsActivity with that row's sd_id. Code 400 shows the empty view with its message, and
 * code 302 opens login and clears MyApp.uid.
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.bask.BaskDetailsActivity;
import com.ellaza.cxyg.app.activity.user.MyBaskListActivity;

import org.junit.Test;

public class MyBaskListActivityTest extends AppTestCase {

	private static final String PATH = "app/home/myShaidan";

	/**
	 * Measures and lays out the list at 480 by 4000 pixels so that it creates row views, then maps
	 * data index i to a child. The + 1 skips a leading header child, and subtracting the first
	 * visible position allows for scrolling; with nothing scrolled, row 1 is child 2.
	 */
	private static View row(ListView list, int i) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
	}

	@Test
	public void myBasksShowTheirReviewStateAndARowOpensItsDetail() {
		login();
		server.reply(PATH, "{\"code\":200,\"count\":2,\"data\":["
				+ "{\"sd_id\":\"31\",\"sd_status\":\"1\",\"sd_title\":\"好运\",\"sd_time\":\"01-05\",\"sd_thumbs\":\"\",\"title\":\"手机\",\"sd_content\":\"很好\"},"
				+ "{\"sd_id\":\"33\",\"sd_status\":\"0\",\"sd_title\":\"再中\",\"sd_time\":\"01-08\",\"sd_thumbs\":\"\",\"title\":\"相机\",\"sd_content\":\"不错\"}]}");
		MyBaskListActivity a = open(MyBaskListActivity.class);
		assertEquals("7", server.last(PATH).get("yhid"));
		assertEquals("1", server.last(PATH).get("p"));
		ListView list = (ListView) a.findViewById(R.id.xlistview);
		// sd_status 1 shows the examined text and sd_status 0 shows the examining text.
		assertEquals(a.getString(R.string.examined), ((TextView) row(list, 0).findViewById(R.id.myTask_state)).getText().toString());
		assertEquals(a.getString(R.string.examineing), ((TextView) row(list, 1).findViewById(R.id.myTask_state)).getText().toString());
		assertEquals("相机", ((TextView) row(list, 1).findViewById(R.id.myTask_shopTitle)).getText().toString());
		// Position 2 is the adapter position of data row 1 once the header is counted, so the
		// detail screen gets sd_id 33.
		list.performItemClick(row(list, 1), 2, 1);
		Intent detail = next(a);
		assertEquals(BaskDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("33", detail.getStringExtra("BASK_ID"));
	}

	@Test
	public void noBasksShowTheEmptyView() {
		login();
		server.reply(PATH, "{\"code\":400,\"msg\":\"暂无数据\"}");
		MyBaskListActivity a = open(MyBaskListActivity.class);
		assertEquals(View.VISIBLE, a.findViewById(R.id.contanierEmpty).getVisibility());
		assertEquals(a.getString(R.string.no_share_sun_record), text(a, R.id.view_empty_txt_1));
	}

	@Test
	public void anExpiredLoginOpensLogin() {
		login();
		server.reply(PATH, "{\"code\":302,\"msg\":\"请登录\"}");
		MyBaskListActivity a = open(MyBaskListActivity.class);
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(MyApp.uid);
	}
}
