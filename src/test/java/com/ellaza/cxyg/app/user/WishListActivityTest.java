/*
 * Checks the wish list, WishListActivity. Page 1 fills rows with title, content and time, tapping
 * the list footer loads page 2 and appends it, and the add button opens AddWishActivity. An empty
 * data array shows the empty view, and a 302 clears the login and closes the list.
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
import com.ellaza.cxyg.app.activity.user.AddWishActivity;
import com.ellaza.cxyg.app.activity.user.WishListActivity;

import org.junit.Test;

public class WishListActivityTest extends AppTestCase {

	/**
	 * Builds the row straight from the adapter, offset by the header count, so no layout is
	 * needed; with one header, record 2 is adapter position 3.
	 */
	private static String row(ListView list, int i, int id) {
		View v = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void wishesAreListedPagedAndAddOpensTheForm() {
		login();
		server.reply("app/home/wish", "{\"code\":200,\"count\":\"3\",\"data\":[{\"title\":\"手机\",\"content\":\"要新款\",\"time\":\"06-01\"},"
				+ "{\"title\":\"相机\",\"content\":\"c\",\"time\":\"06-02\"}]}");
		WishListActivity a = open(WishListActivity.class);
		assertEquals("c7", server.last("app/home/wish").get("code"));
		assertEquals("1", server.last("app/home/wish").get("p"));
		ListView list = (ListView) a.findViewById(R.id.xlistview);
		assertEquals("手机", row(list, 0, R.id.tv_title));
		assertEquals("要新款", row(list, 0, R.id.tv_content));
		assertEquals("06-02", row(list, 1, R.id.tv_time));
		// A count of 3 with two rows shown leaves one more, so the footer tap asks for page 2, and
		// its single record lands at index 2.
		server.reply("app/home/wish", "{\"code\":200,\"count\":\"3\",\"data\":[{\"title\":\"耳机\",\"content\":\"\",\"time\":\"\"}]}");
		tap(a.findViewById(R.id.xlistview_footer_content));
		assertEquals("2", server.last("app/home/wish").get("p"));
		assertEquals("耳机", row(list, 2, R.id.tv_title));
		tap(a.findViewById(R.id.tv_info));
		assertEquals(AddWishActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void noWishesShowTheEmptyView() {
		login();
		server.reply("app/home/wish", ok("[]"));
		WishListActivity a = open(WishListActivity.class);
		assertEquals(View.VISIBLE, a.findViewById(R.id.contanierEmpty).getVisibility());
		assertEquals("还没有心愿清单", text(a, R.id.view_empty_txt_1));
	}

	@Test
	public void anExpiredLoginOpensLoginAndCloses() {
		login();
		server.reply("app/home/wish", "{\"code\":302}");
		WishListActivity a = open(WishListActivity.class);
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(MyApp.uid);
		assertTrue(a.isFinishing());
	}
}
