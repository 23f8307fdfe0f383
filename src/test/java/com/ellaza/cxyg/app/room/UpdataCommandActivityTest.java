/*
 * Tests changing a room's password. The form helper logs in, opens the screen for room 1001 and
 * fills the old, new and repeated password fields. Length and equality checks run before any
 * request, so refusals only toast. A sent request closes the screen only on a 200 reply.
 */
package com.ellaza.cxyg.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.room.ForgetCommandActivity;
import com.ellaza.cxyg.app.activity.room.UpdataCommandActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UpdataCommandActivityTest extends AppTestCase {

	private static UpdataCommandActivity form(String old, String pass, String again) {
		login();
		UpdataCommandActivity a = open(UpdataCommandActivity.class, new Intent().putExtra("KEY_HOUSENUM", "1001")
				.putExtra("KEY_TITLE", "修改口令"));
		((EditText) a.findViewById(R.id.et_command)).setText(old);
		((EditText) a.findViewById(R.id.et_new_command)).setText(pass);
		((EditText) a.findViewById(R.id.et_new_recommand)).setText(again);
		return a;
	}

	/**
	 * A refused input ends in the given toast with no edit_pass request recorded.
	 */
	private static void refused(String pass, String again, String toast) {
		UpdataCommandActivity a = form("111111", pass, again);
		tap(a.findViewById(R.id.save_btn));
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertNull(server.last("app/home/edit_pass"));
	}

	@Test
	public void aNewPasswordIsSavedAndTheScreenClosesOnlyOnSuccess() {
		UpdataCommandActivity a = form("111111", "222222", "222222");
		assertEquals("修改口令", text(a, R.id.Nav_title));
		server.reply("app/home/edit_pass", "{\"code\":400,\"msg\":\"原口令错误\"}");
		tap(a.findViewById(R.id.save_btn));
		assertEquals("原口令错误", ShadowToast.getTextOfLatestToast());
		// A 400 reply shows the server's message and keeps the screen open for another try.
		assertFalse(a.isFinishing());
		server.reply("app/home/edit_pass", "{\"code\":200,\"msg\":\"修改成功\"}");
		tap(a.findViewById(R.id.save_btn));
		// Both the new password and its repeat are sent, as pass and pass1, together with the room
		// number.
		assertEquals("222222", server.last("app/home/edit_pass").get("pass"));
		assertEquals("222222", server.last("app/home/edit_pass").get("pass1"));
		assertEquals("1001", server.last("app/home/edit_pass").get("number"));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void passwordsMustBeSixAndAlike() {
		// Each case trips one check: a four-character new password, an empty repeat, and a repeat
		// that differs.
		refused("2222", "222222", "请输入6位口令");
		refused("222222", "", "请再次输入6位口令");
		refused("222222", "333333", "两次口令输入不一致");
	}

	@Test
	public void forgettingOpensTheResetForTheRoom() {
		// Empty fields do not block the forget link, which opens the reset screen for the same
		// room.
		UpdataCommandActivity a = form("", "", "");
		tap(a.findViewById(R.id.forget_command));
		Intent in = next(a);
		assertEquals(ForgetCommandActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("1001", in.getStringExtra("KEY_HOUSENUM"));
	}
}
