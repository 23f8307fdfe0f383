/*
 * Checks the search screen. Hot words and the user's stored history are fetched when it opens, and
 * a tap on either list opens the result list with that word. The typed word is trimmed before it
 * is searched, an empty box only toasts, and deleting the history empties the list and hides it.
 * The @Before replies serve every test, so screens opened without login still get both lists
 * answered.
 */
package com.ellaza.cxyg.app.home;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.home.SearchActivity;
import com.ellaza.cxyg.app.activity.home.SearchResultListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SearchActivityTest extends AppTestCase {

	@Before
	public void replies() {
		server.reply("app/mobile/search", ok("[\"手机\",\"耳机\"]"));
		server.reply("app/home/find_search_record", ok("[\"水杯\",\"电饭煲\"]"));
	}

	@Test
	public void hotWordsAndTheUsersHistoryOpenTheirResults() {
		login();
		SearchActivity a = open(SearchActivity.class);
		assertEquals("7", server.last("app/home/find_search_record").get("yhid"));
		assertEquals("c7", server.last("app/home/find_search_record").get("code"));
		ListView hot = (ListView) a.findViewById(R.id.search_hot_list);
		ListView history = (ListView) a.findViewById(R.id.search_list_info);
		assertEquals(2, hot.getCount());
		assertTrue(a.findViewById(R.id.ll_search_list_info).isShown());
		// Position 1 is passed, so the second hot word is the one searched.
		hot.performItemClick(hot.getChildAt(1), 1, 1);
		Intent next = next(a);
		assertEquals(SearchResultListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("耳机", next.getStringExtra("SEARCH_INFO"));
		history.performItemClick(history.getChildAt(0), 0, 0);
		assertEquals("水杯", next(a).getStringExtra("SEARCH_INFO"));
	}

	@Test
	public void theTypedWordIsSearchedAndAnEmptyBoxAsksForOne() {
		SearchActivity a = open(SearchActivity.class);
		tap(a.findViewById(R.id.btn));
		assertEquals(a.getString(R.string.please_input_search_content), ShadowToast.getTextOfLatestToast());
		// next returns null when no activity was started, which shows the empty box launched
		// nothing.
		assertNull(next(a));
		((EditText) a.findViewById(R.id.search_info)).setText(" 蓝牙耳机 ");
		tap(a.findViewById(R.id.btn));
		// The spaces around the typed word are trimmed before it is passed on.
		assertEquals("蓝牙耳机", next(a).getStringExtra("SEARCH_INFO"));
		tap(a.findViewById(R.id.search_del));
		assertEquals("", ((EditText) a.findViewById(R.id.search_info)).getText().toString());
	}

	@Test
	public void deletingTheHistoryHidesIt() {
		server.reply("app/home/delete_search_record", ok("\"\""));
		SearchActivity a = open(SearchActivity.class);
		tap(a.findViewById(R.id.tv_delete_search_record));
		// Each tap sends exactly one delete request.
		assertEquals(1, server.requests("app/home/delete_search_record").size());
		assertFalse(a.findViewById(R.id.ll_search_list_info).isShown());
		assertEquals(0, ((ListView) a.findViewById(R.id.search_list_info)).getCount());
	}
}
