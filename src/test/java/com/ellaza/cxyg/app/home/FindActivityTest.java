/*
 * Tests for the find screen. Entries come from app/mobile/find and are read back with shown(). The
 * test clicks each visible entry to check which screen it opens, and checks that a failed load
 * swaps the list for the no-internet view until a retry succeeds.
 */
package com.ellaza.cxyg.app.home;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.InnerWebActivity;
import com.ellaza.cxyg.app.activity.home.FindActivity;
import com.ellaza.cxyg.app.activity.home.special.SpecialCountActivity;

import org.junit.Test;

public class FindActivityTest extends AppTestCase {

	private static final String ROWS = ok("[{\"title\":\"特别优惠\",\"erji_title\":\"充值有礼\",\"thumb\":\"\",\"type\":\"1\",\"url\":\"\"},"
			+ "{\"title\":\"晒单\",\"erji_title\":\"看看大家\",\"thumb\":\"\",\"type\":\"2\",\"url\":\"\"},"
			+ "{\"title\":\"积分商城\",\"erji_title\":\"积分换好礼\",\"thumb\":\"\",\"type\":\"1\",\"url\":\"http://jf\"}]");

	private static FindActivity find() {
		return open(FindActivity.class, new Intent().putExtra(FindActivity.TITLE, "发现好玩"));
	}

	@Test
	public void theEntriesBesidesTypeTwoOpenTheirPages() {
		server.reply("app/mobile/find", ROWS);
		FindActivity a = find();
		assertEquals("发现好玩", text(a, R.id.Nav_title));
		ListView list = (ListView) a.findViewById(R.id.find_listview);
		// Only the first and third entries show, so list child 1 is the third entry; this list has
		// no header.
		assertEquals("特别优惠|充值有礼|积分商城|积分换好礼|", shown(list));
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The first entry opens SpecialCountActivity.
		assertEquals(SpecialCountActivity.class.getName(), next(a).getComponent().getClassName());
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent web = next(a);
		assertEquals(InnerWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("积分商城", web.getStringExtra("KEY_TITLE"));
		// The third entry opens InnerWebActivity with its title and url as extras.
		assertEquals("http://jf", web.getStringExtra("KEY_URL"));
	}

	@Test
	public void aFailedLoadShowsTheNoInternetViewAndRetryReloads() {
		// An HTTP 500 hides the list and shows the no-internet view; the retry link reloads and
		// swaps them back.
		server.reply("app/mobile/find", 500, "x");
		FindActivity a = find();
		assertFalse(a.findViewById(R.id.find_listview).isShown());
		assertTrue(a.findViewById(R.id.contanierNoInternet).isShown());
		server.reply("app/mobile/find", ROWS);
		tap(a.findViewById(R.id.view_NoInternet_txt_goingSeting));
		assertTrue(a.findViewById(R.id.find_listview).isShown());
		assertFalse(a.findViewById(R.id.contanierNoInternet).isShown());
		assertTrue(shown(a.findViewById(R.id.find_listview)).contains("积分商城|"));
	}

	/**
	 * Same visible-text walk as in the category tests: visible TextView texts, each followed by
	 * "|", with hidden subtrees skipped.
	 */
	private static String shown(View v) {
		String s = v.isShown() && v instanceof TextView ? ((TextView) v).getText() + "|" : "";
		for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			s += shown(((ViewGroup) v).getChildAt(i));
		return s;
	}
}
