/*
 * Tests the owner's earnings screen, which requests the first page of app/home/room_gain and shows
 * the host's totals above a list of visitors. Each visitor row opens that user's page. The profit
 * helper logs in, queues a reply with a fixed host and the given visit array, and opens the
 * screen. An empty array shows the empty view that leads back to shopping.
 */
package com.ellaza.cxyg.app.room;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MainActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.room.RoomProfitActivity;
import com.ellaza.cxyg.app.activity.user.UserCenterActivity;

import org.junit.Test;

public class RoomProfitActivityTest extends AppTestCase {

	private static RoomProfitActivity profit(String visits) {
		login();
		server.reply("app/home/room_gain", "{\"code\":200,\"count\":\"2\",\"data\":{\"host\":{\"username\":\"房主\","
				+ "\"room_number\":\"1001\",\"goscore\":\"88\",\"img\":\"\"},\"visit\":" + visits + "}}");
		return open(RoomProfitActivity.class);
	}

	@Test
	public void theOwnerSeesTheEarningsAndTheVisitors() {
		RoomProfitActivity a = profit("[{\"uid\":\"41\",\"username\":\"甲\",\"time\":\"01-01\",\"goscore\":\"5\"},"
				+ "{\"uid\":\"42\",\"username\":\"乙\",\"time\":\"01-02\",\"goscore\":\"6\"}]");
		assertEquals("房主收益", text(a, R.id.Nav_title));
		assertEquals("1", server.last("app/home/room_gain").get("p"));
		// The code field sent is asserted for the user that login() signed in.
		assertEquals("c7", server.last("app/home/room_gain").get("code"));
		assertEquals("用户名:房主", text(a, R.id.userName));
		assertEquals("房间号:1001", text(a, R.id.roomNum));
		assertEquals("总收益:88", text(a, R.id.roomTime));
		assertEquals("用户ID:7", text(a, R.id.userID));
		ListView list = (ListView) a.findViewById(R.id.xlistview);
		// Position 1 is a heading row whose name column holds the column title. Visitors therefore
		// start at position 2, and position 3 is the second one, user 42.
		assertEquals("昵称", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.item_name)).getText().toString());
		assertEquals("乙", ((TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.item_name)).getText().toString());
		list.performItemClick(null, 3, 3);
		Intent in = next(a);
		assertEquals(UserCenterActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("42", in.getStringExtra("USER_ID"));
		tap(a.findViewById(R.id.ll_room_host_info));
		// The host area opens the logged-in user's own page.
		assertEquals("7", next(a).getStringExtra("USER_ID"));
	}

	@Test
	public void noVisitorsShowTheEmptyViewThatGoesShopping() {
		RoomProfitActivity a = profit("[]");
		assertEquals(View.VISIBLE, a.findViewById(R.id.contanierEmpty).getVisibility());
		assertEquals("还没有收益哦", text(a, R.id.view_empty_txt_1));
		assertEquals("马上去夺宝", text(a, R.id.view_empty_txt_2));
		// The empty view's shop link opens the main screen with KEY_ACTION 0.
		tap(a.findViewById(R.id.view_empty_txt_goingShop));
		Intent in = next(a);
		assertEquals(MainActivity.class.getName(), in.getComponent().getClassName());
		assertEquals(0, in.getIntExtra(MainActivity.KEY_ACTION, -1));
	}
}
