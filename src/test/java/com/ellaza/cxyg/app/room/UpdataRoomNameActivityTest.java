/*
 * Checks renaming a room. The field starts with the current name, and saving posts the trimmed
 * name with the room number to app/home/edit_pass. The screen stays open on a refused reply and
 * closes on success.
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
import com.ellaza.cxyg.app.activity.room.UpdataRoomNameActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UpdataRoomNameActivityTest extends AppTestCase {

	private static UpdataRoomNameActivity rename() {
		login();
		// The current name comes in as KEY_TITLE and is expected to prefill the input field.
		return open(UpdataRoomNameActivity.class, new Intent().putExtra("KEY_TITLE", "好友房").putExtra("KEY_HOUSENUM", "1001"));
	}

	@Test
	public void theNewNameIsSavedAndTheScreenClosesOnlyOnSuccess() {
		UpdataRoomNameActivity a = rename();
		assertEquals("好友房", text(a, R.id.et_command));
		((EditText) a.findViewById(R.id.et_command)).setText(" 家人房 ");
		server.reply("app/home/edit_pass", "{\"code\":400,\"msg\":\"名称含敏感词\"}");
		tap(a.findViewById(R.id.save_btn));
		assertEquals("名称含敏感词", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		server.reply("app/home/edit_pass", "{\"code\":200,\"msg\":\"修改成功\"}");
		tap(a.findViewById(R.id.save_btn));
		assertEquals("家人房", server.last("app/home/edit_pass").get("title"));
		assertEquals("1001", server.last("app/home/edit_pass").get("number"));
		// The rename goes to the same endpoint the password edit uses, but must leave the pass
		// field out of the request.
		assertNull(server.last("app/home/edit_pass").get("pass"));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}
}
