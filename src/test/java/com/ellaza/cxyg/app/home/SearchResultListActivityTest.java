/*
 * Opens the search result list with a word in the SEARCH_INFO extra. It checks the request that
 * goes out, the rows shown, and what a row tap and the cart button start. It also checks that the
 * list footer fetches the next page while keeping the earlier rows. A refused search shows the
 * sorry view, and with no login the request carries no yhid.
 */
package com.ellaza.cxyg.app.home;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MainActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.home.SearchResultListActivity;

import org.junit.Test;

public class SearchResultListActivityTest extends AppTestCase {

	/**
	 * Builds one goods object with a total of 100 and 40 joined, so its row shows 60 remaining.
	 * The price and the xiangou value vary by caller.
	 */
	private static String shop(String id, String title, String price, String limited) {
		return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"thumb\":\"\",\"zongrenshu\":\"100\",\"canyurenshu\":\"40\","
				+ "\"yunjiage\":\"" + price + "\",\"xiangou\":\"" + limited + "\"}";
	}

	private static SearchResultListActivity search() {
		return open(SearchResultListActivity.class, new Intent().putExtra("SEARCH_INFO", "耳机"));
	}

	@Test
	public void theResultsOfTheWordAreListedPagedAndOpened() {
		login();
		server.reply("app/mobile/glist", "{\"code\":200,\"count\":\"3\",\"data\":[" + shop("101", "蓝牙耳机", "10", "1") + ","
				+ shop("102", "头戴耳机", "1", "0") + "]}");
		SearchResultListActivity a = search();
		assertEquals("耳机", text(a, R.id.Nav_title));
		assertEquals("耳机", server.last("app/mobile/glist").get("search"));
		assertEquals("1", server.last("app/mobile/glist").get("p"));
		assertEquals("7", server.last("app/mobile/glist").get("yhid"));
		ListView rows = (ListView) a.findViewById(R.id.xlistview);
		String shown = shown(rows);
		assertTrue(shown, shown.contains("蓝牙耳机|总需100|剩余|60|") && shown.contains("头戴耳机|"));
		assertFalse(a.findViewById(R.id.sorry).isShown());
		// Position 1 opens goods 101, the first result, so the list counts one row ahead of the
		// results.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Intent next = next(a);
		assertEquals("101", next.getStringExtra("SHOP_ID"));
		assertEquals("2", next.getStringExtra("SHOP_TYPE"));
		tap(a.findViewById(R.id.Nav_car));
		// The cart button reopens the main screen with action 3.
		assertEquals(3, next(a).getIntExtra(MainActivity.KEY_ACTION, -1));
		server.reply("app/mobile/glist", "{\"code\":200,\"count\":\"3\",\"data\":[" + shop("103", "运动耳机", "1", "0") + "]}");
		// Tapping the footer asks for page 2, and its item is added after the first page's rows
		// rather than replacing them.
		tap(a.findViewById(R.id.xlistview_footer_content));
		assertEquals("2", server.last("app/mobile/glist").get("p"));
		shown = shown(rows);
		assertTrue(shown, shown.contains("蓝牙耳机|") && shown.contains("运动耳机|"));
	}

	@Test
	public void aWordWithoutResultsShowsTheSorryView() {
		server.reply("app/mobile/glist", "{\"code\":400,\"msg\":\"暂无商品\"}");
		SearchResultListActivity a = search();
		assertTrue(a.findViewById(R.id.sorry).isShown());
		assertFalse(server.last("app/mobile/glist").containsKey("yhid"));
	}

	/**
	 * Flattens the visible text under a view into one string, depth first, with each TextView's
	 * text followed by a bar. A hidden view and its children add nothing, so the checks see only
	 * what is shown.
	 */
	private static String shown(View v) {
		String s = v.isShown() && v instanceof TextView ? ((TextView) v).getText() + "|" : "";
		for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			s += shown(((ViewGroup) v).getChildAt(i));
		return s;
	}
}
