/*
 * Opens the room-created screen for room 2001 and checks that it shows that number. Tapping the
 * enter button must start the room screen with the same number as HOUSENUM and finish itself.
 */
package com.ellaza.cxyg.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.room.CreateRoomSuccessActivity;
import com.ellaza.cxyg.app.activity.room.RoomContentActivity;

import org.junit.Test;

public class CreateRoomSuccessActivityTest extends AppTestCase {

	@Test
	public void theSuccessScreenShowsTheNumberAndEntersTheRoom() {
		CreateRoomSuccessActivity a = open(CreateRoomSuccessActivity.class, new Intent().putExtra("ROOMNUMBER", "2001"));
		assertEquals("2001", text(a, R.id.tv_roonnum));
		assertEquals("创建成功", text(a, R.id.Nav_title));
		tap(a.findViewById(R.id.tv_going_room));
		Intent in = next(a);
		assertEquals(RoomContentActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("2001", in.getStringExtra("HOUSENUM"));
		assertTrue(a.isFinishing());
	}
}
