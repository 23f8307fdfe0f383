/*
 * Checks the password menu of a room. Removing the password posts the room number and user id to
 * app/home/cancel_code, and the screen closes only when the reply succeeds. The change row opens
 * the password setting screen for the same room.
 */
package com.ellaza.cxyg.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.room.UpdataCommandActivity;
import com.ellaza.cxyg.app.activity.room.UpdataCommandInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UpdataCommandInfoActivityTest extends AppTestCase {

	/**
	 * Logs in before opening so that requests carry the user id 7 that the first test expects, and
	 * passes room 1001 as the extra the screen reads.
	 */
	private static UpdataCommandInfoActivity menu() {
		login();
		return open(UpdataCommandInfoActivity.class, new Intent().putExtra("KEY_HOUSENUM", "1001"));
	}

	@Test
	public void removingThePasswordClosesOnlyOnSuccess() {
		UpdataCommandInfoActivity a = menu();
		// A 400 reply must only toast its message and leave the screen open. The same button is
		// then tapped again against a 200 reply.
		server.reply("app/home/cancel_code", "{\"code\":400,\"msg\":\"关闭失败\"}");
		tap(a.findViewById(R.id.cloose_command));
		assertEquals("关闭失败", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		server.reply("app/home/cancel_code", "{\"code\":200,\"msg\":\"口令已关闭\"}");
		tap(a.findViewById(R.id.cloose_command));
		// Both fields are read from the second request, which is the one that succeeded.
		assertEquals("1001", server.last("app/home/cancel_code").get("number"));
		assertEquals("7", server.last("app/home/cancel_code").get("yhid"));
		assertEquals("口令已关闭", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void changingThePasswordOpensItsSetting() {
		UpdataCommandInfoActivity a = menu();
		tap(a.findViewById(R.id.updata_command));
		Intent in = next(a);
		assertEquals(UpdataCommandActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("1001", in.getStringExtra("KEY_HOUSENUM"));
		// This title tells the setting screen that it edits an existing password rather than
		// turning one on.
		assertEquals("修改口令", in.getStringExtra("KEY_TITLE"));
	}
}
