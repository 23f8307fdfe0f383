/*
 * Tests the screen for an item that can be added to a room. Each test queues a detail reply, opens
 * the screen with a shop id and a type extra, and checks which bars show, what request was sent
 * and where taps lead. The three-argument item helper builds a successful body that varies only
 * the sale state, the type label and the price. The one-argument helper accepts any raw reply,
 * including refusals and an expired login.
 */
package com.ellaza.cxyg.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.InnerWebActivity;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.room.RoomCanAddBeanDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RoomCanAddBeanDetailActivityTest extends AppTestCase {

	/**
	 * Builds a successful detail body for item 31 with 100 in total and 0 taken, so only sale,
	 * type and yunjiage change between tests.
	 */
	private static RoomCanAddBeanDetailActivity item(String sale, String type, String yunjiage) {
		return item(ok("{\"id\":\"31\",\"title\":\"手机\",\"title2\":\"\",\"type\":\"" + type + "\",\"sale\":\"" + sale + "\","
				+ "\"zongrenshu\":\"100\",\"canyurenshu\":\"0\",\"ip\":\"\",\"yunjiage\":\"" + yunjiage + "\",\"xiangou\":\"0\","
				+ "\"picarr\":[\"a.jpg\"]}"));
	}

	/**
	 * The reply is queued before open because the screen asks for the detail while it is being
	 * created.
	 */
	private static RoomCanAddBeanDetailActivity item(String reply) {
		server.reply("app/mobile/detail", reply);
		return open(RoomCanAddBeanDetailActivity.class, new Intent().putExtra("SHOP_ID", "31").putExtra("KEY_TYPE", 1));
	}

	@Test
	public void anAddableItemIsShownWithoutCartAndOpensItsDetails() {
		RoomCanAddBeanDetailActivity a = item("1", "进行中", "10");
		assertEquals("31", server.last("app/mobile/detail").get("id"));
		assertEquals(View.GONE, a.findViewById(R.id.shop_details_car_btn).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.shop_mark).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_countYse).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.layout_countOut).getVisibility());
		ListView list = (ListView) a.findViewById(R.id.xlistview);
		// Adapter position 2 is the row carrying the title and the image-and-text link. Passing no
		// recycled view makes the adapter inflate that row fresh.
		View info = list.getAdapter().getView(2, null, list);
		assertEquals("手机", ((TextView) info.findViewById(R.id.shop_det_title)).getText().toString());
		// Queued before the tap because the link asks app/mobile/content for an address. The
		// reply's string then reaches the web screen as KEY_URL.
		server.reply("app/mobile/content", ok("\"r.example/c\""));
		tap(info.findViewById(R.id.layout_Img_Txt_det));
		Intent web = next(a);
		assertEquals(InnerWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("r.example/c", web.getStringExtra("KEY_URL"));
	}

	@Test
	public void soldOutOrFinishedItemsHaveNoBuyBar() {
		// sale "2" with an ongoing type shows the sold-out bar instead of the buy bar. The
		// revealed type in the second case hides both bars.
		RoomCanAddBeanDetailActivity a = item("2", "进行中", "1");
		assertEquals(View.GONE, a.findViewById(R.id.layout_countYse).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_countOut).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.shop_mark).getVisibility());
		a = item("1", "已揭晓", "1");
		assertEquals(View.GONE, a.findViewById(R.id.layout_countYse).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.layout_countOut).getVisibility());
	}

	@Test
	public void aRefusedItemShowsTheMessageAndAnExpiredLoginOpensLogin() {
		item("{\"code\":400,\"msg\":\"商品已下架\"}");
		assertEquals("商品已下架", ShadowToast.getTextOfLatestToast());
		// Logging in first lets the final null check show that the 302 reply cleared MyApp.uid,
		// not that it was never set.
		login();
		RoomCanAddBeanDetailActivity a = item("{\"code\":302,\"msg\":\"请登录\"}");
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(MyApp.uid);
	}
}
