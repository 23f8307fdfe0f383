/*
 * Checks the item details screen, which loads app/mobile/detail and then the paged join records
 * from app/mobile/buyrecords. The screen switches its bars and texts on the reply's type, sale
 * state and the user's own numbers. The tests cover the issue and winner views and the countdown
 * of an issue being drawn. They also cover links to past issues, basks, the calculation and the
 * ranking, the picture-and-text page, the dialog of the user's numbers, sharing and an expired
 * login. Finally they check how buy now and add to list fill the cart.
 */
package com.ellaza.cxyg.app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MainActivity;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.bask.BaskListActivity;
import com.ellaza.cxyg.app.activity.shop.BeforeActivity;
import com.ellaza.cxyg.app.activity.shop.CountAActivity;
import com.ellaza.cxyg.app.activity.shop.CountActivity;
import com.ellaza.cxyg.app.activity.shop.ShopDetailsActivity;
import com.ellaza.cxyg.app.activity.user.UserCenterActivity;
import com.ellaza.cxyg.app.dialog.GridViewDialog;
import com.ellaza.cxyg.app.dialog.shopdetailsdialog.ShopDetailsDialog;
import com.ellaza.cxyg.app.util.SharedPreferencesUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A 2000dp-tall screen lets the ListView lay out its header and record rows, since getChildAt
 * returns only children that have been laid out.
 */
@Config(qualifiers = "w360dp-h2000dp")
public class ShopDetailsActivityTest extends AppTestCase {

	/**
	 * Builds a detail reply for issue 3 of an item with 40 of 100 joined, unit 1, minimum 2, no
	 * limit, winner uid 21, next issue id 6, the ranking url and one ranked person, uid 31. The
	 * text in more is appended after these keys, and the tests rely on its later values, such as
	 * sale or xiangou, taking effect.
	 */
	private static String detail(String type, String more) {
		return ok("{\"id\":\"5\",\"sid\":\"9\",\"qishu\":\"3\",\"title\":\"手机\",\"title2\":\"新\",\"type\":\"" + type
				+ "\",\"zongrenshu\":\"100\",\"canyurenshu\":\"40\",\"yunjiage\":\"1\",\"xiangou\":\"0\",\"minNumber\":\"2\","
				+ "\"xg_number\":\"0\",\"sale\":\"1\",\"picarr\":[\"http://127.0.0.1/a.png\"],\"ip\":\"\",\"uid\":\"21\",\"nextid\":\"6\","
				+ "\"url\":\"http://r/top\",\"is_miaokai\":\"0\",\"people\":[{\"uid\":\"31\"}]" + more + "}");
	}

	/**
	 * Builds one page of join records. count is the total the server reports, and each name gives
	 * a row with uid "u" plus the name and 3 numbers bought.
	 */
	private static String records(int count, String... names) {
		StringBuilder rows = new StringBuilder();
		for (String n : names)
			rows.append(rows.length() > 0 ? "," : "").append("{\"uid\":\"u" + n + "\",\"username\":\"" + n
					+ "\",\"ip\":\"\",\"gonumber\":\"3\",\"time\":\"1500000000.123\"}");
		return "{\"code\":200,\"count\":\"" + count + "\",\"data\":[" + rows + "]}";
	}

	/**
	 * Both replies are queued before opening because the screen requests details and records while
	 * it opens.
	 */
	private static ShopDetailsActivity openShop(String detail) {
		server.reply("app/mobile/detail", detail);
		server.reply("app/mobile/buyrecords", records(3, "甲", "乙"));
		return open(ShopDetailsActivity.class, new Intent().putExtra(ShopDetailsActivity.SHOP_ID, "5"));
	}

	private static String car(ShopDetailsActivity a) {
		return SharedPreferencesUtil.readCar(a, "CAR_LIST");
	}

	@Test
	public void theDetailsShowTheIssueMyNumbersAndPagedJoinRecords() {
		// Logging in makes the detail request carry the user id 7 as logonuid.
		login();
		ShopDetailsActivity a = openShop(detail("进行中", ",\"gonumber\":\"2\",\"goucode\":\"1001,1002\""));
		assertEquals("5", server.last("app/mobile/detail").get("id"));
		assertEquals("7", server.last("app/mobile/detail").get("logonuid"));
		assertEquals("1", server.last("app/mobile/buyrecords").get("p"));
		assertEquals("(第3期)手机新", text(a, R.id.shop_det_title));
		// 100 needed minus 40 joined leaves 60 still lacking.
		assertEquals("60", text(a, R.id.shop_det_lackNum));
		// A gonumber of 2 with goucode shows the user's own numbers and the joined bar.
		assertEquals("夺宝号码：  1001,1002", text(a, R.id.shop_det_yesBuy_prizeNum));
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_countYse).getVisibility());
		ListView list = (ListView) a.findViewById(R.id.xlistview);
		// Child 4 is the row of the second record, so opening it passes that record's uid.
		tap(list.getChildAt(4));
		assertEquals("u乙", next(a).getStringExtra("USER_ID"));

		server.reply("app/mobile/buyrecords", records(3, "丙"));
		tap(a.findViewById(R.id.xlistview_footer_content));
		assertEquals("5", server.last("app/mobile/buyrecords").get("shopid"));
		assertEquals("2", server.last("app/mobile/buyrecords").get("p"));
		// The second page brings the loaded records up to the reported count of 3. The adapter
		// then holds 7 entries and the footer hides.
		assertEquals(7, list.getAdapter().getCount());
		assertEquals(View.GONE, a.findViewById(R.id.xlistview_footer_content).getVisibility());
	}

	@Test
	public void anIssueLookedUpByNumberLoadsItsRecordsByTheIdOfTheReply() {
		server.reply("app/mobile/detail", detail("已揭晓", ""));
		server.reply("app/mobile/buyrecords", records(1, "甲"));
		// An issue opened by number carries id 00 with the sid and issue number, just as the past
		// issues screen builds it.
		open(ShopDetailsActivity.class, new Intent().putExtra(ShopDetailsActivity.SHOP_ID, "00")
				.putExtra(ShopDetailsActivity.SHOP_SID, "9").putExtra(ShopDetailsActivity.SHOP_QISHU, "2"));
		assertEquals("00", server.last("app/mobile/detail").get("id"));
		assertEquals("9", server.last("app/mobile/detail").get("sid"));
		assertEquals("2", server.last("app/mobile/detail").get("qishu"));
		// Exactly one records request is made, and it uses the reply's id 5 rather than the 00 the
		// screen was opened with.
		assertEquals(1, server.requests("app/mobile/buyrecords").size());
		assertEquals("5", server.last("app/mobile/buyrecords").get("shopid"));
	}

	@Test
	public void anAnnouncedIssueShowsTheWinnerAndItsBarOpensTheNextIssue() {
		ShopDetailsActivity a = openShop(detail("已揭晓", ",\"username\":\"丙\",\"q_user_code\":\"10000007\""));
		assertEquals("丙", text(a, R.id.shop_det_prize_name));
		assertEquals("10000007", text(a, R.id.shop_det_countNum));
		// The winner bar opens the profile of the reply's uid, 21.
		tap(a.findViewById(R.id.layout_baskPrize));
		assertEquals("21", next(a).getStringExtra("USER_ID"));
		// Without a login, the not-logged-in bar opens the login screen.
		tap(a.findViewById(R.id.layout_login_No));
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_countNo).getVisibility());
		// On an announced issue the next-issue bar opens nextid 6 and closes this screen.
		tap(a.findViewById(R.id.layout_countNo));
		assertEquals("6", next(a).getStringExtra(ShopDetailsActivity.SHOP_ID));
		assertTrue(a.isFinishing());
	}

	@Test
	public void aFaultyIssueShowsItsNoticeAndASoldOutItemItsBar() {
		login();
		// A sale of 2 and an empty gonumber override the defaults of detail(). They show the
		// sold-out bar and the logged-in-but-not-bought bar.
		ShopDetailsActivity a = openShop(detail("故障中", ",\"tishi\":\"开奖异常\",\"sale\":\"2\",\"gonumber\":\"\""));
		assertEquals("故障中", text(a, R.id.shop_det_count));
		assertEquals("开奖异常", text(a, R.id.tv_tishi));
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_login_Yse_noBuy).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_countOut).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.layout_countYse).getVisibility());
	}

	@Test
	public void anIssueBeingDrawnCountsDownAndThenReloads() {
		// A waittime of 3 seconds shows the drawing state with its countdown bar.
		ShopDetailsActivity a = openShop(detail("倒计时", ",\"waittime\":\"3\""));
		assertEquals("揭晓中", text(a, R.id.shop_det_count));
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_count).getVisibility());
		// Advancing the main looper by one second moves the shown time to one starting with
		// 00:01:.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(text(a, R.id.shop_det_countTime).startsWith("00:01:"));
		// The announced reply is queued before the countdown ends, so the reload finds it.
		server.reply("app/mobile/detail", detail("已揭晓", ""));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// After settle(), each endpoint has seen a second request and the winner bar is shown.
		settle();
		assertEquals(2, server.requests("app/mobile/detail").size());
		assertEquals(2, server.requests("app/mobile/buyrecords").size());
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_baskPrize).getVisibility());
	}

	@Test
	public void theHeaderLinksOpenPastIssuesBasksCountAndRanking() {
		ShopDetailsActivity a = openShop(detail("进行中", ""));
		tap(a.findViewById(R.id.layout_before));
		Intent before = next(a);
		assertEquals(BeforeActivity.class.getName(), before.getComponent().getClassName());
		assertEquals("9", before.getStringExtra("SHOP_SID"));
		tap(a.findViewById(R.id.layout_bask));
		Intent bask = next(a);
		assertEquals(BaskListActivity.class.getName(), bask.getComponent().getClassName());
		assertEquals("9", bask.getStringExtra("SHOP_SID"));
		tap(a.findViewById(R.id.shop_det_countDet));
		Intent count = next(a);
		assertEquals(CountActivity.class.getName(), count.getComponent().getClassName());
		assertEquals("5", count.getStringExtra("SHOP_ID"));
		tap(a.findViewById(R.id.top_rule));
		assertEquals("http://r/top", next(a).getStringExtra("KEY_URL"));
		tap(a.findViewById(R.id.layout_top1));
		assertEquals("31", next(a).getStringExtra("USER_ID"));
		// The reply ranks only one person, so the second ranking slot opens nothing.
		tap(a.findViewById(R.id.layout_top2));
		assertNull(next(a));
	}

	@Test
	public void aQuickOpenItemCountsWithoutValueB() {
		ShopDetailsActivity a = openShop(detail("已揭晓", ",\"is_miaokai\":\"1\""));
		// An is_miaokai of 1 sends the calculation link to CountAActivity instead of
		// CountActivity.
		tap(a.findViewById(R.id.shop_det_open_countDet));
		assertEquals(CountAActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void theGraphicDetailsOpenTheWebPageFromTheRowAndTheImage() {
		ShopDetailsActivity a = openShop(detail("进行中", ""));
		// The content reply's data is the page url itself.
		server.reply("app/mobile/content", ok("\"http://c/5\""));
		tap(a.findViewById(R.id.layout_Img_Txt_det));
		assertEquals("5", server.last("app/mobile/content").get("shopid"));
		Intent web = next(a);
		assertEquals("图文详情", web.getStringExtra("KEY_TITLE"));
		assertEquals("http://c/5", web.getStringExtra("KEY_URL"));
		View roll = a.findViewById(R.id.viewpager);
		// Tapping the first child of the picture pager opens the same page url.
		tap(((android.view.ViewGroup) roll).getChildAt(0));
		assertEquals("http://c/5", next(a).getStringExtra("KEY_URL"));

		// On a refused reply the message is toasted and no page opens.
		server.reply("app/mobile/content", "{\"code\":400,\"msg\":\"暂无详情\"}");
		tap(a.findViewById(R.id.layout_Img_Txt_det));
		assertEquals("暂无详情", ShadowToast.getTextOfLatestToast());
		assertNull(next(a));
	}

	@Test
	public void allMyNumbersShowInADialogAndShareAsksTheServer() {
		login();
		ShopDetailsActivity a = openShop(detail("进行中", ",\"gonumber\":\"3\",\"goucode\":\"1001\""));
		// The reply holds three numbers although the details listed one, and the dialog shows all
		// three.
		server.reply("app/mobile/my_code", ok("{\"goucode\":\"1001,1002,1003\"}"));
		tap(a.findViewById(R.id.tv_more_number));
		assertEquals("5", server.last("app/mobile/my_code").get("id"));
		GridViewDialog grid = (GridViewDialog) ShadowDialog.getLatestDialog();
		assertTrue(grid.isShowing());
		assertEquals(3, ((android.widget.GridView) grid.findViewById(R.id.dialog_gridview)).getAdapter().getCount());

		server.reply("app/home/detaile_share", "{\"code\":400,\"msg\":\"暂不能分享\"}");
		// Sharing asks app/home/detaile_share by sid 9 and toasts the refusal.
		tap(a.findViewById(R.id.img_share));
		assertEquals("9", server.last("app/home/detaile_share").get("sid"));
		assertEquals("暂不能分享", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anExpiredLoginOpensTheLoginScreen() {
		login();
		// A 302 reply to the details opens the login screen and clears the MyApp.uid that login()
		// set.
		ShopDetailsActivity a = openShop("{\"code\":302,\"msg\":\"请登录\"}");
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(MyApp.uid);
	}

	@Test
	public void buyNowPutsTheRoundedMinimumUnderTheCapInTheCartAndOpensIt() {
		ShopDetailsActivity a = openShop(detail("进行中", ",\"xiangou\":\"2\",\"minNumber\":\"25\",\"yunjiage\":\"10\",\"xg_number\":\"50\""));
		tap(a.findViewById(R.id.shop_details_yiyuanxunbao_btn));
		// With xiangou 2, the minimum of 25 at unit 10 becomes 20, which stays under the limit of
		// 50. The state field holds the unit price of 10.
		assertEquals("[{\"id\":\"5\",\"num\":\"20\",\"state\":\"10\"}]", car(a));
		Intent cart = next(a);
		assertEquals(MainActivity.class.getName(), cart.getComponent().getClassName());
		// Action 3 is the same one the past issues screen's cart link uses.
		assertEquals(3, cart.getIntExtra(MainActivity.KEY_ACTION, -1));
	}

	@Test
	public void aCappedItemsAmountIsHeldToItsCap() throws ReflectiveOperationException {
		ShopDetailsActivity a = openShop(detail("进行中", ",\"xiangou\":\"2\",\"yunjiage\":\"10\",\"xg_number\":\"50\""));
		// The amount dialog is a private field of the activity, so the test reaches it by
		// reflection.
		java.lang.reflect.Field field = ShopDetailsActivity.class.getDeclaredField("dialog");
		field.setAccessible(true);
		ShopDetailsDialog dialog = (ShopDetailsDialog) field.get(a);
		EditText amount = (EditText) dialog.findViewById(R.id.dialog_shop_num);
		amount.setText("30");
		assertEquals("30", dialog.getNum());
		amount.setText("80");
		// A typed 80 is held to the limit of 50, while 30 is kept as typed.
		assertEquals("50", dialog.getNum());
	}

	@Test
	public void addToListAddsTheMinimumAgainAndShowsTheBadge() {
		ShopDetailsActivity a = openShop(detail("进行中", ""));
		tap(a.findViewById(R.id.shop_details_addList_btn));
		tap(a.findViewById(R.id.shop_details_addList_btn));
		// Each tap adds the minimum of 2 to one entry, giving 4. The badge counts one item and no
		// screen opens.
		assertEquals("[{\"id\":\"5\",\"num\":\"4\",\"state\":\"1\"}]", car(a));
		assertEquals("1", text(a, R.id.shop_details_carNum));
		assertNull(next(a));
	}
}
