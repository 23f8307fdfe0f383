/*
 * Checks the join-detail screen for one item. It fetches app/mobile/buyDetail with the item id and
 * a user id, shows the item name and total join count, and lists each join with its time and
 * count. TA 0 means the logged-in user's own joins and sends that user's id, while TA 1 sends the
 * USER_ID extra and labels the rows for another user. Tapping a row opens the numbers screen for
 * that join.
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
import com.ellaza.cxyg.app.activity.user.IndianaDetailsActivity;
import com.ellaza.cxyg.app.activity.user.IndianaNumberActivity;

import org.junit.Test;

public class IndianaDetailsActivityTest extends AppTestCase {

	private static final String PATH = "app/mobile/buyDetail";

	/**
	 * A null userId is fine for TA 0, where the logged-in id 7 is sent instead.
	 */
	private static IndianaDetailsActivity openFor(String ta, String userId) {
		login();
		server.reply(PATH, ok("{\"shopname\":\"手机\",\"gonumber\":\"3\",\"list\":[{\"id\":\"91\",\"time\":\"01-01 10:00\",\"gonumber\":\"2\"},"
				+ "{\"id\":\"92\",\"time\":\"01-02 11:00\",\"gonumber\":\"1\"}]}"));
		return open(IndianaDetailsActivity.class, new Intent().putExtra("SHOP_ID", "11").putExtra("TA", ta).putExtra("USER_ID", userId));
	}

	/**
	 * Builds a fresh row view straight from the adapter, so the bound text can be read without a
	 * layout pass.
	 */
	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	@Test
	public void myJoinsOfAnItemAreListedAndARowOpensItsNumbers() {
		IndianaDetailsActivity a = openFor("0", null);
		assertEquals("11", server.last(PATH).get("shopid"));
		assertEquals("7", server.last(PATH).get("yhid"));
		assertEquals("手机", text(a, R.id.tv_title));
		// The reply's gonumber 3 becomes the "本期共参与3人次" title.
		assertEquals("本期共参与3人次", text(a, R.id.tv_joinNum));
		ListView list = (ListView) a.findViewById(R.id.listview);
		assertEquals(2, list.getCount());
		assertEquals("您参与了", ((TextView) row(list, 0).findViewById(R.id.tv_ta)).getText().toString());
		// The second join has gonumber 1, which is shown as 1人次.
		assertEquals("1人次", ((TextView) row(list, 1).findViewById(R.id.tv_num)).getText().toString());
		// Row 1 is join 92, which is passed on as the ID extra.
		list.performItemClick(row(list, 1), 1, 1);
		Intent numbers = next(a);
		assertEquals(IndianaNumberActivity.class.getName(), numbers.getComponent().getClassName());
		assertEquals("92", numbers.getStringExtra("ID"));
	}

	@Test
	public void anotherUsersJoinsAreAskedForWithTheirId() {
		IndianaDetailsActivity a = openFor("1", "55");
		assertEquals("55", server.last(PATH).get("yhid"));
		ListView list = (ListView) a.findViewById(R.id.listview);
		assertEquals("TA参与了", ((TextView) row(list, 0).findViewById(R.id.tv_ta)).getText().toString());
	}

	@Test
	public void anExpiredLoginOpensLogin() {
		login();
		server.reply(PATH, "{\"code\":302,\"msg\":\"请登录\"}");
		// No USER_ID extra here, since the 302 reply ends the screen before any rows matter.
		IndianaDetailsActivity a = open(IndianaDetailsActivity.class, new Intent().putExtra("SHOP_ID", "11").putExtra("TA", "0"));
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(MyApp.uid);
	}
}
