/*
 * Checks the game-account form of WinningInfoGameActivity against a scripted server. Opening it to
 * edit fetches the account by id and fills the fields, saving posts every game field including the
 * edited one, and delete posts the id. A new form with an empty field is refused before any
 * request, and a 302 answer clears the login and opens LoginActivity. Each test logs in first and
 * scripts a reply before the request that needs it, since the fetch happens while the activity
 * starts.
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.user.WinningInfoGameActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WinningInfoGameActivityTest extends AppTestCase {

	/**
	 * Scripts the fetch of account 5 before opening, because the activity requests it as it
	 * starts; NEW_ADDRESS "1" with an ADDRESS_ID is the edit case these tests use.
	 */
	private static WinningInfoGameActivity edit(String reply) {
		login();
		server.reply("app/home/site", reply);
		return open(WinningInfoGameActivity.class, new Intent().putExtra("NEW_ADDRESS", "1").putExtra("ADDRESS_ID", "5"));
	}

	@Test
	public void anEditedAccountIsPrefilledAndSavedWithItsGameFields() {
		WinningInfoGameActivity a = edit(ok("[{\"id\":\"5\",\"mobile\":\"13800000000\",\"game_name\":\"王者\",\"game_zone\":\"一区\","
				+ "\"game_number\":\"acc1\",\"game_nickname\":\"阿飞\",\"remark\":\"\"}]"));
		assertEquals("5", server.last("app/home/site").get("id"));
		assertEquals("一区", text(a, R.id.et_Gamewhere));
		((EditText) a.findViewById(R.id.et_GameAccount)).setText("acc2");
		// Scripted before the tap, since the save request is sent during it and an unscripted path
		// gets no reply.
		server.reply("app/home/modification", "{\"code\":200,\"msg\":\"保存成功\"}");
		tap(a.findViewById(R.id.tv_info));
		java.util.Map<String, String> sent = server.last("app/home/modification");
		assertEquals("5", sent.get("id"));
		// The form's type echoes the NEW_ADDRESS value "1" the activity was opened with.
		assertEquals("1", sent.get("type"));
		assertEquals("13800000000", sent.get("mobile"));
		assertEquals("王者", sent.get("game_name"));
		assertEquals("一区", sent.get("game_zone"));
		assertEquals("acc2", sent.get("game_number"));
		assertEquals("阿飞", sent.get("game_nickname"));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void deleteRemovesTheAccountAndCloses() {
		WinningInfoGameActivity a = edit(ok("[{\"id\":\"5\",\"mobile\":\"1\",\"game_name\":\"g\",\"game_zone\":\"z\","
				+ "\"game_number\":\"n\",\"game_nickname\":\"k\",\"remark\":\"r\"}]"));
		server.reply("app/home/remove", "{\"code\":200,\"msg\":\"已删除\"}");
		tap(a.findViewById(R.id.btn_delete));
		assertEquals("5", server.last("app/home/remove").get("id"));
		assertEquals("已删除", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void aNewAccountWithAnEmptyFieldIsNotSent() {
		login();
		WinningInfoGameActivity a = open(WinningInfoGameActivity.class, new Intent().putExtra("NEW_ADDRESS", "2"));
		// With NEW_ADDRESS "2" and no ADDRESS_ID the form starts empty and hides delete; only the
		// phone gets filled, so the save must be refused locally.
		assertEquals(android.view.View.GONE, a.findViewById(R.id.btn_delete).getVisibility());
		((EditText) a.findViewById(R.id.et_Game_phone)).setText("13800000000");
		tap(a.findViewById(R.id.tv_info));
		assertEquals(a.getString(R.string.please_complete_info), ShadowToast.getTextOfLatestToast());
		assertNull(server.last("app/home/modification"));
	}

	@Test
	public void anExpiredLoginOpensLogin() {
		WinningInfoGameActivity a = edit("{\"code\":302,\"msg\":\"\"}");
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(MyApp.uid);
	}
}
