/*
 * Checks the address manager, which lists the user's entries from app/home/site in three kinds: a
 * postal address, a phone with QQ, and a game account. Each kind has its own edit button and form,
 * and an edit passes NEW_ADDRESS "1" with the entry id. With no entries, an add button opens a
 * chooser of the three forms, which then open as new entries with NEW_ADDRESS "2".
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.user.AddressManagerActivity;
import com.ellaza.cxyg.app.activity.user.AddressManagerInfoActivity;
import com.ellaza.cxyg.app.activity.user.WinningInfoGameActivity;
import com.ellaza.cxyg.app.activity.user.WinningInfoMobileActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Address manager. */
public class AddressManagerActivityTest extends AppTestCase {

	/**
	 * Three entries, one per kind. Id 1 has the address fields, id 2 a QQ number and id 3 the game
	 * fields.
	 */
	private static final String THREE = ok("[{\"id\":\"1\",\"sheng\":\"广东\",\"shi\":\"深圳\",\"xian\":\"南山\",\"jiedao\":\"科技路1号\","
			+ "\"shouhuoren\":\"小明\",\"mobile\":\"13800000000\",\"moren\":\"1\",\"remark\":\"白天\"},"
			+ "{\"id\":\"2\",\"mobile\":\"13900000000\",\"qq\":\"10001\",\"remark\":\"\"},"
			+ "{\"id\":\"3\",\"mobile\":\"13700000000\",\"game_name\":\"王者\",\"game_zone\":\"一区\",\"game_number\":\"acc\",\"game_nickname\":\"阿明\",\"remark\":\"\"}]");

	/**
	 * Logs in, queues the site reply and opens the screen, which requests the list with yhid 7.
	 */
	private static AddressManagerActivity openWith(String reply) {
		login();
		server.reply("app/home/site", reply);
		return open(AddressManagerActivity.class);
	}

	/**
	 * Returns the text of a view inside list child pos, where child 0 is the first entry.
	 */
	private static String row(ListView list, int pos, int id) {
		return ((TextView) list.getChildAt(pos).findViewById(id)).getText().toString();
	}

	/** Taps the edit button of row pos and gives the screen it opens. */
	private static Intent edit(AddressManagerActivity a, int pos, int button) {
		tap(((ListView) a.findViewById(R.id.listview)).getChildAt(pos).findViewById(button));
		return next(a);
	}

	@Test
	public void theEntriesShowByKindAndEachOpensItsForm() {
		AddressManagerActivity a = openWith(THREE);
		assertEquals("7", server.last("app/home/site").get("yhid"));
		ListView list = (ListView) a.findViewById(R.id.listview);
		assertEquals(3, list.getCount());
		assertEquals(View.GONE, a.findViewById(R.id.ll_add_address).getVisibility());
		// The address shows sheng, shi, xian and jiedao joined in that order with no separator.
		assertEquals("广东深圳南山科技路1号", row(list, 0, R.id.tv_address));
		// The entry's fields decide which row views are filled. Id 2 shows its QQ number and id 3
		// its game zone.
		assertEquals("QQ号：10001", row(list, 1, R.id.tv_phone_qq));
		assertEquals("游戏区服：一区", row(list, 2, R.id.tv_game_where));
		Intent form = edit(a, 0, R.id.llayout_bianji);
		assertEquals(AddressManagerInfoActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("1", form.getStringExtra("NEW_ADDRESS"));
		assertEquals("1", form.getStringExtra("ADDRESS_ID"));
		// Each kind uses its own edit button id and opens its own form with that entry's id.
		form = edit(a, 1, R.id.llayout_phone_bianji);
		assertEquals(WinningInfoMobileActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("2", form.getStringExtra("ADDRESS_ID"));
		form = edit(a, 2, R.id.llayout_game_bianji);
		assertEquals(WinningInfoGameActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("3", form.getStringExtra("ADDRESS_ID"));
	}

	@Test
	public void withNoEntriesTheAddButtonOffersTheThreeForms() {
		AddressManagerActivity a = openWith(ok("[]"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_add_address).getVisibility());
		// With an empty list, the add button shows and the list is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.listview).getVisibility());
		int[] buttons = { R.id.tv_1, R.id.tv_2, R.id.tv_3 };
		Class<?>[] forms = { AddressManagerInfoActivity.class, WinningInfoMobileActivity.class, WinningInfoGameActivity.class };
		for (int i = 0; i < 3; i++) {
			// The first pass opens the chooser from the add button and the later passes from
			// tv_info, so both routes are covered.
			tap(a.findViewById(i == 0 ? R.id.ll_add_address : R.id.tv_info));
			Dialog chooser = ShadowDialog.getLatestDialog();
			assertTrue(chooser.isShowing());
			tap(chooser.findViewById(buttons[i]));
			Intent form = next(a);
			assertEquals(forms[i].getName(), form.getComponent().getClassName());
			// A new entry is marked by NEW_ADDRESS "2" and carries no ADDRESS_ID.
			assertEquals("2", form.getStringExtra("NEW_ADDRESS"));
			assertNull(form.getStringExtra("ADDRESS_ID"));
		}
	}

	@Test
	public void anExpiredLoginOpensLogin() {
		// A 302 reply to the list opens the login screen and clears MyApp.uid.
		AddressManagerActivity a = openWith("{\"code\":302,\"msg\":\"请登录\"}");
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(MyApp.uid);
	}
}
