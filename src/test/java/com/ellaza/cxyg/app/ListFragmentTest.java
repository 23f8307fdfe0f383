/*
 * Robolectric tests of the cart tab, fragment slot 3 of MainActivity. Cart entries are written to
 * shared preferences and the test server answers the cart list request. openCart seeds two
 * entries, sets the reply, opens the tab and keeps its root view for view and row. The tests cover
 * totals and quantity caps, sold-out removal, duplicated reply rows, deletion in edit mode,
 * settlement behind login and purchase limits, the empty cart, and retry after a failed request.
 */
package com.ellaza.cxyg.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.order.OrderActivity;
import com.ellaza.cxyg.app.activity.shop.ShopDetailsActivity;
import com.ellaza.cxyg.app.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w360dp-h780dp")
public class ListFragmentTest extends AppTestCase {

	/**
	 * Two reply rows, items 3 and 7. The tests show each quantity capped at the row's
	 * shengyurenshu and priced at the stored third writeCar value.
	 */
	private static final String ROWS = "[{\"shopid\":\"3\",\"title\":\"耳机\",\"zongrenshu\":\"100\",\"shengyurenshu\":\"5\",\"yunjiage\":\"1\","
			+ "\"xiangou\":\"0\",\"xg_number\":\"0\"},{\"shopid\":\"7\",\"title\":\"手表\",\"zongrenshu\":\"500\",\"shengyurenshu\":\"200\","
			+ "\"yunjiage\":\"10\",\"xiangou\":\"0\",\"xg_number\":\"0\"}]";

	private MainActivity main;
	private View cart;

	/** Puts items 3 (2 joins at 1) and 7 (10 joins at 10) in the cart and opens the cart tab. */
	private void openCart(String reply) {
		// The third argument comes back as "state" in the stored JSON, for example
		// {"id":"7","num":"10","state":"10"}.
		SharedPreferencesUtil.writeCar(RuntimeEnvironment.getApplication(), "3", "2", "1");
		SharedPreferencesUtil.writeCar(RuntimeEnvironment.getApplication(), "7", "10", "10");
		// With a null reply, whatever reply the test already set stays in place, as the
		// failed-request test needs.
		if (reply != null)
			server.reply("app/cart/cartlist", reply);
		main = open(MainActivity.class);
		tap(main.findViewById(R.id.Btn_tab_list));
		cart = main.mFragments[3].getView();
	}

	private View view(int id) {
		return cart.findViewById(id);
	}

	private View row(int i, int id) {
		// Child 0 of the list is not an item row, so item i sits at child i + 1. The adapter
		// counts two more entries than there are items.
		return ((ListView) view(R.id.xlistview)).getChildAt(i + 1).findViewById(id);
	}

	/** Ends ClickUtil's 2 s guard against a double tap, which spans tests. */
	private static void allowClicks() {
		try {
			java.lang.reflect.Field last = com.ellaza.cxyg.app.util.ClickUtil.class.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			// Half of Long.MIN_VALUE makes "now minus last click" huge yet keeps it from
			// overflowing. Plain MIN_VALUE would wrap the difference negative.
			last.setLong(null, Long.MIN_VALUE / 2);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private String stored() {
		return SharedPreferencesUtil.readCar(main, "CAR_LIST");
	}

	@Test
	public void theCartListsItsItemsAndKeepsQuantitiesWithinTheRemaining() {
		login();
		openCart(ok(ROWS));
		// Cart ids are sent joined by commas in the order they were written, along with the
		// logged-in user's yhid.
		assertEquals("3,7", server.last("app/cart/cartlist").get("shopid"));
		assertEquals("7", server.last("app/cart/cartlist").get("yhid"));
		assertEquals("耳机", ((TextView) row(0, R.id.list_item_title)).getText().toString());
		assertEquals("2", ((TextView) view(R.id.fragment_list_shopNum)).getText().toString());
		// 2 joins at 1 plus 10 joins at 10 gives 2 + 100 = 102.
		assertEquals("102", ((TextView) view(R.id.fragment_list_sumMoney)).getText().toString());
		// Taps take item 3 from 2 to 3, 4 and 5. The fourth tap changes nothing because its
		// shengyurenshu is 5.
		for (int i = 0; i < 4; i++)
			tap(row(0, R.id.list_item_up));
		assertEquals("5", ((EditText) row(0, R.id.list_item_num)).getText().toString());
		tap(row(0, R.id.list_item_down));
		// One tap down leaves 4, so the total is 4 × 1 + 10 × 10 = 104.
		assertEquals("104", ((TextView) view(R.id.fragment_list_sumMoney)).getText().toString());
		// The first tap on list_item_baowei stores item 3 at its shengyurenshu of 5. A second tap
		// stores it back at 1.
		tap(row(0, R.id.list_item_baowei));
		assertTrue(stored().startsWith("[{\"id\":\"3\",\"num\":\"5\""));
		tap(row(0, R.id.list_item_baowei));
		assertTrue(stored().startsWith("[{\"id\":\"3\",\"num\":\"1\""));

		EditText num = (EditText) row(1, R.id.list_item_num);
		num.requestFocus();
		// Robolectric's getCurrentFocus answers only what the test sets
		org.robolectric.Shadows.shadowOf(main).setCurrentFocus(num);
		// 9999 exceeds item 7's shengyurenshu of 200, so after the done action both the field and
		// the stored entry are clamped to 200 and its state of 10 is kept.
		num.setText("9999");
		num.onEditorAction(EditorInfo.IME_ACTION_DONE);
		settle();
		assertEquals("200", ((EditText) row(1, R.id.list_item_num)).getText().toString());
		assertTrue(stored().endsWith("{\"id\":\"7\",\"num\":\"200\",\"state\":\"10\"}]"));
		tap(row(1, R.id.list_item_img));
		assertEquals("7", next(main).getStringExtra(ShopDetailsActivity.SHOP_ID));
	}

	@Test
	public void soldOutItemsLeaveTheCart() {
		// With item 3's shengyurenshu at 0 it is dropped from storage. The tab badge falls to 1,
		// and the list holds one row plus its two extra entries.
		openCart(ok(ROWS.replace("\"shengyurenshu\":\"5\"", "\"shengyurenshu\":\"0\"")));
		assertEquals("[{\"id\":\"7\",\"num\":\"10\",\"state\":\"10\"}]", stored());
		assertEquals("1", ((TextView) main.findViewById(R.id.main_list_num)).getText().toString());
		assertEquals(3, ((ListView) view(R.id.xlistview)).getAdapter().getCount());
	}

	@Test
	public void threeEntriesThatTurnOutOneItemShowAsOneRow() {
		SharedPreferencesUtil.writeCar(RuntimeEnvironment.getApplication(), "8", "1", "1");
		// The first reply object with its shopid changed to 9. Three copies of it answer three
		// stored entries (3, 7 and 8) yet show as a single row.
		String row = ROWS.substring(1, ROWS.indexOf('}') + 1).replace("\"shopid\":\"3\"", "\"shopid\":\"9\"");
		openCart(ok("[" + row + "," + row + "," + row + "]"));
		assertEquals(3, ((ListView) view(R.id.xlistview)).getAdapter().getCount());
	}

	@Test
	public void editModeDeletesTheTickedItemsAndThenAll() {
		openCart(ok(ROWS));
		// The right navigation button enters edit mode. Deleting with nothing ticked only raises a
		// toast.
		tap(view(R.id.Nav_rightBtn));
		assertEquals(View.VISIBLE, view(R.id.layout_del).getVisibility());
		tap(view(R.id.Btn_Del));
		assertEquals("删除不能为空", ShadowToast.getTextOfLatestToast());
		tap(row(0, R.id.layout_choose));
		assertEquals("1", ((TextView) view(R.id.fragment_list_delNum)).getText().toString());
		tap(view(R.id.Btn_Del));
		assertEquals("[{\"id\":\"7\",\"num\":\"10\",\"state\":\"10\"}]", stored());
		assertEquals("1", ((TextView) main.findViewById(R.id.main_list_num)).getText().toString());

		// Back in edit mode, layout_addDel ticks every remaining row, so the delete empties
		// storage to "[]", shows the empty view and hides the badge.
		tap(view(R.id.Nav_rightBtn));
		tap(view(R.id.layout_addDel));
		tap(view(R.id.Btn_Del));
		assertEquals("[]", stored());
		assertEquals(View.VISIBLE, view(R.id.layout_NoShop).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.main_list_num).getVisibility());
	}

	@Test
	public void settlingOpensTheOrderOfTheCartItemsOnceLoggedIn() {
		openCart(ok(ROWS));
		// Logged out, settling opens login. After login, with the double-tap guard cleared, it
		// opens the order screen with number and shopid pairs in cart order.
		tap(view(R.id.Btn_Jiesuan));
		assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
		login();
		allowClicks();
		tap(view(R.id.Btn_Jiesuan));
		Intent order = next(main);
		assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("[{\"number\":\"2\",\"shopid\":\"3\"},{\"number\":\"10\",\"shopid\":\"7\"}]", order.getStringExtra(OrderActivity.ORDER_INFO));
		assertEquals("3,7", order.getStringExtra(OrderActivity.SHOP_ID_ARRAY));
		assertEquals("1", order.getStringExtra(OrderActivity.SHOP_ID_PAY));
	}

	@Test
	public void itemsOverTheirPurchaseLimitCannotBeSettled() {
		login();
		// xiangou 1 on the rows blocks settling with a toast, and no activity is started.
		openCart(ok(ROWS.replace("\"xiangou\":\"0\"", "\"xiangou\":\"1\"")));
		allowClicks();
		tap(view(R.id.Btn_Jiesuan));
		assertEquals("抱歉，您已无法购买此商品", ShadowToast.getTextOfLatestToast());
		assertEquals(null, next(main));
	}

	@Test
	public void anEmptyCartOffersToGoShopping() {
		// Nothing was written to the cart, so no cart list request is sent and the go-shopping
		// link selects the home tab.
		main = open(MainActivity.class);
		tap(main.findViewById(R.id.Btn_tab_list));
		cart = main.mFragments[3].getView();
		assertEquals(View.VISIBLE, view(R.id.layout_NoShop).getVisibility());
		assertEquals(null, server.last("app/cart/cartlist"));
		tap(view(R.id.fragment_list_goingShop));
		assertTrue(main.findViewById(R.id.Btn_tab_home).isSelected());
	}

	@Test
	public void aFailedRequestShowsTheNoInternetViewWhichRetries() {
		// A 500 reply shows the no-internet view. Retrying after an ok reply hides it and lists
		// both rows: 2 + 2 = 4 adapter entries.
		server.reply("app/cart/cartlist", 500, "x");
		openCart(null);
		assertEquals(View.VISIBLE, view(R.id.contanierNoInternet).getVisibility());
		server.reply("app/cart/cartlist", ok(ROWS));
		tap(view(R.id.view_NoInternet_txt_goingSeting));
		assertEquals(View.GONE, view(R.id.contanierNoInternet).getVisibility());
		assertEquals(4, ((ListView) view(R.id.xlistview)).getAdapter().getCount());
	}
}
