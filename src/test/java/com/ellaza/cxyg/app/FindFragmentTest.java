/*
 * Tests FindFragment inside a bare FragmentActivity, with the "find" reply and its failure as
 * input. Rows of type "2" move to the front, and position 0 opens the bask list while other rows
 * open an in-app web page with their title and URL. A failed load swaps the list for the
 * no-internet view, whose button requests again.
 */
package com.ellaza.cxyg.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.cxyg.app.activity.InnerWebActivity;
import com.ellaza.cxyg.app.activity.bask.BaskListActivity;
import com.ellaza.cxyg.app.fragment.FindFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The find fragment has no host in the app, so a bare FragmentActivity holds it. */
public class FindFragmentTest extends AppTestCase {

	private static FragmentActivity host() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The fragment goes into the activity's content root. settle() then lets its request be
		// answered before the test reads views.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FindFragment()).commit();
		settle();
		return host;
	}

	private static String title(ListView list, int i) {
		// Builds a fresh row with no view to recycle, so the title comes from the adapter's data
		// at position i whether or not that row is laid out.
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.find_item_title)).getText().toString();
	}

	@Test
	public void typeTwoRowsComeFirstRowZeroOpensTheBaskListAndOthersTheirPage() {
		server.reply("app/mobile/find", ok("[{\"title\":\"活动\",\"type\":\"1\",\"url\":\"a.com\"},"
				+ "{\"title\":\"晒单\",\"type\":\"2\",\"url\":\"b.com\"},{\"title\":\"公告\",\"type\":\"3\",\"url\":\"c.com\"}]"));
		FragmentActivity host = host();
		ListView list = (ListView) host.findViewById(R.id.find_listview);
		assertEquals("发现", text(host, R.id.Nav_title));
		assertEquals(3, list.getAdapter().getCount());
		// The type-"2" row was second in the reply but comes first in the list.
		assertEquals("晒单", title(list, 0));
		assertEquals("活动", title(list, 1));
		assertEquals("公告", title(list, 2));

		// A null view is enough here; only the position and id decide which screen opens.
		list.performItemClick(null, 0, 0);
		assertEquals(BaskListActivity.class.getName(), next(host).getComponent().getClassName());
		list.performItemClick(null, 2, 2);
		Intent web = next(host);
		assertEquals(InnerWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("公告", web.getStringExtra("KEY_TITLE"));
		assertEquals("c.com", web.getStringExtra("KEY_URL"));
	}

	@Test
	public void aFailedLoadShowsTheNoInternetViewWhoseButtonLoadsAgain() {
		// A 500 status with a body that is not JSON, making the load fail.
		server.reply("app/mobile/find", 500, "x");
		FragmentActivity host = host();
		View list = host.findViewById(R.id.find_listview);
		assertEquals(View.VISIBLE, host.findViewById(R.id.contanierNoInternet).getVisibility());
		assertEquals(View.GONE, list.getVisibility());

		server.reply("app/mobile/find", ok("[{\"title\":\"活动\",\"type\":\"1\"}]"));
		tap(host.findViewById(R.id.view_NoInternet_txt_goingSeting));
		assertEquals(View.GONE, host.findViewById(R.id.contanierNoInternet).getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());
		// The reloaded reply has one row, which replaces the failed state.
		assertEquals(1, ((ListView) list).getAdapter().getCount());
	}
}
