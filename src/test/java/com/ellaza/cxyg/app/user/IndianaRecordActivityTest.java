/*
 * Checks the purchase-record screen, a view pager of two tab fragments for all records and won
 * records, each holding a pull-to-refresh list fed by app/home/myBuyList. openWith waits until at
 * least three requests were made and both lists hold more than two children before any check. row
 * lays a list out so that a bound data row can be read. The tests cover the tab counts, row text,
 * row and button navigation, the cart write, the pull reload, the empty view and an expired login.
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MainActivity;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.room.RoomBeanDetailActivity;
import com.ellaza.cxyg.app.activity.shop.ShopDetailsActivity;
import com.ellaza.cxyg.app.activity.user.IndianaDetailsActivity;
import com.ellaza.cxyg.app.activity.user.IndianaRecordActivity;
import com.ellaza.cxyg.app.activity.user.UserCenterActivity;
import com.ellaza.cxyg.app.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class IndianaRecordActivityTest extends AppTestCase {

	private static final String PATH = "app/home/myBuyList";
	/**
	 * Two records: the first is type 0 with no winner, since q_uid is empty, and the second is
	 * type 1 with winner 55 and room_number 66. count supplies the all, in-progress and won totals
	 * shown in the tab headers.
	 */
	private static final String TWO = ok("{\"list\":["
			+ "{\"type\":\"0\",\"shopid\":\"11\",\"q_uid\":\"\",\"qishu\":\"3\",\"shopname\":\"手机\",\"zongrenshu\":\"10\",\"canyurenshu\":\"4\","
			+ "\"gonumber\":\"2\",\"room_number\":\"0\",\"xiangou\":\"0\",\"yunjiage\":\"1\",\"jiexiao_time\":\"0\"},"
			+ "{\"type\":\"1\",\"shopid\":\"12\",\"q_uid\":\"55\",\"qishu\":\"8\",\"shopname\":\"相机\",\"zongrenshu\":\"5\",\"canyurenshu\":\"5\","
			+ "\"gonumber\":\"1\",\"username\":\"小王\",\"room_number\":\"66\",\"xiangou\":\"1\",\"yunjiage\":\"1\",\"jiexiao_time\":\"9\"}],"
			+ "\"count\":{\"all\":\"2\",\"jinxing\":\"1\",\"jiexiao\":\"1\"}}");

	private IndianaRecordActivity openWith(String reply) {
		login();
		server.reply(PATH, reply);
		IndianaRecordActivity a = open(IndianaRecordActivity.class);
		// The won tab's type 3 request is among the three awaited. A count above 2 means both data
		// rows are in, because the list also counts a leading view, as row's +1 shows.
		await(() -> server.requests(PATH).size() >= 3 && list(a, 0).getCount() > 2 && list(a, 1).getCount() > 2);
		return a;
	}

	/** The list of tab page (0 all, 1 won). */
	private static ListView list(IndianaRecordActivity a, int page) {
		// Fragments of a FragmentPagerAdapter are tagged android:switcher:<pager id>:<position>,
		// so page 0 is the all tab and page 1 the won tab.
		return (ListView) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page)
				.getView().findViewById(R.id.xlistview);
	}

	/** The view of data row i, laid out as the list shows it. */
	private static View row(ListView list, int i) {
		// Children exist only after a layout pass; a 480 by 4000 box is tall enough to lay out
		// both rows at once.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		// The child index skips the leading view and subtracts any scroll, so data row 0 sits at
		// list position 1.
		return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
	}

	@Test
	public void theAllTabListsMyRecordsWithTheTabCountsAndARowOpensItsItem() {
		IndianaRecordActivity a = openWith(TWO);
		// count.all 2 and count.jiexiao 1 fill the two tab headers.
		assertEquals("2", text(a, R.id.tv_indiana_record_all_number));
		assertEquals("1", text(a, R.id.tv_indiana_record_had_number));
		assertEquals("7", server.last(PATH).get("yhid"));
		ListView list = list(a, 0);
		// The title is built as (第qishu期)shopname, so qishu 3 and 手机 give (第3期)手机.
		assertEquals("(第3期)手机", ((TextView) row(list, 0).findViewById(R.id.tv_ing_title)).getText().toString());
		assertEquals("小王", ((TextView) row(list, 1).findViewById(R.id.tv_over_getter)).getText().toString());
		// Position 1 is data row 0, a type 0 record, which opens the item's detail with shopid 11.
		list.performItemClick(row(list, 0), 1, 0);
		Intent shop = next(a);
		assertEquals(ShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("11", shop.getStringExtra("SHOP_ID"));
		// Data row 1 is the type 1 record with a winner; it opens the room prize detail with its
		// q_uid 55 as PRIZE_ID and SHOP_TYPE 2.
		list.performItemClick(row(list, 1), 2, 1);
		Intent room = next(a);
		assertEquals(RoomBeanDetailActivity.class.getName(), room.getComponent().getClassName());
		assertEquals("55", room.getStringExtra("PRIZE_ID"));
		assertEquals("2", room.getStringExtra("SHOP_TYPE"));
	}

	@Test
	public void aRowsButtonsAddToTheCartAndOpenMyNumbersAndTheWinner() {
		IndianaRecordActivity a = openWith(TWO);
		ListView list = list(a, 0);
		tap(row(list, 0).findViewById(R.id.tv_ing_addto));
		Intent cart = next(a);
		assertEquals(MainActivity.class.getName(), cart.getComponent().getClassName());
		// Adding starts the main screen with KEY_ACTION 3 and writes the quoted shopid "11" into
		// the saved cart list.
		assertEquals(3, cart.getIntExtra("KEY_ACTION", 0));
		assertTrue(SharedPreferencesUtil.readCar(a, SharedPreferencesUtil.CAR_LIST).contains("\"11\""));
		tap(row(list, 0).findViewById(R.id.tv_ing_lookmyNum));
		Intent numbers = next(a);
		assertEquals(IndianaDetailsActivity.class.getName(), numbers.getComponent().getClassName());
		assertEquals("11", numbers.getStringExtra("SHOP_ID"));
		// TA 0 asks the detail screen for the user's own joins.
		assertEquals("0", numbers.getStringExtra("TA"));
		tap(row(list, 1).findViewById(R.id.ll_indiana_getter_info));
		Intent winner = next(a);
		assertEquals(UserCenterActivity.class.getName(), winner.getComponent().getClassName());
		assertEquals("55", winner.getStringExtra("USER_ID"));
	}

	@Test
	public void aRowWithoutAJoinedCountShowsAndAddsToTheCart() {
		// Blanking canyurenshu checks that the add button still reads 追加 and still starts the main
		// screen.
		IndianaRecordActivity a = openWith(TWO.replace("\"canyurenshu\":\"4\"", "\"canyurenshu\":\"\""));
		TextView add = (TextView) row(list(a, 0), 0).findViewById(R.id.tv_ing_addto);
		assertEquals("追加", add.getText().toString());
		tap(add);
		assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void aPullOnTheAllTabReloadsPageOneWithTheCountsAndChecksForWins() {
		IndianaRecordActivity a = openWith(TWO);
		int before = server.requests(PATH).size();
		ListView list = list(a, 0);
		// row is called only for its layout pass, so the touch events land on a laid-out list.
		row(list, 0);
		// A press at y 10, a move to y 400 and a release there make a downward pull from the top
		// of the list.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 400, 0));
		settle();
		// The pull adds two myBuyList requests, the last of them for page 1, plus an
		// app/home/zjdhy request with the user id.
		assertEquals(before + 2, server.requests(PATH).size());
		assertEquals("1", server.last(PATH).get("p"));
		assertEquals("7", server.last("app/home/zjdhy").get("yhid"));
	}

	@Test
	public void theWonTabAsksForType3AndItsAddOnlyToasts() {
		IndianaRecordActivity a = openWith(TWO);
		// The won tab's list was requested with type 3 during the opening requests.
		assertTrue(server.requests(PATH).stream().anyMatch(r -> "3".equals(r.form.get("type"))));
		tap(a.findViewById(R.id.ll_indiana_record_had));
		// On the won tab the add button only toasts its label and starts nothing.
		tap(row(list(a, 1), 0).findViewById(R.id.tv_ing_addto));
		assertEquals("追加", ShadowToast.getTextOfLatestToast());
		assertNull(next(a));
	}

	@Test
	public void anEmptyListShowsTheEmptyViewWhoseButtonGoesShopping() {
		login();
		server.reply(PATH, ok("{\"list\":[],\"count\":{\"all\":\"0\",\"jinxing\":\"0\",\"jiexiao\":\"0\"}}"));
		// openWith is not used here, because an empty list never reaches a count above two.
		IndianaRecordActivity a = open(IndianaRecordActivity.class);
		View all = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0").getView();
		// The empty view becomes visible once the requests come back with no rows.
		await(() -> server.requests(PATH).size() >= 3 && all.findViewById(R.id.contanierEmpty).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, all.findViewById(R.id.contanierEmpty).getVisibility());
		assertEquals("还没有夺宝记录哦", ((TextView) all.findViewById(R.id.view_empty_txt_1)).getText().toString());
		tap(all.findViewById(R.id.view_empty_txt_goingShop));
		Intent home = next(a);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// The default of -1 makes a missing extra fail; the empty view's button sends KEY_ACTION
		// 0, where the cart add sent 3.
		assertEquals(0, home.getIntExtra("KEY_ACTION", -1));
	}

	@Test
	public void anExpiredLoginOpensLogin() {
		login();
		server.reply(PATH, "{\"code\":302,\"msg\":\"请登录\"}");
		IndianaRecordActivity a = open(IndianaRecordActivity.class);
		// Waits until a started screen is recorded before reading it with next.
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(MyApp.uid);
	}
}
