/*
 * Tests the room screen, which loads the host info and two tabs from the room number and password
 * it is given: ongoing items as in_room type 0 and finished ones as type 1. The room helper queues
 * both replies, drives the activity through its lifecycle and settles pending work. The fragment,
 * tab and list helpers reach each tab through the tag the pager gives its page, and loads filters
 * recorded in_room requests by type. Tests cover the display, owner and visitor rights, edit mode
 * with delete, add and settings, overlapping loads, countdown reloads, closed and empty rooms, and
 * an expired login.
 */
package com.ellaza.cxyg.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MainActivity;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.room.AddRoomBeanActivity;
import com.ellaza.cxyg.app.activity.room.RoomBeanDetailActivity;
import com.ellaza.cxyg.app.activity.room.RoomContentActivity;
import com.ellaza.cxyg.app.activity.room.RoomProfitActivity;
import com.ellaza.cxyg.app.activity.room.UpdataInfoActivity;
import com.ellaza.cxyg.app.activity.user.UserCenterActivity;
import com.ellaza.cxyg.app.util.ClickUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

public class RoomContentActivityTest extends AppTestCase {

	/**
	 * Host info reply. Its uid, room number and creation time reappear in the header lines, and
	 * its code field is passed on as KEY_CODE when the settings open.
	 */
	private static final String HOST = "{\"uid\":\"7\",\"username\":\"房主\",\"room_number\":\"1001\",\"room_title\":\"好友房\","
			+ "\"addroom_time\":\"2024-01-01\",\"code\":\"0\",\"img\":\"\"}";
	/**
	 * Two rows: a phone at 30 of 100 and earphones at 5 of 10. Their winners, users 21 and 22, are
	 * used on the finished tab.
	 */
	private static final String ROWS = "[{\"shopid\":\"11\",\"title\":\"手机\",\"status\":\"0\",\"canyurenshu\":\"30\","
			+ "\"zongrenshu\":\"100\",\"username\":\"小明\",\"q_uid\":\"21\",\"jiexiao_time\":\"1700000000\"},"
			+ "{\"shopid\":\"12\",\"title\":\"耳机\",\"status\":\"0\",\"canyurenshu\":\"5\",\"zongrenshu\":\"10\","
			+ "\"username\":\"小红\",\"q_uid\":\"22\",\"jiexiao_time\":\"1700000000\"}]";

	/**
	 * Both tabs ask the same path (type 0 and 1), so they get the same reply. A phone lays the tabs out
	 * long before the host info answers; the stand-in answers at once, so the window is shown first.
	 */
	private static RoomContentActivity room(String isRoom, String items) {
		server.reply("app/mobile/roomhost_info", ok(HOST));
		// A reply starting with "{" is taken as the whole body, which lets tests send error codes.
		// An array is wrapped in a 200 body where is_room "1" marks the owner, number is 3 and
		// count is 2.
		server.reply("app/mobile/in_room", items.startsWith("{") ? items
				: "{\"code\":200,\"is_room\":\"" + isRoom + "\",\"number\":\"3\",\"title\":\"好友房\",\"count\":\"2\",\"data\":" + items + "}");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), RoomContentActivity.class).putExtra("HOUSENUM", "1001")
				.putExtra("KEY_PAS", "111111");
		// postCreate and visible run explicitly so that both tab fragments are attached and laid
		// out before settle delivers the replies.
		RoomContentActivity a = Robolectric.buildActivity(RoomContentActivity.class, in).create().start().postCreate(null)
				.visible().resume().get();
		settle();
		return a;
	}

	private static Fragment fragment(RoomContentActivity a, int page) {
		// This is the tag form the support FragmentPagerAdapter gives each page, so a test reaches
		// page 0 or 1 without holding the adapter.
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
	}

	private static View tab(RoomContentActivity a, int page) {
		return fragment(a, page).getView();
	}

	private static ListView list(RoomContentActivity a, int page) {
		return (ListView) tab(a, page).findViewById(R.id.xlistview);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Keeps only in_room requests whose form type matches. Counting before and after an action
	 * then shows how many reloads that one tab made.
	 */
	private static List<Map<String, String>> loads(String type) {
		List<Map<String, String>> out = new ArrayList<>();
		for (ShopServer.Request r : server.requests("app/mobile/in_room"))
			if (type.equals(r.form.get("type")))
				out.add(r.form);
		return out;
	}

	/** The edit button ignores taps within 2 s of any earlier one; these taps are a user's slower ones. */
	private static void editTap(RoomContentActivity a) throws Exception {
		// lastClickTime is static, so setting it to 0 through a null receiver clears the debounce
		// for the next tap.
		java.lang.reflect.Field last = ClickUtil.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0);
		tap(a.findViewById(R.id.tv_info));
	}

	@Test
	public void theRoomShowsItsHostAndBothTabs() {
		login();
		RoomContentActivity a = room("1", ROWS);
		assertEquals("1001", server.last("app/mobile/roomhost_info").get("number"));
		assertEquals("好友房(1001)", text(a, R.id.Nav_title));
		assertEquals("编辑", text(a, R.id.tv_info));
		assertEquals("用户ID：7", text(a, R.id.userID));
		assertEquals("房间号：1001", text(a, R.id.roomNum));
		assertEquals("创建时间：2024-01-01", text(a, R.id.roomTime));
		// Both tabs send the password given as KEY_PAS, and the ongoing tab also sends the room
		// number.
		assertEquals("1001", loads("0").get(0).get("number"));
		assertEquals("111111", loads("0").get(0).get("pass"));
		assertEquals("111111", loads("1").get(0).get("pass"));
		ListView going = list(a, 0);
		// Position 0 is the list header, so position 2 is the second row, the earphones.
		View row = going.getAdapter().getView(2, null, going);
		assertEquals("耳机", text(row, R.id.classify_list_item_title));
		assertEquals("总需10", text(row, R.id.classify_list_item_sum));
		assertEquals("5", text(row, R.id.classify_list_item_lack));
		ListView over = list(a, 1);
		// On the finished tab, position 1 is the first row, the phone, showing its winner's name
		// and the formatted reveal time.
		row = over.getAdapter().getView(1, null, over);
		assertEquals("手机", text(row, R.id.tv_new_yijiexiao_title));
		assertEquals("小明", text(row, R.id.tv_new_getter_name));
		assertEquals("揭晓时间：2023-11-15 06:13:20", text(row, R.id.tv_new_yijiexiao_time));
	}

	@Test
	public void aTapOnTheHostBeforeItsInfoHasLoadedOpensNothing() {
		// setup runs the lifecycle without settling, so the host info reply has not arrived when
		// the host area is clicked.
		RoomContentActivity a = Robolectric.buildActivity(RoomContentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RoomContentActivity.class).putExtra("HOUSENUM", "1001")).setup().get();
		a.findViewById(R.id.ll_room_host_info).performClick();
		assertNull(next(a));
		// Settling afterwards lets the queued replies finish inside this test.
		settle();
	}

	@Test
	public void aRowRecycledFromAnOngoingItemShowsAHeldItemsTitleAndHint() {
		RoomContentActivity a = room("0", "[{\"shopid\":\"11\",\"title\":\"手机\",\"status\":\"0\",\"canyurenshu\":\"30\","
				+ "\"zongrenshu\":\"100\",\"jiexiao_time\":\"1700000000\"},{\"shopid\":\"13\",\"title\":\"相机\",\"status\":\"4\","
				+ "\"qishu\":\"5\",\"tishi\":\"维护中\",\"zongrenshu\":\"20\",\"jiexiao_time\":\"1700000000\"}]");
		ListView going = list(a, 0);
		// Row 1 is the ongoing phone. Its view is passed back as the recycled view for row 2, a
		// held item with status 4. The adapter must swap the progress block for the countdown
		// block and write the issue number and hint.
		View row = going.getAdapter().getView(2, going.getAdapter().getView(1, null, going), going);
		assertEquals(View.GONE, row.findViewById(R.id.rr_jingxing).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.rr_daojishi).getVisibility());
		assertEquals("(第5期)相机", text(row, R.id.tv_new_title));
		assertEquals("维护中", text(row, R.id.tv_daojishi_tishi));
	}

	/** A second load-more waits for the page on its way, and a pull over a reload shows each row once. */
	@Test
	public void overlappingLoadsShowEachRowOnce() {
		// count 4 with two rows per page leaves one more page to load, so the footer stays active.
		RoomContentActivity a = room("0", "{\"code\":200,\"is_room\":\"0\",\"count\":\"4\",\"data\":" + ROWS + "}");
		int loads = loads("0").size();
		View more = tab(a, 0).findViewById(R.id.xlistview_footer_content);
		// Two clicks before settling: the second comes while page 2 is still on its way and is
		// asserted to send nothing.
		more.performClick();
		more.performClick();
		settle();
		assertEquals(loads + 1, loads("0").size());
		assertEquals("2", server.last("app/mobile/in_room").get("p"));
		// Four rows from the two pages, plus the two extra positions the list adds around its
		// rows.
		assertEquals(4 + 2, list(a, 0).getAdapter().getCount());
		for (int page = 0; page < 2; page++) {
			// The host's onRefresh reloads a tab through its onResume, as a return to the room does.
			loads = loads(String.valueOf(page)).size();
			fragment(a, page).onResume();
			ListView list = list(a, page);
			// A press at y 10, dragged to y 400 and released, pulls the list past its refresh
			// point. This starts a second load while the reload from onResume is still pending.
			list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
			list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
			list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 400, 0));
			settle();
			// Two loads per tab, yet only one page of two rows plus the two extra positions, so
			// the later reply replaces the rows instead of appending.
			assertEquals(loads + 2, loads(String.valueOf(page)).size());
			assertEquals(2 + 2, list.getAdapter().getCount());
		}
	}

	@Test
	public void theOwnerOpensTheProfitsAndAnyoneTheHostsPage() {
		login();
		RoomContentActivity a = room("1", ROWS);
		// is_room "1" shows the profit link, and a visitor's is_room "0" hides it.
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_profit_list).getVisibility());
		tap(a.findViewById(R.id.tv_profit_list));
		assertEquals(RoomProfitActivity.class.getName(), next(a).getComponent().getClassName());
		// The host's page opens with USER_ID set to the uid from the host info.
		tap(a.findViewById(R.id.ll_room_host_info));
		Intent user = next(a);
		assertEquals(UserCenterActivity.class.getName(), user.getComponent().getClassName());
		assertEquals("7", user.getStringExtra("USER_ID"));
	}

	@Test
	public void aVisitorCannotEditAndSeesNoProfits() throws Exception {
		RoomContentActivity a = room("0", ROWS);
		assertEquals(View.GONE, a.findViewById(R.id.tv_profit_list).getVisibility());
		editTap(a);
		// A visitor's edit tap only toasts and leaves the tab's edit bar hidden.
		assertEquals("只有房主才能编辑", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, tab(a, 0).findViewById(R.id.ll_bianji).getVisibility());
	}

	@Test
	public void rowsOpenTheirItemsAndTheWinnerHeadItsUser() {
		RoomContentActivity a = room("0", ROWS);
		// Position 2 on the ongoing list opens the second row, item 12, and passes along the room
		// number.
		list(a, 0).performItemClick(null, 2, 2);
		Intent in = next(a);
		assertEquals(RoomBeanDetailActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("12", in.getStringExtra("SHOP_ID"));
		assertEquals("1001", in.getStringExtra("KEY_HOUSENUM"));
		ListView over = list(a, 1);
		over.performItemClick(null, 1, 1);
		assertEquals("11", next(a).getStringExtra("SHOP_ID"));
		View row = over.getAdapter().getView(2, null, over);
		// The head on a finished row opens that row's winner, here q_uid 22 from the second row.
		tap(row.findViewById(R.id.ll_img_head));
		in = next(a);
		assertEquals(UserCenterActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("22", in.getStringExtra("USER_ID"));
	}

	@Test
	public void theOwnerDeletesSelectedItemsAfterConfirming() throws Exception {
		login();
		RoomContentActivity a = room("1", ROWS);
		// Each edit tap toggles the mode. The title button reads cancel while the edit bar under
		// the ongoing tab shows, and edit again once the bar is hidden.
		editTap(a);
		assertEquals("取消", text(a, R.id.tv_info));
		View bar = tab(a, 0).findViewById(R.id.ll_bianji);
		assertEquals(View.VISIBLE, bar.getVisibility());
		editTap(a);
		assertEquals("编辑", text(a, R.id.tv_info));
		assertEquals(View.GONE, bar.getVisibility());
		editTap(a);
		tap(bar.findViewById(R.id.tv_delete));
		// Delete with nothing selected only warns and sends nothing.
		assertEquals("请选择删除商品", ShadowToast.getTextOfLatestToast());
		// In edit mode a row click selects the row instead of opening its item, so no activity
		// starts.
		list(a, 0).performItemClick(null, 1, 1);
		list(a, 0).performItemClick(null, 2, 2);
		assertNull(next(a));
		tap(bar.findViewById(R.id.tv_delete));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("你确定要删除该商品吗？", ((TextView) ask.findViewById(R.id.tv_msg)).getText().toString());
		server.reply("app/home/delete_roomshop", ok("\"\""));
		int loads = server.requests("app/mobile/in_room").size();
		tap(ask.findViewById(R.id.tv_true));
		// Selected shop ids are joined with commas in the order they were tapped. After the
		// confirm, the ongoing tab reloads once and edit mode ends.
		assertEquals("11,12", server.last("app/home/delete_roomshop").get("shopid"));
		assertEquals(loads + 1, server.requests("app/mobile/in_room").size());
		assertEquals("编辑", text(a, R.id.tv_info));
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void theEditBarAddsItemsAndOpensTheSettings() throws Exception {
		login();
		RoomContentActivity a = room("1", ROWS);
		editTap(a);
		tap(tab(a, 0).findViewById(R.id.tv_add));
		Intent in = next(a);
		assertEquals(AddRoomBeanActivity.class.getName(), in.getComponent().getClassName());
		// CANADDNUM is 3 for this reply, whose number is 3 and count is 2.
		assertEquals(3, in.getIntExtra("CANADDNUM", 0));
		assertEquals("1001", in.getStringExtra("HOUSENUM"));
		editTap(a);
		tap(tab(a, 0).findViewById(R.id.tv_command));
		in = next(a);
		assertEquals(UpdataInfoActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("1001", in.getStringExtra("KEY_HOUSENUM"));
		assertEquals("好友房", in.getStringExtra("KEY_TITLE"));
		// The settings screen gets the room number, the room title and the host info's code.
		assertEquals("0", in.getStringExtra("KEY_CODE"));
	}

	@Test
	public void anEndedCountdownReloadsBothTabs() {
		// A status 1 row whose waittime of 1 starts a one-second countdown.
		RoomContentActivity a = room("0", "[{\"shopid\":\"11\",\"title\":\"手机\",\"status\":\"1\",\"zongrenshu\":\"100\","
				+ "\"waittime\":\"1\",\"jiexiao_time\":\"1700000000\"}]");
		int going = loads("0").size(), over = loads("1").size();
		// Advancing 1.6 seconds carries the clock past the countdown, and its end reloads each tab
		// once.
		ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
		settle();
		assertEquals(going + 1, loads("0").size());
		assertEquals(over + 1, loads("1").size());
	}

	private static void closes(int code, String msg) {
		// A full error body goes in place of rows. The dialog shows the server's message, and its
		// OK button finishes the screen.
		RoomContentActivity a = room("0", "{\"code\":" + code + ",\"msg\":\"" + msg + "\"}");
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(msg, ((TextView) d.findViewById(R.id.tv_msg)).getText().toString());
		tap(d.findViewById(R.id.tv_ok));
		assertTrue(a.isFinishing());
	}

	@Test
	public void aClosedOrUnknownRoomSaysSoAndCloses() {
		closes(304, "房间已关闭");
		closes(400, "没有这个房间");
	}

	@Test
	public void aRoomWithNoItemsShowsBothEmptyTabsWithGuessesAndShopping() {
		// The guesses come from app/mobile/userlike. That reply is queued before the room opens
		// because both empty tabs show it.
		server.reply("app/mobile/userlike", ok("[{\"id\":\"51\",\"title\":\"平板\",\"canyurenshu\":\"1\",\"zongrenshu\":\"2\"}]"));
		// This 400 reply leaves the screen open with both tabs empty, each with its own empty
		// text.
		RoomContentActivity a = room("0", "{\"code\":400,\"msg\":\"暂无商品\"}");
		assertEquals(View.VISIBLE, tab(a, 0).findViewById(R.id.contanierEmpty).getVisibility());
		assertEquals("该房间还没有商品哦", text(tab(a, 0), R.id.view_empty_txt_1));
		assertEquals(View.VISIBLE, tab(a, 0).findViewById(R.id.layout_guessShop).getVisibility());
		assertEquals("该房间还没有商品完成哦", text(tab(a, 1), R.id.view_empty_txt_1));
		assertEquals(View.VISIBLE, tab(a, 1).findViewById(R.id.layout_guessShop).getVisibility());
		// The shop link on an empty tab opens the main screen with KEY_ACTION 0.
		tap(tab(a, 1).findViewById(R.id.view_empty_txt_goingShop));
		Intent in = next(a);
		assertEquals(MainActivity.class.getName(), in.getComponent().getClassName());
		assertEquals(0, in.getIntExtra(MainActivity.KEY_ACTION, -1));
	}

	@Test
	public void anExpiredLoginOpensLogin() {
		// Logging in first makes the null uid afterwards show that the 302 reply logged the user
		// out.
		login();
		RoomContentActivity a = room("0", "{\"code\":302,\"msg\":\"请登录\"}");
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(MyApp.uid);
	}
}
