/*
 * Tests the classify tab inside MainActivity against canned category and goods-list replies. Only
 * categories of type "1" become rows: "9" is dropped, so "1" comes first and is selected, and its
 * goods load as page 1. The tests cover category switching, footer paging up to the reply's count,
 * paging when the count is missing, item taps and the search entry. Results are read from visible
 * text through shown() and from the request parameters the server records.
 */
package com.ellaza.cxyg.app;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

/** The classify tab (tab 2 of MainActivity, button "find"). */
public class ClassifyFragmentTest extends AppTestCase {

	@Before
	public void replies() {
		// A static value that outlives each test, reset here so an earlier test cannot change what
		// this screen draws.
		MyApp.Hongbao_Money = null;
		server.reply("app/mobile/category", ok("[{\"cateid\":\"9\",\"name\":\"十元专区\",\"thumb\":\"\",\"type\":\"2\"},"
				+ "{\"cateid\":\"1\",\"name\":\"手机数码\",\"thumb\":\"\",\"type\":\"1\"},{\"cateid\":\"2\",\"name\":\"家用电器\",\"thumb\":\"\",\"type\":\"1\"}]"));
		// count "3" with two rows here, so one more page is expected before the list is full.
		server.reply("app/mobile/glist", "{\"code\":200,\"count\":\"3\",\"data\":[" + shop("101", "智能手机", "10", "1") + ","
				+ shop("102", "平板电脑", "10", "0") + "]}");
	}

	private static String shop(String id, String title, String price, String limited) {
		return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"thumb\":\"\",\"zongrenshu\":\"100\",\"canyurenshu\":\"30\","
				+ "\"yunjiage\":\"" + price + "\",\"xiangou\":\"" + limited + "\",\"is_miaokai\":\"0\"}";
	}

	private static View classify(MainActivity a) {
		tap(a.findViewById(R.id.Btn_tab_find));
		// Index 2 of mFragments is the fragment the "find" button shows.
		return a.mFragments[2].getView();
	}

	@Test
	public void theTabShowsTheCategoriesAndTheFirstOnesGoods() {
		MainActivity a = open(MainActivity.class);
		View tab = classify(a);
		ViewGroup types = (ViewGroup) tab.findViewById(R.id.layout_type);
		// Three categories come back, but the type-"2" one is left out, so only two rows appear.
		assertEquals(2, types.getChildCount());
		assertEquals("手机数码", ((TextView) types.getChildAt(0).findViewById(R.id.classify_item_title)).getText().toString());
		assertTrue(types.getChildAt(0).isSelected());
		assertEquals("1", server.last("app/mobile/glist").get("cateid"));
		assertEquals("1", server.last("app/mobile/glist").get("p"));
		String shown = shown(tab);
		assertTrue(shown, shown.contains("智能手机|") && shown.contains("总需100|") && shown.contains("平板电脑|"));
		ListView list = (ListView) tab.findViewById(R.id.xlistview);
		// List position 0 is not a goods row: position 1 is goods 101 and position 2 is goods 102.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent next = next(a);
		assertEquals("101", next.getStringExtra("SHOP_ID"));
		// Goods 101 is limited (xiangou "1") and opens with SHOP_TYPE "2"; goods 102, which is not
		// limited, opens with "1".
		assertEquals("2", next.getStringExtra("SHOP_TYPE"));
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals("1", next(a).getStringExtra("SHOP_TYPE"));
		tap(tab.findViewById(R.id.layout_search));
		assertEquals("com.ellaza.cxyg.app.activity.home.SearchActivity", next(a).getComponent().getClassName());
	}

	@Test
	public void anotherCategoryLoadsItsFirstPageAndMoreAppendsTheNext() {
		MainActivity a = open(MainActivity.class);
		View tab = classify(a);
		ViewGroup types = (ViewGroup) tab.findViewById(R.id.layout_type);
		tap(types.getChildAt(1));
		assertTrue(types.getChildAt(1).isSelected());
		assertFalse(types.getChildAt(0).isSelected());
		assertEquals("2", server.last("app/mobile/glist").get("cateid"));
		assertEquals("1", server.last("app/mobile/glist").get("p"));
		// Page 2 brings one row: 2 + 1 = 3 matches count "3", so the footer must hide afterwards.
		server.reply("app/mobile/glist", "{\"code\":200,\"count\":\"3\",\"data\":[" + shop("103", "电饭煲", "1", "0") + "]}");
		tap(tab.findViewById(R.id.xlistview_footer_content));
		assertEquals("2", server.last("app/mobile/glist").get("p"));
		String shown = shown(tab);
		assertTrue(shown, shown.contains("智能手机|") && shown.contains("电饭煲|"));
		assertFalse(tab.findViewById(R.id.xlistview_footer_content).isShown());
	}

	@Test
	public void withOnlyTypeTwoCategoriesTheTabOpensEmpty() {
		server.reply("app/mobile/category", ok("[{\"cateid\":\"9\",\"name\":\"十元专区\",\"thumb\":\"\",\"type\":\"2\"}]"));
		View tab = classify(open(MainActivity.class));
		assertEquals(0, ((ViewGroup) tab.findViewById(R.id.layout_type)).getChildCount());
	}

	@Test
	public void aPageWithoutACountIsFollowedByTheNextPage() {
		View tab = classify(open(MainActivity.class));
		server.reply("app/mobile/glist", ok("[" + shop("103", "电饭煲", "1", "0") + "]"));
		tap(tab.findViewById(R.id.xlistview_footer_content));
		tap(tab.findViewById(R.id.xlistview_footer_content));
		assertEquals("3", server.last("app/mobile/glist").get("p"));
	}

	private static String shown(View v) {
		// Joins the text of every visible TextView, each followed by "|", depth first. It does not
		// descend into hidden groups, so text on hidden views is left out.
		String s = v.isShown() && v instanceof TextView ? ((TextView) v).getText() + "|" : "";
		for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			s += shown(((ViewGroup) v).getChildAt(i));
		return s;
	}
}
