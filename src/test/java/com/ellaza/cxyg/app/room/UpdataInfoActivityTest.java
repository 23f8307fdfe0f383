/*
 * Checks the room info menu, whose password row branches on the KEY_CODE extra. "0" leads to
 * turning a password on and closes the menu, while another code leads to the change-or-remove
 * menu. The name row hands the current title and room number to the rename screen.
 */
package com.ellaza.cxyg.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.room.OpenCommandActivity;
import com.ellaza.cxyg.app.activity.room.UpdataCommandInfoActivity;
import com.ellaza.cxyg.app.activity.room.UpdataInfoActivity;
import com.ellaza.cxyg.app.activity.room.UpdataRoomNameActivity;

import org.junit.Test;

public class UpdataInfoActivityTest extends AppTestCase {

	/**
	 * Opens without logging in. Only the code varies between tests, and every intent the menu
	 * builds is checked for room 1001.
	 */
	private static UpdataInfoActivity menu(String code) {
		return open(UpdataInfoActivity.class, new Intent().putExtra("KEY_HOUSENUM", "1001").putExtra("KEY_TITLE", "好友房")
				.putExtra("KEY_CODE", code));
	}

	@Test
	public void aRoomWithoutPasswordOffersToTurnItOn() {
		// A code of "0" marks a room without a password.
		UpdataInfoActivity a = menu("0");
		assertEquals("修改信息", text(a, R.id.Nav_title));
		tap(a.findViewById(R.id.updata_command));
		Intent in = next(a);
		assertEquals(OpenCommandActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("1001", in.getStringExtra("KEY_HOUSENUM"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void aRoomWithPasswordOffersToChangeOrRemoveIt() {
		// A code other than "0", here 123456, counts as an existing password. This test checks
		// only the target screen and room, not whether the menu closes.
		UpdataInfoActivity a = menu("123456");
		tap(a.findViewById(R.id.updata_command));
		Intent in = next(a);
		assertEquals(UpdataCommandInfoActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("1001", in.getStringExtra("KEY_HOUSENUM"));
	}

	@Test
	public void theNameRowOpensRenamingWithTheCurrentName() {
		UpdataInfoActivity a = menu("0");
		// The rename screen receives the name through KEY_TITLE, and the menu closes behind it.
		tap(a.findViewById(R.id.updata_room_name));
		Intent in = next(a);
		assertEquals(UpdataRoomNameActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("好友房", in.getStringExtra("KEY_TITLE"));
		assertEquals("1001", in.getStringExtra("KEY_HOUSENUM"));
		assertTrue(a.isFinishing());
	}
}
