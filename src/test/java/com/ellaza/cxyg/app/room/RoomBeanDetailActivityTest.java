/*
 * Checks the room item detail screen. This covers the item block and buyers list read from
 * app/mobile/detail and app/mobile/buyrecords, the quantity field and buy button, and the links to
 * details, login, winner, count and buyers. It also covers the countdown after the screen is gone.
 * detail builds a reply with a chosen state and own-number count. item stubs both loads and opens
 * the screen for item 11 in room 1001 with any extra intent values. Rows are read from the page
 * adapter with row, and navigation from the next started intent.
 */
package com.ellaza.cxyg.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.InnerWebActivity;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.order.OrderActivity;
import com.ellaza.cxyg.app.activity.room.RoomBeanDetailActivity;
import com.ellaza.cxyg.app.activity.shop.CountActivity;
import com.ellaza.cxyg.app.activity.user.UserCenterActivity;
import com.ellaza.cxyg.app.dialog.GridViewDialog;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class RoomBeanDetailActivityTest extends AppTestCase {

	/**
	 * 100 needed and 30 taken leave 70, the figure the quantity hint shows and the cap typed
	 * amounts are cut to.
	 */
	private static String detail(String type, String gonumber) {
		return ok("{\"id\":\"11\",\"title\":\"手机\",\"title2\":\"限时\",\"type\":\"" + type + "\",\"zongrenshu\":\"100\","
				+ "\"canyurenshu\":\"30\",\"ip\":\"\",\"uid\":\"21\",\"username\":\"小明\",\"yunjiage\":\"1\",\"picarr\":[\"a.jpg\"],"
				+ "\"gonumber\":\"" + gonumber + "\",\"goucode\":\"10001\",\"is_miaokai\":\"0\"}");
	}

	private static RoomBeanDetailActivity item(String detail, Intent in) {
		server.reply("app/mobile/detail", detail);
		// Two buyers, uid 41 then 42, so position 1 of the buyers list is the second, 42.
		server.reply("app/mobile/buyrecords", "{\"code\":200,\"count\":\"2\",\"data\":[{\"uid\":\"41\",\"username\":\"甲\",\"ip\":\"\","
				+ "\"gonumber\":\"3\",\"time\":\"1700000000.123\"},{\"uid\":\"42\",\"username\":\"乙\",\"ip\":\"\",\"gonumber\":\"1\","
				+ "\"time\":\"1700000001.456\"}]}");
		return open(RoomBeanDetailActivity.class, in.putExtra("SHOP_ID", "11").putExtra("KEY_HOUSENUM", "1001"));
	}

	/** Row 1 of the page (after the list's header and the picture row): the item block; row 2: the buyers. */
	private static View row(RoomBeanDetailActivity a, int row) {
		ListView list = (ListView) a.findViewById(R.id.xlistview);
		return list.getAdapter().getView(row + 1, null, list);
	}

	@Test
	public void aBuyerOrdersTheTypedQuantityForTheRoom() {
		login();
		RoomBeanDetailActivity a = item(detail("进行中", ""), new Intent());
		assertEquals("11", server.last("app/mobile/detail").get("id"));
		assertEquals("11", server.last("app/mobile/buyrecords").get("shopid"));
		// The title row joins title and title2 without a space.
		assertEquals("手机限时", ((TextView) row(a, 1).findViewById(R.id.shop_det_title)).getText().toString());
		EditText number = (EditText) a.findViewById(R.id.et_buy_number);
		assertEquals("请输入购买数量，剩余70", number.getHint().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_countYse).getVisibility());
		// 80 exceeds the 70 left, so the field is rewritten to 70.
		number.setText("80");
		assertEquals("70", number.getText().toString());
		number.setText("5");
		tap(a.findViewById(R.id.tv_buy_now));
		Intent in = next(a);
		assertEquals(OrderActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("11", in.getStringExtra("SHOP_ID_ARRAY"));
		// The order carries the quantity and item id as a one-element JSON array, plus the room
		// number and SHOP_ID_PAY 1.
		assertEquals("[{\"number\":\"5\",\"shopid\":\"11\"}]", in.getStringExtra("ORDER_INFO"));
		assertEquals("1001", in.getStringExtra("KEY_HOUSENUM"));
		assertEquals("1", in.getStringExtra("SHOP_ID_PAY"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void aWrongQuantityIsRefusedAndALoggedOutBuyerLogsInFirst() {
		RoomBeanDetailActivity a = item(detail("进行中", ""), new Intent());
		EditText number = (EditText) a.findViewById(R.id.et_buy_number);
		// An empty field and 0 get the same refusal and start nothing.
		tap(a.findViewById(R.id.tv_buy_now));
		assertEquals("请输入正确的购买数量", ShadowToast.getTextOfLatestToast());
		number.setText("0");
		tap(a.findViewById(R.id.tv_buy_now));
		assertEquals("请输入正确的购买数量", ShadowToast.getTextOfLatestToast());
		assertNull(next(a));
		number.setText("5");
		// A valid quantity while logged out opens login but keeps this screen, unlike a logged-in
		// buy.
		tap(a.findViewById(R.id.tv_buy_now));
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertFalse(a.isFinishing());
	}

	@Test
	public void theItemLinksOpenDetailsLoginAndBuyers() {
		RoomBeanDetailActivity a = item(detail("进行中", ""), new Intent());
		server.reply("app/mobile/content", ok("\"r.example/c\""));
		// The detail link first fetches the content url for shop 11, then opens it in the web
		// screen.
		tap(row(a, 1).findViewById(R.id.layout_Img_Txt_det));
		assertEquals("11", server.last("app/mobile/content").get("shopid"));
		Intent web = next(a);
		assertEquals(InnerWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("r.example/c", web.getStringExtra("KEY_URL"));
		assertEquals("图文详情", web.getStringExtra("KEY_TITLE"));
		// Logged out, the item block offers a login link.
		tap(row(a, 1).findViewById(R.id.layout_login_No));
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		// The buyers list sits inside row 2 and is read without an offset, so position 1 is the
		// second buyer.
		ListView buyers = (ListView) row(a, 2).findViewById(R.id.xlistview);
		View buyer = buyers.getAdapter().getView(1, null, buyers);
		assertEquals("乙", ((TextView) buyer.findViewById(R.id.shop_det_person_name)).getText().toString());
		tap(buyer);
		Intent user = next(a);
		assertEquals(UserCenterActivity.class.getName(), user.getComponent().getClassName());
		assertEquals("42", user.getStringExtra("USER_ID"));
	}

	@Test
	public void aBuyerSeesAllTheirNumbers() {
		login();
		// With gonumber 2, the more-numbers link fetches the buyer's codes for item 11 and shows
		// them in a grid dialog.
		RoomBeanDetailActivity a = item(detail("进行中", "2"), new Intent());
		server.reply("app/mobile/my_code", ok("{\"goucode\":\"10001,10002\"}"));
		tap(row(a, 1).findViewById(R.id.tv_more_number));
		assertEquals("11", server.last("app/mobile/my_code").get("id"));
		assertTrue(ShadowDialog.getLatestDialog() instanceof GridViewDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aFinishedItemHasNoBuyBarAndLinksItsWinnerAndCount() {
		RoomBeanDetailActivity a = item(detail("已揭晓", ""), new Intent());
		// A finished item hides the buy bar; the winner link opens uid 21, the uid in the reply.
		assertEquals(View.GONE, a.findViewById(R.id.layout_countYse).getVisibility());
		tap(row(a, 1).findViewById(R.id.layout_baskPrize));
		Intent user = next(a);
		assertEquals(UserCenterActivity.class.getName(), user.getComponent().getClassName());
		assertEquals("21", user.getStringExtra("USER_ID"));
		tap(row(a, 1).findViewById(R.id.shop_det_open_countDet));
		Intent count = next(a);
		assertEquals(CountActivity.class.getName(), count.getComponent().getClassName());
		assertEquals("11", count.getStringExtra("SHOP_ID"));
	}

	@Test
	public void aCountdownEndsWithTheScreenThatShowsIt() {
		// waittime 1 is spliced in before is_miaokai so the reply starts a countdown.
		server.reply("app/mobile/detail", detail("倒计时", "").replace("\"is_miaokai\"", "\"waittime\":\"1\",\"is_miaokai\""));
		// The screen is built with a controller so it can be paused, stopped and destroyed before
		// the countdown ends.
		ActivityController<RoomBeanDetailActivity> screen = Robolectric.buildActivity(RoomBeanDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RoomBeanDetailActivity.class).putExtra("SHOP_ID", "11")).setup();
		settle();
		screen.pause().stop().destroy();
		// After destruction the clock moves 1500 ms, and the detail request count must not grow. A
		// countdown ending on a destroyed screen therefore loads nothing.
		int loads = server.requests("app/mobile/detail").size();
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		settle();
		assertEquals(loads, server.requests("app/mobile/detail").size());
	}

	@Test
	public void fromAPersonalCentreTheBuyBarIsHidden() {
		RoomBeanDetailActivity a = item(detail("进行中", ""), new Intent().putExtra("IS_PERSON_CENTER", true));
		// The IS_PERSON_CENTER extra hides the buy bar even for an item still running.
		assertEquals(View.GONE, a.findViewById(R.id.layout_countYse).getVisibility());
	}

	@Test
	public void aRefusedItemShowsTheMessageAndAnExpiredLoginOpensLogin() {
		RoomBeanDetailActivity a = item("{\"code\":400,\"msg\":\"商品已下架\"}", new Intent());
		assertEquals("商品已下架", ShadowToast.getTextOfLatestToast());
		// login() is called before the second open so the 302 has a user id to clear.
		login();
		a = item("{\"code\":302,\"msg\":\"请登录\"}", new Intent());
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(MyApp.uid);
	}
}
