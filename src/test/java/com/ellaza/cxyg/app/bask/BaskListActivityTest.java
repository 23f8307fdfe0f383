/*
 * Tests for the bask list screen. They cover the plain list, the per-item list chosen by a
 * SHOP_SID extra, praise handling, row buttons, paging and the empty and failure views. Each test
 * queues replies on server, opens the activity and reads the rows through row(), which forces a
 * layout so the ListView has children to inspect. Taps are checked through the next started
 * intent, which is null when nothing was started.
 */
package com.ellaza.cxyg.app.bask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.bask.BaskCommentActivity;
import com.ellaza.cxyg.app.activity.bask.BaskDetailsActivity;
import com.ellaza.cxyg.app.activity.bask.BaskListActivity;
import com.ellaza.cxyg.app.activity.shop.ShopDetailsActivity;
import com.ellaza.cxyg.app.activity.user.WinningRecordActivity;
import com.ellaza.cxyg.app.widget.scrollimgiew.ScrollImgActivity;
import com.ellaza.cxyg.app.widget.scrollimgiew.ShopImageBean;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BaskListActivityTest extends AppTestCase {

	/**
	 * Path for the list of all basks; with a SHOP_SID extra the activity asks
	 * app/shaidan/sp_shaidan instead.
	 */
	private static final String PATH = "app/shaidan/shaidan";
	/**
	 * A two-row page with count 2. The first row has two photos (the first URL ends in a space)
	 * and shopid 11. The second row has no photos and an empty shopid, which drive the hidden
	 * image block and the off-shelf toast.
	 */
	private static final String TWO = "{\"code\":200,\"count\":2,\"data\":["
			+ "{\"sd_id\":\"31\",\"username\":\"小王\",\"sd_time\":\"01-05\",\"sd_title\":\"好运\",\"qishu\":\"3\",\"title\":\"手机\",\"sd_content\":\"很好\","
			+ "\"sd_photolist\":[\"http://img/a.jpg \",\"http://img/b.jpg\"],\"sd_type\":\"0\",\"zan_number\":\"3\",\"ping_number\":\"1\",\"shopid\":\"11\"},"
			+ "{\"sd_id\":\"32\",\"username\":\"老李\",\"sd_time\":\"01-06\",\"sd_title\":\"中了\",\"qishu\":\"8\",\"title\":\"相机\",\"sd_content\":\"不错\","
			+ "\"sd_photolist\":[],\"sd_type\":\"1\",\"zan_number\":\"5\",\"ping_number\":\"0\",\"shopid\":\"\"}]}";

	/**
	 * A ListView creates no children until it is measured and laid out, so the list is forced to
	 * 480 by 4000 first. The +1 skips the header at position 0, and subtracting the first visible
	 * position turns an adapter position into a child index: row 0 with nothing scrolled off is
	 * child 1.
	 */
	private static View row(BaskListActivity a, int i) {
		ListView list = (ListView) a.findViewById(R.id.xlistview);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
	}

	/**
	 * Overload of the inherited text helper that reads a TextView found inside a row instead of
	 * inside the activity.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void allBasksAreListedAndARowOpensItsDetail() {
		server.reply(PATH, TWO);
		BaskListActivity a = open(BaskListActivity.class);
		// The first load asks for page "1", and while logged out it sends no yhid at all.
		assertEquals("1", server.last(PATH).get("p"));
		assertNull(server.last(PATH).get("yhid"));
		assertEquals("晒单", text(a, R.id.Nav_title));
		assertEquals("获得商品：(第3期)手机", text(row(a, 0), R.id.bask_list_item_prize));
		assertEquals("老李", text(row(a, 1), R.id.bask_list_item_name));
		assertEquals(View.GONE, row(a, 1).findViewById(R.id.layout_img).getVisibility());
		ListView list = (ListView) a.findViewById(R.id.xlistview);
		// Position 2 is data row 1 because of the header, so the detail opens with that row's
		// sd_id 32.
		list.performItemClick(row(a, 1), 2, 1);
		Intent detail = next(a);
		assertEquals(BaskDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("32", detail.getStringExtra("BASK_ID"));
	}

	@Test
	public void oneItemsBasksAreAskedForWithItsId() {
		login();
		server.reply("app/shaidan/sp_shaidan", TWO);
		BaskListActivity a = open(BaskListActivity.class, new Intent().putExtra("SHOP_SID", "11"));
		assertEquals("11", server.last("app/shaidan/sp_shaidan").get("sid"));
		// With SHOP_SID the request carries it as sid, and after login() it also carries yhid "7".
		assertEquals("7", server.last("app/shaidan/sp_shaidan").get("yhid"));
		assertEquals("好运", text(row(a, 0), R.id.bask_list_item_title));
	}

	@Test
	public void aPraiseCountsOnce() {
		login();
		server.reply(PATH, TWO);
		server.reply("app/shaidan/dian_zan", "{\"code\":200,\"msg\":\"ok\"}");
		BaskListActivity a = open(BaskListActivity.class);
		tap(row(a, 0).findViewById(R.id.layout_praise));
		assertEquals("31", server.last("app/shaidan/dian_zan").get("sd_id"));
		// "c7" is the code value these tests expect to be sent once login() has run.
		assertEquals("c7", server.last("app/shaidan/dian_zan").get("code"));
		assertEquals("4", text(row(a, 0), R.id.tv_pariseNum));
		tap(row(a, 0).findViewById(R.id.layout_praise));
		assertEquals("4", text(row(a, 0), R.id.tv_pariseNum));
	}

	@Test
	public void aRefusedPraiseShowsItsMessageAndAnExpiredLoginOpensLogin() {
		login();
		server.reply(PATH, TWO);
		server.reply("app/shaidan/dian_zan", "{\"code\":400,\"msg\":\"已经赞过了\"}");
		BaskListActivity a = open(BaskListActivity.class);
		tap(row(a, 1).findViewById(R.id.layout_praise));
		// A code 400 reply is shown as a toast of its msg, with the count left alone.
		assertEquals("已经赞过了", ShadowToast.getTextOfLatestToast());
		server.reply("app/shaidan/dian_zan", "{\"code\":302,\"msg\":\"请登录\"}");
		tap(row(a, 1).findViewById(R.id.layout_praise));
		// A later code 302 opens login and clears MyApp.uid.
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(MyApp.uid);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void aRowsButtonsOpenItsCommentsItsItemAndItsImages() {
		server.reply(PATH, TWO);
		BaskListActivity a = open(BaskListActivity.class);
		tap(row(a, 0).findViewById(R.id.layout_comment));
		Intent comments = next(a);
		assertEquals(BaskCommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("31", comments.getStringExtra("SD_ID"));
		tap(row(a, 0).findViewById(R.id.layout_try));
		Intent shop = next(a);
		assertEquals(ShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("11", shop.getStringExtra("SHOP_ID"));
		tap(row(a, 0).findViewById(R.id.layout_img));
		Intent images = next(a);
		assertEquals(ScrollImgActivity.class.getName(), images.getComponent().getClassName());
		assertEquals(0, images.getIntExtra("KEY_IMG_POS", -1));
		List<ShopImageBean> items = (List<ShopImageBean>) images.getSerializableExtra("KEY_IMG_ITEMS");
		assertEquals(2, items.size());
		// The trailing space in the first photo URL must be trimmed in the list handed to the
		// image viewer.
		assertEquals("http://img/a.jpg", items.get(0).getImg());
		tap(row(a, 1).findViewById(R.id.layout_try));
		// Row 1 has an empty shopid, so its try button only toasts; next returns null because
		// nothing was started.
		assertEquals("此商品已下架", ShadowToast.getTextOfLatestToast());
		assertNull(next(a));
	}

	@Test
	public void thePlusOpensMyWinsOrLoginWhenLoggedOut() {
		server.reply(PATH, TWO);
		BaskListActivity a = open(BaskListActivity.class);
		// Logged out, the plus button opens login; after login() the same button opens the winning
		// record.
		tap(a.findViewById(R.id.Nav_right_function));
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		login();
		tap(a.findViewById(R.id.Nav_right_function));
		assertEquals(WinningRecordActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void aPageWithoutACountStillLeadsToTheNextPage() {
		// Even with "count" removed from the reply, the footer must still lead to a request for
		// page 2.
		server.reply(PATH, TWO.replace("\"count\":2,", ""));
		BaskListActivity a = open(BaskListActivity.class);
		tap(a.findViewById(R.id.xlistview_footer_content));
		assertEquals("2", server.last(PATH).get("p"));
	}

	@Test
	public void noBasksShowTheEmptyView() {
		// A code 400 reply shows the empty view with its fixed text, not the server msg.
		server.reply(PATH, "{\"code\":400,\"msg\":\"暂无数据\"}");
		BaskListActivity a = open(BaskListActivity.class);
		assertEquals(View.VISIBLE, a.findViewById(R.id.contanierEmpty).getVisibility());
		assertEquals("还没有分享晒单记录", text(a, R.id.view_empty_txt_1));
	}

	@Test
	public void aFailureShowsTheNoInternetViewWhoseRetryLoadsAgain() {
		// An HTTP 500 shows the no-internet view and keeps the empty view hidden. The retry link
		// sends a second request, whose rows then replace that view.
		server.reply(PATH, 500, "x");
		BaskListActivity a = open(BaskListActivity.class);
		assertEquals(View.VISIBLE, a.findViewById(R.id.contanierNoInternet).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.contanierEmpty).getVisibility());
		server.reply(PATH, TWO);
		tap(a.findViewById(R.id.view_NoInternet_txt_goingSeting));
		assertEquals(2, server.requests(PATH).size());
		assertFalse(a.findViewById(R.id.contanierNoInternet).getVisibility() == View.VISIBLE);
		assertEquals("小王", text(row(a, 0), R.id.bask_list_item_name));
	}
}
