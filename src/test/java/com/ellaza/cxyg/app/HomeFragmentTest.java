/*
 * Tests the home tab of MainActivity against canned replies for slides, category shortcuts,
 * notices, upcoming items, new products and the paged goods grid. replies() sets the defaults
 * before each test, and a test replaces some of them before open() starts the activity. Checks
 * read visible text through shown(), request parameters through server.last() and request counts
 * through server.requests(). The grid's first two children are head cells, so goods rows start at
 * child 2, and rows() counts only the goods. swipe() drives pull-to-refresh (positive dy) and
 * load-more (negative dy) with real touch events.
 */
package com.ellaza.cxyg.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.ellaza.cxyg.app.dialog.WechatDialog;
import com.ellaza.cxyg.app.widget.noscrollgridview.NoScrollGridView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab, on a phone tall enough to show the grid below its header. */
@Config(qualifiers = "w360dp-h780dp")
public class HomeFragmentTest extends AppTestCase {

	@Before
	public void replies() {
		// With both flags set to "1", the home requests notices and upcoming items; the keys test
		// shows that null and "0" stop those requests.
		MyApp.announcement = "1";
		MyApp.newlottery = "1";
		MyApp.Hongbao_Money = null;
		// Three slides of types "3", "4" and "1", which the ads test maps to goods details, a
		// search and a web page.
		server.reply("app/mobile/slides", ok(j("[{'img':'','title':'好礼','type':'3','val':'101'},{'img':'','title':'搜','type':'4','val':'耳机'},"
				+ "{'img':'','title':'红包','type':'1','val':'http://a'}]")));
		server.reply("app/mobile/xmdb_column", ok(j("[{'cateid':'1','title':'手机数码','type':'1'},{'cateid':'2','title':'家用电器','type':'2'}]")));
		server.reply("app/mobile/notice", ok(j("[{'id':'101','qishu':'12','title':'手机','username':'小王'},{'id':'102','qishu':'7','title':'锅','username':'阿花'}]")));
		server.reply("app/mobile/lottery", ok("[" + upcoming("103", "耳机", "300") + "," + upcoming("104", "水杯", "4000") + "]"));
		server.reply("app/mobile/glist", shops(3, 3));
	}

	@Test
	public void theHomeShowsSlidesCategoriesNoticesUpcomingItemsAndTheShopList() {
		MainActivity a = open(MainActivity.class);
		String shown = shown(a.findViewById(R.id.contanierMain));
		assertTrue(shown, shown.contains("诚信易购|") && shown.contains("手机数码|家用电器|") && shown.contains("恭喜小王获得[第12期]手机|"));
		// waittime is in seconds: 300 is five minutes, so the first item shows 05:00:xx or
		// 04:59:xx once counting starts. The second item's 4000 seconds is over 3600, so it shows
		// the over-an-hour text instead of a clock.
		assertTrue(shown, shown.matches("(?s).*耳机\\|0[45]:\\d\\d:\\d\\d\\|水杯\\|时间大于1小时\\|.*"));
		assertTrue(shown, shown.contains("商品1|总需：100|剩余|90|加入清单|商品2|"));
		// The pager reports 3000 pages over three slides. The ads test relies on page 1500 + k
		// showing slide k, since 1500 is a multiple of 3.
		assertEquals(3000, ads(a).getAdapter().getCount());
		GridView grid = (GridView) a.findViewById(R.id.xlistview);
		assertEquals(3, rows(grid));
		// Child 2 is goods 101, with 10 joined of 100, so progress is 10.
		assertEquals(10, ((ProgressBar) grid.getChildAt(2).findViewById(R.id.home_shop_item_progressbar)).getProgress());
		assertTrue(grid.getChildAt(2).findViewById(R.id.classify_list_item_img_mark_miaokai).isShown());
		assertTrue(grid.getChildAt(3).findViewById(R.id.classify_list_item_img_mark).isShown());
		assertEquals("10", shopList("order"));
		assertEquals("1", shopList("p"));
		// The upcoming-items request is sent with cateid "0".
		assertEquals("0", server.last("app/mobile/lottery").get("cateid"));
	}

	@Test
	public void noticesAndUpcomingItemsWaitForTheKeysToTurnThemOn() {
		MyApp.announcement = null;
		MyApp.newlottery = "0";
		MainActivity a = open(MainActivity.class);
		assertNull(server.last("app/mobile/notice"));
		assertNull(server.last("app/mobile/lottery"));
		assertFalse(shown(a.findViewById(R.id.contanierMain)).contains("恭喜"));
	}

	@Test
	public void eachSortTabReloadsPageOneInItsOrder() {
		View head = open(MainActivity.class).findViewById(R.id.xlistview);
		// The tabs are tapped in the order 2, 3, 4, 5, 1, so every tap changes the sort, including
		// the final return to order "10".
		int[] tabs = { R.id.home_shop_tab2, R.id.home_shop_tab3, R.id.home_shop_tab4, R.id.home_shop_tab5, R.id.home_shop_tab1 };
		int[] lines = { R.id.tab_divider_2, R.id.tab_divider_3, R.id.tab_divider_4, R.id.tab_divider_5, R.id.tab_divider_1 };
		String[] orders = { "30", "20", "40", "50", "10" };
		for (int i = 0; i < tabs.length; i++) {
			tap(head.findViewById(tabs[i]));
			assertEquals(orders[i], shopList("order"));
			assertEquals("1", shopList("p"));
			// Only the tapped tab's divider shows. (i + 1) % 5 checks the next tab in the cycle,
			// which wraps from the last tab back to the first.
			assertTrue(head.findViewById(lines[i]).isShown() && !head.findViewById(lines[(i + 1) % 5]).isShown());
		}
	}

	@Test
	public void pastTheSeventhRowTheFloatingSortBarShowsAndSorts() {
		// 40 in total with 20 on this page, so the grid is long enough to scroll past the head.
		server.reply("app/mobile/glist", shops(40, 20));
		MainActivity a = open(MainActivity.class);
		GridView grid = (GridView) a.findViewById(R.id.xlistview);
		View head = grid.getChildAt(1);
		// The floating bar is the third child of the grid's parent and carries the same tab ids as
		// the head.
		View bar = ((ViewGroup) grid.getParent()).getChildAt(2);
		assertEquals(R.id.Nav_buy, bar.getId());
		assertFalse(bar.isShown());
		// Position 18 is the two head cells plus 16 goods, which puts the head's own tabs out of
		// view.
		grid.setSelection(2 + 16);
		settle();
		assertTrue(bar.isShown());
		tap(bar.findViewById(R.id.home_shop_tab4));
		assertEquals("40", shopList("order"));
		assertEquals("1", shopList("p"));
		grid.setSelection(0);
		settle();
		assertFalse(bar.isShown());
		// After sorting from the floating bar, the head's tabs show the same choice once they
		// scroll back into view.
		assertTrue(head.findViewById(R.id.tab_divider_4).isShown());
	}

	@Test
	public void swipingUpLoadsTheNextPageUntilTheRowsReachTheCount() {
		// count 5 with 3 rows on page 1, so exactly one more page of 2 fills it.
		server.reply("app/mobile/glist", shops(5, 3));
		GridView grid = (GridView) open(MainActivity.class).findViewById(R.id.xlistview);
		server.reply("app/mobile/glist", shops(5, 2));
		swipe(grid, -400);
		assertEquals("2", shopList("p"));
		assertEquals(5, rows(grid));
		swipe(grid, -400);
		// Rows have reached the count, so the second swipe up sends no request.
		assertEquals(2, server.requests("app/mobile/glist").size());
	}

	@Test
	public void aPageWithoutACountIsFollowedByTheNextPage() {
		// Removing count makes the list load page 2 anyway, and 3 + 3 = 6 rows.
		server.reply("app/mobile/glist", shops(3, 3).replace("\"count\":\"3\",", ""));
		GridView grid = (GridView) open(MainActivity.class).findViewById(R.id.xlistview);
		swipe(grid, -400);
		assertEquals("2", shopList("p"));
		assertEquals(6, rows(grid));
	}

	@Test
	public void pullingDownGoesBackToTheFirstSortAndReloadsEveryBlock() {
		MainActivity a = open(MainActivity.class);
		View head = a.findViewById(R.id.xlistview);
		tap(head.findViewById(R.id.home_shop_tab3));
		// A positive dy drags down from the top of the list, which refreshes every block.
		swipe(a.findViewById(R.id.xlistview), 400);
		assertEquals(2, server.requests("app/mobile/slides").size());
		assertEquals(2, server.requests("app/mobile/xmdb_column").size());
		assertEquals("10", shopList("order"));
		assertEquals("1", shopList("p"));
		assertTrue(head.findViewById(R.id.tab_divider_1).isShown());
		// The refresh replaces the rows rather than adding to them, so there are still 3.
		assertEquals(3, rows((GridView) a.findViewById(R.id.xlistview)));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void onAPhoneATallHeadScrollsAwayToEveryRowTheNextPageAndBackToAPull() {
		server.reply("app/mobile/slides", ok(j("[{'img':'','title':'好礼','type':'3','val':'101'},{'img':'','title':'搜','type':'4','val':'耳机'}]")));
		server.reply("app/mobile/xmdb_column", ok(j("[{'cateid':'1','title':'手机数码','type':'1'},{'cateid':'2','title':'家用电器','type':'2'},"
				+ "{'cateid':'3','title':'生活','type':'2'},{'cateid':'4','title':'食品','type':'2'}]")));
		server.reply("app/mobile/newproduct", ok(j("[{'id':'201','title':'新耳机','xiangou':'0'},{'id':'202','title':'新水杯','xiangou':'1'}]")));
		server.reply("app/mobile/glist", shops(12, 6));
		MainActivity a = open(MainActivity.class);
		GridView grid = (GridView) a.findViewById(R.id.xlistview);
		assertTrue(shown(a.findViewById(R.id.contanierMain)).contains("新耳机|"));
		boolean tabs = false, lastRow = false;
		// Swipes in small steps and stops once page 2 is requested, or after 8 swipes. Along the
		// way, the tab text and row 6 must each have been visible at least once.
		for (int i = 0; i < 8 && server.requests("app/mobile/glist").size() < 2; i++) {
			swipe(grid, -150);
			tabs |= shown(grid).contains("|人气|");
			lastRow |= shown(grid).contains("商品6|");
		}
		assertTrue(tabs && lastRow);
		assertEquals("2", shopList("p"));
		assertEquals(12, rows(grid));
		// Swipes down until a third goods request shows that the pull refresh ran, or for at most
		// 12 swipes.
		for (int i = 0; i < 12 && server.requests("app/mobile/glist").size() < 3; i++)
			swipe(grid, 300);
		assertEquals(2, server.requests("app/mobile/slides").size());
		assertEquals(2, server.requests("app/mobile/newproduct").size());
		assertEquals("10", shopList("order"));
		assertEquals("1", shopList("p"));
		assertEquals(6, rows(grid));
	}

	@Test
	public void failedSlidesShowTheNoInternetViewAndRetryReloadsFromPageOne() {
		server.reply("app/mobile/slides", 500, "x");
		MainActivity a = open(MainActivity.class);
		assertFalse(a.findViewById(R.id.xlistview).isShown());
		assertTrue(a.findViewById(R.id.contanierNoInternet).isShown());
		// Restores the good replies, so the retry can succeed.
		replies();
		tap(a.findViewById(R.id.view_NoInternet_txt_goingSeting));
		assertTrue(a.findViewById(R.id.xlistview).isShown());
		assertFalse(a.findViewById(R.id.contanierNoInternet).isShown());
		// One goods request comes from the first load and one from the retry, and the retry asks
		// for page 1 again.
		assertEquals(2, server.requests("app/mobile/glist").size());
		assertEquals("1", shopList("p"));
	}

	@Test
	public void theBellShowsTheUnreadCountAndOpensNotificationsForALoggedInUser() {
		login();
		server.reply("app/home/msg_new_num", ok("\"3\""));
		MainActivity a = open(MainActivity.class);
		// The unread-count request carries the logged-in uid as yhid.
		assertEquals("7", server.last("app/home/msg_new_num").get("yhid"));
		assertTrue(a.findViewById(R.id.tv_list_num).isShown());
		assertEquals("3", text(a, R.id.tv_list_num));
		tap(a.findViewById(R.id.rightBtn));
		assertEquals("NotificationActivity", screen(next(a)));
	}

	@Test
	public void loggedOutTheBellOpensLoginAndTheNavLeftOpensTheCategories() {
		MainActivity a = open(MainActivity.class);
		assertFalse(a.findViewById(R.id.tv_list_num).isShown());
		tap(a.findViewById(R.id.rightBtn));
		assertEquals("LoginActivity", screen(next(a)));
		tap(a.findViewById(R.id.Nav_left));
		assertEquals("ClassifyActivity", screen(next(a)));
	}

	@Test
	public void theNewProductBlockShowsTheServersItemsAndOpensThem() {
		server.reply("app/mobile/newproduct", ok(j("[{'id':'201','title':'新耳机','xiangou':'0'},{'id':'202','title':'新水杯','xiangou':'1'}]")));
		MainActivity a = open(MainActivity.class);
		View block = a.findViewById(R.id.layout_newShop_recommend);
		assertTrue(shown(block), shown(block).contains("新耳机|新水杯|"));
		ViewGroup items = (ViewGroup) block.findViewById(R.id.layout_newShop_recommend_list);
		// Only the item with xiangou "1" shows the mark.
		assertFalse(items.getChildAt(0).findViewById(R.id.home_newShop_item_mark).isShown());
		assertTrue(items.getChildAt(1).findViewById(R.id.home_newShop_item_mark).isShown());
		tap(items.getChildAt(1).findViewById(R.id.layout_newShop));
		Intent next = next(a);
		assertEquals("ShopDetailsActivity", screen(next));
		assertEquals("202", next.getStringExtra("SHOP_ID"));
		tap(block.findViewById(R.id.btn_newShop_recommend_all));
		next = next(a);
		assertEquals("ClassifyListActivity", screen(next));
		assertEquals("新品推荐", next.getStringExtra("CLASSIFY_TITLE"));
		// The "all" button opens the class list with a fixed cate id of "999".
		assertEquals("999", next.getStringExtra("CLASSIFY_CATE_ID"));
	}

	@Test
	public void theAdsOpenAGoodsASearchOrAWebPage() {
		MainActivity a = open(MainActivity.class);
		ViewPager ads = ads(a);
		Intent[] opened = new Intent[3];
		for (int k = 0; k < 3; k++) {
			// Jumps without animation to the page for slide k.
			ads.setCurrentItem(1500 + k, false);
			settle();
			for (int i = 0; i < ads.getChildCount(); i++)
				if (ads.getChildAt(i).getLeft() == ads.getScrollX())
					tap(ads.getChildAt(i));
			opened[k] = next(a);
		}
		assertEquals("ShopDetailsActivity", screen(opened[0]));
		assertEquals("101", opened[0].getStringExtra("SHOP_ID"));
		assertEquals("SearchResultListActivity", screen(opened[1]));
		assertEquals("耳机", opened[1].getStringExtra("SEARCH_INFO"));
		assertEquals("InnerWebActivity", screen(opened[2]));
		assertEquals("http://a", opened[2].getStringExtra("KEY_URL"));
		assertEquals("红包", opened[2].getStringExtra("KEY_TITLE"));
	}

	@Test
	public void aNoticeOpensTheGoodsItNamesAndTheNoticesRoll() {
		MainActivity a = open(MainActivity.class);
		View notice = (View) a.findViewById(R.id.layout_scrolltextview_msg).getParent();
		tap(notice);
		assertEquals("101", next(a).getStringExtra("SHOP_ID"));
		// After 3 seconds the notice line moves on to the second notice; a tap then opens that
		// notice's goods.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertTrue(shown(notice).contains("恭喜阿花获得[第7期]锅|"));
		tap(notice);
		assertEquals("102", next(a).getStringExtra("SHOP_ID"));
	}

	@Test
	public void anUpcomingItemOpensItsGoodsAndItsMoreOpensTheLatestTab() {
		// Uses its own controller so that the "more" intent can be delivered back to this same
		// activity with newIntent.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		MainActivity a = c.get();
		ViewGroup items = (ViewGroup) a.findViewById(R.id.layout_newShop_list);
		tap(items.getChildAt(0).findViewById(R.id.layout_newShop));
		assertEquals("103", next(a).getStringExtra("SHOP_ID"));
		tap(a.findViewById(R.id.btn_newShop_all));
		Intent more = next(a);
		assertEquals("MainActivity", screen(more));
		// The intent asks MainActivity for action 1, which selects fragment 1 and its "new" tab
		// button.
		assertEquals(1, more.getIntExtra(MainActivity.KEY_ACTION, -1));
		c.newIntent(more);
		settle();
		assertTrue(a.mFragments[1].isVisible() && a.findViewById(R.id.Btn_tab_new).isSelected());
	}

	@Test
	public void endedCountdownsReloadTheUpcomingItemsOnce() {
		// Both countdowns are 2 seconds long, so both end at the same moment.
		server.reply("app/mobile/lottery", ok("[" + upcoming("103", "耳机", "2") + "," + upcoming("104", "水杯", "2") + "]"));
		open(MainActivity.class);
		assertEquals(1, server.requests("app/mobile/lottery").size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		settle();
		// Two countdowns end but only one reload follows, and that reload asks for page 1.
		assertEquals(2, server.requests("app/mobile/lottery").size());
		assertEquals("1", server.last("app/mobile/lottery").get("p"));
	}

	@Test
	public void aGridItemOpensItsGoodsWithItsType() {
		MainActivity a = open(MainActivity.class);
		GridView grid = (GridView) a.findViewById(R.id.xlistview);
		// Expected SHOP_TYPE for rows 101, 102 and 103: none, "1" and "2".
		String[] types = { null, "1", "2" };
		for (int i = 0; i < 3; i++) {
			grid.performItemClick(grid.getChildAt(2 + i), 2 + i, 2 + i);
			Intent next = next(a);
			assertEquals("ShopDetailsActivity", screen(next));
			assertEquals("10" + (i + 1), next.getStringExtra("SHOP_ID"));
			assertEquals(types[i], next.getStringExtra("SHOP_TYPE"));
		}
	}

	@Test
	public void eachCategoryShortcutOpensItsScreenForALoggedInUser() {
		login();
		// Each entry is a shortcut type, matched by index with the screen below. A null screen
		// means either no intent was started or the intent has no component.
		String[] types = { "1", "2", "3", "4", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "99" };
		String[] screens = { "ClassifyActivity", "ClassifyListActivity", "RechargeActivity", "RoomActivity", "MyScoreActivity",
				"InviteFriendsActivity", "BaskListActivity", "FindActivity", "IndianaRecordActivity", "InnerWebActivity", null,
				"InnerWebActivity", null, "LotteryActivity", null };
		server.reply("app/home/share", ok(j("{'title':'来','url':'http://s','content':'c','imgurl':''}")));
		MainActivity a = categories(types);
		Intent[] opened = new Intent[types.length];
		for (int i = 0; i < types.length; i++) {
			opened[i] = tapCategory(a, i);
			assertEquals(types[i], screens[i], opened[i] == null ? null : screen(opened[i]));
		}
		assertEquals("2", opened[1].getStringExtra("CLASSIFY_CATE_ID"));
		assertEquals("栏目2", opened[1].getStringExtra("CLASSIFY_TITLE"));
		assertEquals("栏目9", opened[7].getStringExtra("TITLE"));
		// Type 11's cateid is a URL, and it opens the in-app web page with that URL and the
		// shortcut's title.
		assertEquals("http://c/11", opened[9].getStringExtra("KEY_URL"));
		assertEquals("栏目11", opened[9].getStringExtra("KEY_TITLE"));
		// One of the taps requests share data, using the logged-in uid as yhid.
		assertEquals("7", server.last("app/home/share").get("yhid"));
		assertEquals(Intent.ACTION_VIEW, opened[12].getAction());
		// Type 14 starts a plain view intent on its URL instead of an app screen.
		assertEquals("http://c/14", opened[12].getDataString());
	}

	@Test
	public void gatedCategoryShortcutsSendALoggedOutUserToLogin() {
		String[] types = { "3", "5", "6", "7", "10", "15" };
		MainActivity a = categories(types);
		for (int i = 0; i < types.length; i++)
			assertEquals(types[i], "LoginActivity", screen(tapCategory(a, i)));
		// A logged-out tap on type 5 goes to login without asking the server for the day's task.
		assertNull(server.last("mobile/mobile/dailywork"));
	}

	@Test
	public void todaysTaskOpensItsPageOrToastsTheServersMessage() {
		login();
		server.reply("mobile/mobile/dailywork", ok(j("{'url':'http://task'}")));
		MainActivity a = categories("5");
		Intent next = tapCategory(a, 0);
		// The task request sends the login code from login().
		assertEquals("c7", server.last("mobile/mobile/dailywork").get("code"));
		assertEquals("InnerWebActivity", screen(next));
		assertEquals("今日任务", next.getStringExtra("KEY_TITLE"));
		assertEquals("http://task", next.getStringExtra("KEY_URL"));
		// A top-level code 400 with a message, without ok(); no screen opens and the message is
		// toasted.
		server.reply("mobile/mobile/dailywork", j("{'code':400,'msg':'今日已完成'}"));
		assertNull(tapCategory(a, 0));
		assertEquals("今日已完成", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theWechatShortcutShowsTheRechargeChannels() {
		server.reply("app/mobile/cz_hd", ok(j("{'ts':'加微信充值','img_one_wxh':'wx1','img_two_wxh':'wx2','img_one_time':'9-18',"
				+ "'img_two_time':'18-24','img_one':'','img_two':''}")));
		tapCategory(categories("16"), 0);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof WechatDialog && d.isShowing());
		// The dialog's visible texts in order: the hint, then each channel's id and time window.
		assertEquals("加微信充值|微信ID:wx1|可充值时间:(9-18)|微信ID:wx2|可充值时间:(18-24)|", shown(d.getWindow().getDecorView()));
		tap(d.findViewById(R.id.img_close));
		assertFalse(d.isShowing());
	}

	private static String j(String json) {
		// Lets JSON be written with single quotes; the values therefore cannot hold an apostrophe.
		return json.replace('\'', '"');
	}

	/** The host's rows, behind the head's cells. */
	private static int rows(GridView grid) {
		// The grid's adapter wraps the goods adapter, and the wrapped count leaves out the head
		// cells.
		return ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter().getCount();
	}

	/**
	 * Reads a parameter of the latest goods-list request.
	 */
	private static String shopList(String field) {
		return server.last("app/mobile/glist").get(field);
	}

	private static ViewPager ads(MainActivity a) {
		return (ViewPager) a.findViewById(R.id.xlistview).findViewById(R.id.viewpager);
	}

	private static String upcoming(String id, String title, String wait) {
		return j("{'id':'" + id + "','title':'" + title + "','waittime':'" + wait + "','type':'0','yunjiage':'1','xiangou':'0'}");
	}

	/** Shop rows 101.. : row 1 is 秒开, row 2 十元 and limited, row 3 limited. */
	private static String shops(int count, int n) {
		// count is the total the reply claims and n the rows in this page. Row i has id 100 + i
		// and 10·i joined of 100, so row 1 shows progress 10 and 90 left.
		StringBuilder s = new StringBuilder(j("{'code':200,'count':'" + count + "','data':["));
		for (int i = 1; i <= n; i++)
			s.append(i > 1 ? "," : "").append(j("{'id':'" + (100 + i) + "','title':'商品" + i + "','zongrenshu':'100','canyurenshu':'"
					+ 10 * i + "','yunjiage':'" + (i == 2 ? 10 : 1) + "','xiangou':'" + (i == 2 || i == 3 ? 1 : 0) + "','is_miaokai':'"
					+ (i == 1 ? 1 : 0) + "'}"));
		return s.append("]}").toString();
	}

	/** Opens the home with one category shortcut per type (cateid = the type, or a URL for 11, 13, 14). */
	private static MainActivity categories(String... types) {
		// Starts at "[", so a comma goes before every item but the first (length > 1). Types 11,
		// 13 and 14 get a URL as their cateid.
		StringBuilder s = new StringBuilder("[");
		for (String t : types)
			s.append(s.length() > 1 ? "," : "").append(j("{'cateid':'" + (t.matches("11|13|14") ? "http://c/" + t : t)
					+ "','title':'栏目" + t + "','type':'" + t + "'}"));
		server.reply("app/mobile/xmdb_column", ok(s + "]"));
		return open(MainActivity.class);
	}

	private static Intent tapCategory(MainActivity a, int i) {
		// The shortcut grid is the first NoScrollGridView found inside the list's head.
		GridView cates = find(a.findViewById(R.id.xlistview), NoScrollGridView.class);
		cates.performItemClick(cates.getChildAt(i), i, i);
		// Lets any request the tap sent be answered before reading the next started screen, which
		// can be null.
		settle();
		return next(a);
	}

	private static String screen(Intent intent) {
		// Keeps the simple class name, or null when there is no intent or no component.
		return intent == null || intent.getComponent() == null ? null : intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
	}

	/** Drags a finger dy pixels down (negative: up) over v, then lets the list settle. */
	private static void swipe(View v, float dy) {
		long t = SystemClock.uptimeMillis();
		// A downward drag starts 10 px from the top and an upward drag 10 px from the bottom, so
		// the whole move stays over the view.
		float x = v.getWidth() / 2f, y = dy > 0 ? 10 : v.getHeight() - 10;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
		// Gives flings, refresh animations and delayed posts a second before waiting for requests
		// to finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		settle();
	}

	private static <T extends View> T find(View v, Class<T> type) {
		// Depth first, returning the first match; the loop stops once something is found.
		T found = type.isInstance(v) ? type.cast(v) : null;
		for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			found = find(((ViewGroup) v).getChildAt(i), type);
		return found;
	}

	private static String shown(View v) {
		// Same text walk as in the classify test: visible TextViews only, each followed by "|".
		String s = v.isShown() && v instanceof TextView ? ((TextView) v).getText() + "|" : "";
		for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			s += shown(((ViewGroup) v).getChildAt(i));
		return s;
	}
}
