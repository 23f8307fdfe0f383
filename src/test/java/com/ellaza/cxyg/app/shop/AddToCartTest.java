/*
 * Checks the add buttons on the category list and the search result list. Both read the same
 * app/mobile/glist reply and put an entry of id, num and state into the CAR_LIST cart preference.
 * They show the count of distinct items on the badge, while the item's xiangou value decides how
 * num and state are chosen.
 */
package com.ellaza.cxyg.app.shop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.home.ClassifyListActivity;
import com.ellaza.cxyg.app.activity.home.SearchResultListActivity;
import com.ellaza.cxyg.app.util.SharedPreferencesUtil;

import org.junit.Test;

/** The add buttons of the item lists put the item's quantity in the cart and count it on the badge. */
public class AddToCartTest extends AppTestCase {

	/**
	 * Builds a two-item reply. Item 3 takes its xiangou from the caller, with total 100, 40
	 * joined, unit price 10, minimum 20 and limit 30. Item 7 has xiangou 0, unit 1 and minimum 1.
	 */
	private static String items(String xiangou) {
		return "{\"code\":200,\"count\":\"2\",\"data\":[{\"id\":\"3\",\"title\":\"耳机\",\"zongrenshu\":\"100\",\"canyurenshu\":\"40\","
				+ "\"yunjiage\":\"10\",\"minNumber\":\"20\",\"xg_number\":\"30\",\"xiangou\":\"" + xiangou + "\"},{\"id\":\"7\",\"title\":\"手表\","
				+ "\"zongrenshu\":\"50\",\"canyurenshu\":\"0\",\"yunjiage\":\"1\",\"minNumber\":\"1\",\"xg_number\":\"0\",\"xiangou\":\"0\"}]}";
	}

	/**
	 * Data row 0 is child 1 of the list, since the list's first child is not an item row.
	 */
	private static void add(Activity a, int row, int id) {
		tap(((ListView) a.findViewById(R.id.xlistview)).getChildAt(row + 1).findViewById(id));
	}

	@Test
	public void aClassifiedItemToBuyWholeAddsItsTotalAndTheSameItemAddsUp() {
		server.reply("app/mobile/glist", items("1"));
		ClassifyListActivity a = open(ClassifyListActivity.class, new Intent().putExtra(ClassifyListActivity.CLASSIFY_CATE_ID, "2")
				.putExtra(ClassifyListActivity.CLASSIFY_TITLE, "手机"));
		add(a, 0, R.id.classify_list_item_addlist);
		add(a, 1, R.id.classify_list_item_addlist);
		add(a, 1, R.id.classify_list_item_addlist);
		// Item 3 with xiangou 1 goes in whole, so num and state both equal its total of 100. Item
		// 7, tapped twice at its minimum of 1, adds up to num 2 with state 1 in one entry. The
		// badge therefore shows 2 items, not 3 taps.
		assertEquals("[{\"id\":\"3\",\"num\":\"100\",\"state\":\"100\"},{\"id\":\"7\",\"num\":\"2\",\"state\":\"1\"}]",
				SharedPreferencesUtil.readCar(a, "CAR_LIST"));
		assertEquals("2", text(a, R.id.Nav_car_num));
	}

	@Test
	public void aFoundItemWithALimitAddsItsLimitAtItsUnitPrice() {
		server.reply("app/mobile/glist", items("2"));
		SearchResultListActivity a = open(SearchResultListActivity.class, new Intent().putExtra("SEARCH_INFO", "耳机"));
		add(a, 0, R.id.search_list_item_addlist);
		// With xiangou 2 the entry takes the limit of 30 as num and the unit price of 10 as state.
		assertEquals("[{\"id\":\"3\",\"num\":\"30\",\"state\":\"10\"}]", SharedPreferencesUtil.readCar(a, "CAR_LIST"));
		assertEquals("1", text(a, R.id.Nav_car_num));
	}
}
