/*
 * Checks the screen where a room owner picks items to add to room 1001, with at most one addition
 * allowed. add logs in, stubs the app/home/roomshop list and opens the screen. row reads item
 * views from the list adapter, and the tests tap choose, confirm and item areas, then read toasts,
 * request parameters and the next intent.
 */
package com.ellaza.cxyg.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.room.AddRoomBeanActivity;
import com.ellaza.cxyg.app.activity.room.RoomCanAddBeanDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AddRoomBeanActivityTest extends AppTestCase {

	private static AddRoomBeanActivity add(String items) {
		login();
		server.reply("app/home/roomshop", items);
		return open(AddRoomBeanActivity.class, new Intent().putExtra("CANADDNUM", 1).putExtra("HOUSENUM", "1001"));
	}

	private static final String ITEMS = "{\"code\":200,\"count\":\"2\",\"data\":[{\"id\":\"31\",\"title\":\"手机\",\"zongrenshu\":\"100\"},"
			+ "{\"id\":\"32\",\"title\":\"耳机\",\"zongrenshu\":\"10\"}]}";

	/**
	 * Adapter position 0 is not an item row, so item i is read at i + 1; row(a, 1) is the second
	 * item, id 32.
	 */
	private static View row(AddRoomBeanActivity a, int i) {
		ListView list = (ListView) a.findViewById(R.id.xlistview);
		return list.getAdapter().getView(i + 1, null, list);
	}

	@Test
	public void theOwnerAddsTheChosenItemsUpToTheLimit() {
		AddRoomBeanActivity a = add(ITEMS);
		assertEquals("1001房间添加商品", text(a, R.id.Nav_title));
		// The first page is asked for, with yhid 7, the id of the user login() signs in.
		assertEquals("1", server.last("app/home/roomshop").get("p"));
		assertEquals("7", server.last("app/home/roomshop").get("yhid"));
		assertEquals("耳机", ((TextView) row(a, 1).findViewById(R.id.classify_list_item_title)).getText().toString());
		assertEquals("总需10", ((TextView) row(a, 1).findViewById(R.id.classify_list_item_sum)).getText().toString());
		// Confirming with nothing chosen is refused before any request is made.
		tap(a.findViewById(R.id.tv_info));
		assertEquals("请选择添加商品", ShadowToast.getTextOfLatestToast());
		assertNull(server.last("app/home/add_roomshop"));
		tap(row(a, 1).findViewById(R.id.layout_choose));
		// With a limit of one, choosing item 31 after item 32 is refused, so 32 stays the only
		// choice sent later.
		tap(row(a, 0).findViewById(R.id.layout_choose));
		assertEquals("您的房间本次最多只能添加1个商品", ShadowToast.getTextOfLatestToast());
		// A refused add keeps the screen open so the owner can retry; only the 200 reply below
		// finishes it.
		server.reply("app/home/add_roomshop", "{\"code\":400,\"msg\":\"房间商品已满\"}");
		tap(a.findViewById(R.id.tv_info));
		assertEquals("房间商品已满", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		server.reply("app/home/add_roomshop", "{\"code\":200,\"msg\":\"添加成功\"}");
		tap(a.findViewById(R.id.tv_info));
		assertEquals("32", server.last("app/home/add_roomshop").get("shopid"));
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void anItemOpensItsDetailWithoutTheCart() {
		AddRoomBeanActivity a = add(ITEMS);
		tap(row(a, 1).findViewById(R.id.layout_item));
		Intent in = next(a);
		assertEquals(RoomCanAddBeanDetailActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("32", in.getStringExtra("SHOP_ID"));
		assertEquals(1, in.getIntExtra("KEY_TYPE", 0));
	}

	@Test
	public void aRefusedListShowsTheMessage() {
		add("{\"code\":400,\"msg\":\"暂无可添加商品\"}");
		assertEquals("暂无可添加商品", ShadowToast.getTextOfLatestToast());
	}
}
