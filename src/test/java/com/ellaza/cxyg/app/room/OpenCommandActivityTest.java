/*
 * Opens the password settings screen for room 1001. The switch must start the password setting
 * screen with the room number and its title, and close itself.
 */
package com.ellaza.cxyg.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.room.OpenCommandActivity;
import com.ellaza.cxyg.app.activity.room.UpdataCommandActivity;

import org.junit.Test;

public class OpenCommandActivityTest extends AppTestCase {

	@Test
	public void turningThePasswordOnOpensItsSetting() {
		OpenCommandActivity a = open(OpenCommandActivity.class, new Intent().putExtra("KEY_HOUSENUM", "1001"));
		assertEquals("修改口令信息", text(a, R.id.Nav_title));
		tap(a.findViewById(R.id.open_command));
		Intent in = next(a);
		assertEquals(UpdataCommandActivity.class.getName(), in.getComponent().getClassName());
		// The room number is passed on unchanged under the same key.
		assertEquals("1001", in.getStringExtra("KEY_HOUSENUM"));
		assertEquals("开启口令", in.getStringExtra("KEY_TITLE"));
		assertTrue(a.isFinishing());
	}
}
