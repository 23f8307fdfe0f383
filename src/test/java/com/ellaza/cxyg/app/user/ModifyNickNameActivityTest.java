/*
 * Tests the nickname editor; save() drives each case and each test checks one server answer to
 * app/home/nickname. On success the screen returns RESULT_OK with the trimmed name under NICKNAME
 * and finishes. A refusal shows a toast and keeps the screen open, and code 302 opens login while
 * the screen stays.
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.user.ModifyNickNameActivity;
import com.ellaza.cxyg.app.constants.AppIntent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Nickname. */
public class ModifyNickNameActivityTest extends AppTestCase {

	/**
	 * Opens the screen through AppIntent, types the name and taps tv_info; the reply is registered
	 * first because the tap sends the request at once.
	 */
	private static ModifyNickNameActivity save(String reply, String name) {
		login();
		server.reply("app/home/nickname", reply);
		ModifyNickNameActivity a = open(ModifyNickNameActivity.class,
				AppIntent.getModifyNickNameActivity(RuntimeEnvironment.getApplication()));
		((EditText) a.findViewById(R.id.et_nickname)).setText(name);
		tap(a.findViewById(R.id.tv_info));
		return a;
	}

	@Test
	public void aSavedNameIsSentAndHandedBack() {
		// The padded " 小红 " shows that surrounding spaces are trimmed both in the request and in
		// the name handed back.
		ModifyNickNameActivity a = save("{\"code\":200,\"msg\":\"修改成功\"}", " 小红 ");
		assertEquals("保存", text(a, R.id.tv_info));
		assertEquals("小红", server.last("app/home/nickname").get("username"));
		assertEquals("7", server.last("app/home/nickname").get("yhid"));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("小红", shadowOf(a).getResultIntent().getStringExtra("NICKNAME"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void aRefusedNameIsToldAndTheClearButtonEmptiesIt() {
		ModifyNickNameActivity a = save("{\"code\":400,\"msg\":\"昵称已存在\"}", "小红");
		assertEquals("昵称已存在", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		tap(a.findViewById(R.id.delete));
		assertEquals("", text(a, R.id.et_nickname));
	}

	@Test
	public void anExpiredLoginOpensLoginAndTheScreenStays() {
		ModifyNickNameActivity a = save("{\"code\":302,\"msg\":\"请登录\"}", "小红");
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(MyApp.uid);
		// Unlike the lottery and income screens, this screen does not finish on an expired login.
		assertFalse(a.isFinishing());
	}
}
