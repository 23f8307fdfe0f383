/*
 * Robolectric tests of the latest tab, fragment slot 1, and of the adapters behind it. replies
 * clears the red packet statics and serves a category list and a lottery page: an announced type 1
 * item and a coming type 2 item. latest opens MainActivity and taps the tab. The tab tests read
 * what is on screen through shown, then drive item clicks, paging, category picks, countdown
 * reloads, teardown, and empty and failed replies. The adapter tests bind a row, then rebind the
 * same view to other items to check that a recycled row shows only its new item.
 */
package com.ellaza.cxyg.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.*;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.cxyg.app.activity.newest.Bean.NewBean;
import com.ellaza.cxyg.app.activity.newest.TimeTextView;
import com.ellaza.cxyg.app.activity.newest.adapter.NewAdapter;
import com.ellaza.cxyg.app.activity.newest.adapter.NewAutoListAdapter;
import com.ellaza.cxyg.app.activity.newest.adapter.NewListAdapter;
import com.ellaza.cxyg.app.activity.newest.adapter.NewTimeAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The latest tab (tab 1 of MainActivity). */
public class NewFragmentTest extends AppTestCase {

	/**
	 * A type 0 item whose waittime of 1 second lets its countdown end within the 1100 ms the tests
	 * idle.
	 */
	private static final String COUNTING = "{\"id\":\"107\",\"qishu\":\"2\",\"title\":\"耳机\",\"thumb\":\"\",\"canyurenshu\":\"30\","
			+ "\"type\":\"0\",\"xiangou\":\"0\",\"waittime\":\"1\"}";
	/**
	 * An announced item whose winner fields (username, uid 55, format_time) fill the row, and
	 * whose canyurenshu 60 shows as its value.
	 */
	private static final String ANNOUNCED = "{\"id\":\"105\",\"qishu\":\"3\",\"title\":\"保温杯\",\"thumb\":\"\",\"canyurenshu\":\"60\","
			+ "\"type\":\"1\",\"xiangou\":\"0\",\"username\":\"小王\",\"uid\":\"55\",\"gonumber\":\"12\",\"format_time\":\"12-01 10:00\",\"jiexiao_time\":\"1700000000\",\"img\":\"\"}";

	@Before
	public void replies() {
		MyApp.Hongbao_Money = null;
		MyApp.newlottery = null;
		// The tab starts labelled "十元专区" with cateid 0. Picking list position 1 selects "手机数码"
		// (cateid 1), so the category list has one entry before the served ones.
		server.reply("app/mobile/category", ok("[{\"cateid\":\"1\",\"name\":\"手机数码\",\"type\":\"1\"},{\"cateid\":\"9\",\"name\":\"十元专区\",\"type\":\"2\"}]"));
		server.reply("app/mobile/lottery", "{\"code\":200,\"count\":\"4\",\"data\":[" + ANNOUNCED + ","
				+ "{\"id\":\"106\",\"qishu\":\"8\",\"title\":\"电饭煲\",\"thumb\":\"\",\"canyurenshu\":\"90\",\"type\":\"2\",\"xiangou\":\"0\",\"tishi\":\"即将揭晓\"}]}");
	}

	/** An item of the newest adapters: its type and its wait in seconds. */
	private static NewBean bean(String type, String waittime) {
		// Every other field is fixed, so only type and waittime vary between rows.
		return new Gson().fromJson("{\"type\":\"" + type + "\",\"waittime\":\"" + waittime + "\",\"yunjiage\":\"1\",\"xiangou\":\"0\","
				+ "\"tishi\":\"即将揭晓\",\"jiexiao_time\":\"1700000000\"}", NewBean.class);
	}

	private static MainActivity latest() {
		MainActivity a = open(MainActivity.class);
		tap(a.findViewById(R.id.Btn_tab_new));
		return a;
	}

	@Test
	public void theLatestTabShowsAnnouncedAndComingGoodsAndOpensThem() {
		MainActivity a = latest();
		View tab = a.mFragments[1].getView();
		String shown = shown(tab);
		assertTrue(shown, shown.contains("最新揭晓|"));
		assertTrue(shown, shown.contains("(第3期)保温杯|价值：￥60|") && shown.contains("小王|") && shown.contains("揭晓时间：12-01 10:00|"));
		assertTrue(shown, shown.contains("(第8期)电饭煲|价值：￥90|即将揭晓|"));
		assertEquals("十元专区", ((TextView) tab.findViewById(R.id.allClassfy)).getText().toString());
		assertEquals(View.INVISIBLE, tab.findViewById(R.id.rightBtn).getVisibility());
		assertEquals("0", server.last("app/mobile/lottery").get("cateid"));
		assertEquals("1", server.last("app/mobile/lottery").get("p"));
		ListView list = (ListView) tab.findViewById(R.id.xlistview);
		// Position 2 is the coming item 106, after child 0 and the announced item. Tapping the
		// head image in child 1 opens the winner's user centre with uid 55.
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals("106", next(a).getStringExtra("SHOP_ID"));
		tap(list.getChildAt(1).findViewById(R.id.riv_new_head));
		Intent user = next(a);
		assertEquals("com.ellaza.cxyg.app.activity.user.UserCenterActivity", user.getComponent().getClassName());
		assertEquals("55", user.getStringExtra("USER_ID"));
	}

	@Test
	public void pickingACategoryLoadsItsFirstPage() {
		MainActivity a = latest();
		View tab = a.mFragments[1].getView();
		ListView cates = (ListView) tab.findViewById(R.id.ListView_cate);
		cates.performItemClick(cates.getChildAt(1), 1, 1);
		settle();
		assertEquals("1", server.last("app/mobile/lottery").get("cateid"));
		assertEquals("1", server.last("app/mobile/lottery").get("p"));
		assertEquals("手机数码", ((TextView) tab.findViewById(R.id.allClassfy)).getText().toString());
	}

	@Test
	public void eachPageAddsToTheListAndPullingDownGoesBackToPageOne() {
		MainActivity a = latest();
		View tab = a.mFragments[1].getView();
		// Page 2 holds only 水壶, so the footer tap appends it after page 1's 电饭煲. The pull-down
		// then loads p 1 from this same reply, which replaces the list and drops 电饭煲.
		server.reply("app/mobile/lottery", "{\"code\":200,\"count\":\"4\",\"data\":[" + ANNOUNCED.replace("保温杯", "水壶") + "]}");
		tap(tab.findViewById(R.id.xlistview_footer_content));
		assertEquals("2", server.last("app/mobile/lottery").get("p"));
		String shown = shown(tab);
		assertTrue(shown, shown.contains("(第3期)水壶|") && shown.contains("电饭煲"));
		swipe(tab.findViewById(R.id.xlistview), 400);
		assertEquals("1", server.last("app/mobile/lottery").get("p"));
		assertFalse(shown(tab).contains("电饭煲"));
		tap(tab.findViewById(R.id.xlistview_footer_content));
		// Leaving the tab after loading page 2 and showing it again restarts paging at p 1.
		tap(a.findViewById(R.id.Btn_tab_home));
		tap(a.findViewById(R.id.Btn_tab_new));
		assertEquals("1", server.last("app/mobile/lottery").get("p"));
	}

	@Test
	public void anEndedCountdownReloadsThePage() {
		server.reply("app/mobile/lottery", "{\"code\":200,\"count\":\"1\",\"data\":[" + COUNTING + "]}");
		latest();
		int loads = server.requests("app/mobile/lottery").size();
		// Past the 1-second wait the countdown ends and reloads page 1 once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		settle();
		assertEquals(loads + 1, server.requests("app/mobile/lottery").size());
		assertEquals("1", server.last("app/mobile/lottery").get("p"));
	}

	@Test
	public void closingTheScreenStopsItsCountdowns() {
		server.reply("app/mobile/lottery", "{\"code\":200,\"count\":\"1\",\"data\":[" + COUNTING + "]}");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		tap(main.get().findViewById(R.id.Btn_tab_new));
		int loads = server.requests("app/mobile/lottery").size();
		// With the activity destroyed before the wait ends, no reload is sent.
		main.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		settle();
		assertEquals(loads, server.requests("app/mobile/lottery").size());
	}

	@Test
	public void aRecycledComingRowShowsItsOwnPriceIcon() {
		// Row 1 has yunjiage 10 and must show icon_list_shiyuan, even though it is drawn into the
		// view made for row 0, whose yunjiage is 100.
		List<NewBean> items = new Gson().fromJson("[" + COUNTING.replace("\"xiangou\"", "\"yunjiage\":\"100\",\"xiangou\"") + ","
				+ "{\"type\":\"2\",\"yunjiage\":\"10\",\"xiangou\":\"0\",\"tishi\":\"即将揭晓\"}]", new TypeToken<List<NewBean>>() {}.getType());
		NewListAdapter adapter = new NewListAdapter(RuntimeEnvironment.getApplication(), items);
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		assertEquals(R.drawable.icon_list_shiyuan, shadowOf(row.findViewById(R.id.new_jijiangjiexiao_shiyuan_icon).getBackground()).getCreatedFromResId());
	}

	@Test
	public void aRecycledNewRowCountsItsOwnTimeAndKeepsAComingItemsHint() {
		// The row is set as a live activity's content so it is attached while the looper runs its
		// updates.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		NewAdapter adapter = new NewAdapter(host, Arrays.asList(bean("0", "90"), bean("0", "30"), bean("2", "0")));
		View row = adapter.getView(0, null, null);
		host.setContentView(row);
		TextView time = (TextView) row.findViewById(R.id.tvtvtv);
		// Rebinding the row to the 30-second item must keep showing a running time. Rebinding it
		// to the type 2 item must replace that time with its tishi.
		adapter.getView(1, row, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(time.getText().toString(), time.getText().toString().startsWith("00:"));
		adapter.getView(2, row, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("即将揭晓", time.getText().toString());
	}

	@Test
	public void aRecycledAutoRowCountsItsOwnTimeAndStopsForARevealedItem() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Rebinding the countdown view to the revealed type 1 item must stop it running.
		NewAutoListAdapter adapter = new NewAutoListAdapter(host, Arrays.asList(bean("0", "90"), bean("0", "30"), bean("1", "0")));
		View row = adapter.getView(0, null, null);
		host.setContentView(row);
		TimeTextView time = (TimeTextView) row.findViewById(R.id.tv_new_daojishi);
		adapter.getView(1, row, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(time.getText().toString(), time.getText().toString().startsWith("00:"));
		adapter.getView(2, row, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertFalse(time.isRun());
	}

	@Test
	public void theTimeRowShowsNoMinutesLeftAsZero() {
		// With "65" given, a server time of 500 is expected to show 01:00:00, and 6000 to show
		// 00:05:00.
		NewTimeAdapter adapter = new NewTimeAdapter(RuntimeEnvironment.getApplication(), "65");
		adapter.setServerTime(500);
		assertEquals("时间01:00:00", ((TextView) adapter.getView(0, null, null).findViewById(R.id.shop_item_time)).getText().toString());
		adapter.setServerTime(6000);
		assertEquals("时间00:05:00", ((TextView) adapter.getView(0, null, null).findViewById(R.id.shop_item_time)).getText().toString());
	}

	@Test
	public void aCategoryWithoutGoodsShowsTheEmptyViewThatLeadsToShopping() {
		// Code 400 shows the empty view with fixed text. Its go-shopping link restarts
		// MainActivity with KEY_ACTION 0.
		server.reply("app/mobile/lottery", "{\"code\":400,\"msg\":\"暂无数据\"}");
		MainActivity a = latest();
		View tab = a.mFragments[1].getView();
		assertTrue(tab.findViewById(R.id.contanierEmpty).isShown());
		assertEquals("暂时没有该类商品", ((TextView) tab.findViewById(R.id.view_empty_txt_1)).getText().toString());
		tap(tab.findViewById(R.id.view_empty_txt_goingShop));
		Intent home = next(a);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(0, home.getIntExtra(MainActivity.KEY_ACTION, -1));
	}

	@Test
	public void aFailedLoadShowsTheNoInternetViewAndRetryReloads() {
		// After the 500 reply, replies restores good answers. Retry hides the view, sends a second
		// category request and lists the page.
		server.reply("app/mobile/lottery", 500, "x");
		MainActivity a = latest();
		View tab = a.mFragments[1].getView();
		assertTrue(tab.findViewById(R.id.contanierNoInternet).isShown());
		replies();
		tap(tab.findViewById(R.id.view_NoInternet_txt_goingSeting));
		assertFalse(tab.findViewById(R.id.contanierNoInternet).isShown());
		assertEquals(2, server.requests("app/mobile/category").size());
		assertTrue(shown(tab).contains("(第3期)保温杯|"));
	}

	/**
	 * For dy 400 the touch starts 10 px from the top and moves in ten steps of 40 px over 100 ms,
	 * to y 410. It then idles a second so the refresh can run.
	 */
	private static void swipe(View v, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = dy > 0 ? 10 : v.getHeight() - 10;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		settle();
	}

	private static String shown(View v) {
		// A TextView adds its text and "|". A hidden view adds nothing, and neither do any of its
		// children, because the loop also stops on isShown.
		String s = v.isShown() && v instanceof TextView ? ((TextView) v).getText() + "|" : "";
		for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			s += shown(((ViewGroup) v).getChildAt(i));
		return s;
	}
}
