/*
 * Checks the room hall: the history of entered rooms, the rules link, entering a room by number or
 * from history with an optional password, clearing the history, and the my-room button. hall stubs
 * the rule url and the history list before opening, so both loads made on start have replies.
 * login() decides whether the history and my-room requests are sent at all. Tests then tap views
 * and dialogs and read toasts, request parameters and the next intent.
 */
package com.ellaza.cxyg.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.InnerWebActivity;
import com.ellaza.cxyg.app.activity.room.RoomActivity;
import com.ellaza.cxyg.app.activity.room.RoomContentActivity;
import com.ellaza.cxyg.app.activity.room.RoomCreateActivity;
import com.ellaza.cxyg.app.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RoomActivityTest extends AppTestCase {

	/**
	 * Two visited rooms; the hall lists them in this order.
	 */
	private static final String HISTORY = "[{\"room_number\":\"1001\"},{\"room_number\":\"1002\"}]";

	private static RoomActivity hall(String history) {
		server.reply("app/home/room_rule", ok("\"r.example/rule\""));
		server.reply("app/mobile/room", ok(history));
		return open(RoomActivity.class);
	}

	private static String target(Intent i) {
		return i.getComponent().getClassName();
	}

	@Test
	public void aLoggedInUserSeesTheRoomHistoryAndOpensTheRules() {
		login();
		RoomActivity a = hall(HISTORY);
		ListView list = (ListView) a.findViewById(R.id.room_history_record);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("房间号：1002", ((TextView) row.findViewById(R.id.tv_housenumber)).getText().toString());
		// The history request is sent with code c7 for the logged-in user.
		assertEquals("c7", server.last("app/mobile/room").get("code"));
		// The clear button shows only while there is history.
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_clear_data).getVisibility());
		tap(a.findViewById(R.id.tv_rule));
		Intent web = next(a);
		assertEquals(InnerWebActivity.class.getName(), target(web));
		assertEquals("r.example/rule", web.getStringExtra("KEY_URL"));
		assertEquals("房间规则", web.getStringExtra("KEY_TITLE"));
	}

	@Test
	public void rulesThatFailToLoadShowTheMessageAndATapOnlyReloadsThem() {
		server.reply("app/home/room_rule", "{\"code\":500,\"msg\":\"规则暂缺\"}");
		RoomActivity a = open(RoomActivity.class);
		// With no rule url loaded, tapping the rules link asks the server again instead of opening
		// a page.
		assertEquals("规则暂缺", ShadowToast.getTextOfLatestToast());
		tap(a.findViewById(R.id.tv_rule));
		assertEquals(2, server.requests("app/home/room_rule").size());
		assertNull(next(a));
	}

	@Test
	public void aHistoryRowEntersItsOpenRoom() {
		login();
		RoomActivity a = hall(HISTORY);
		// pass 0 lets the room open directly, without a KEY_PAS extra.
		server.reply("app/mobile/room_pass", ok("{\"pass\":\"0\"}"));
		ListView list = (ListView) a.findViewById(R.id.room_history_record);
		// Position 1 is the second history row, room 1002.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		settle();
		assertEquals("1002", server.last("app/mobile/room_pass").get("number"));
		assertEquals("7", server.last("app/mobile/room_pass").get("logonuid"));
		Intent in = next(a);
		assertEquals(RoomContentActivity.class.getName(), target(in));
		assertEquals("1002", in.getStringExtra("HOUSENUM"));
		assertFalse(in.hasExtra("KEY_PAS"));
	}

	@Test
	public void aLockedRoomAsksForItsPasswordUntilTheServerAcceptsIt() {
		RoomActivity a = hall("[]");
		// pass 1 makes the hall ask for the password in a dialog before entering.
		server.reply("app/mobile/room_pass", ok("{\"pass\":\"1\"}"));
		((EditText) a.findViewById(R.id.et_roomnum)).setText(" 1003 ");
		tap(a.findViewById(R.id.tv_gotohouse));
		Dialog pass = ShadowDialog.getLatestDialog();
		// An empty password is refused before any verify request.
		tap(pass.findViewById(R.id.tv_true));
		assertEquals("请输入口令", ShadowToast.getTextOfLatestToast());
		assertNull(server.last("app/mobile/verify_code"));
		((EditText) pass.findViewById(R.id.et_password)).setText("111111");
		server.reply("app/mobile/verify_code", "{\"code\":400,\"msg\":\"口令错误\"}");
		tap(pass.findViewById(R.id.tv_true));
		assertEquals("口令错误", ShadowToast.getTextOfLatestToast());
		// A wrong password keeps the dialog open for another try.
		assertTrue(pass.isShowing());
		server.reply("app/mobile/verify_code", ok("\"\""));
		tap(pass.findViewById(R.id.tv_true));
		assertEquals("1003", server.last("app/mobile/verify_code").get("number"));
		assertEquals("111111", server.last("app/mobile/verify_code").get("pass"));
		Intent in = next(a);
		assertEquals("1003", in.getStringExtra("HOUSENUM"));
		// The accepted password is handed to the room screen as KEY_PAS and the dialog is closed.
		assertEquals("111111", in.getStringExtra("KEY_PAS"));
		assertFalse(pass.isShowing());
	}

	@Test
	public void anEmptyNumberIsNotSentAndAnUnknownRoomShowsTheMessage() {
		RoomActivity a = hall("[]");
		// An empty number is refused before the room_pass request.
		tap(a.findViewById(R.id.tv_gotohouse));
		assertEquals("请输入房间号", ShadowToast.getTextOfLatestToast());
		assertNull(server.last("app/mobile/room_pass"));
		server.reply("app/mobile/room_pass", "{\"code\":400,\"msg\":\"没有这个房间\"}");
		((EditText) a.findViewById(R.id.et_roomnum)).setText("9");
		tap(a.findViewById(R.id.tv_gotohouse));
		// An unknown room shows the server message and starts nothing.
		assertEquals("没有这个房间", ShadowToast.getTextOfLatestToast());
		assertNull(next(a));
	}

	@Test
	public void clearingTheHistoryAsksFirstThenReloadsIt() {
		login();
		RoomActivity a = hall(HISTORY);
		tap(a.findViewById(R.id.ll_clear_data));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确认删除全部历史记录？", ((TextView) ask.findViewById(R.id.tv_msg)).getText().toString());
		server.reply("app/home/clean_history", ok("\"\""));
		// The reload after clearing returns null data, which hides the clear button.
		server.reply("app/mobile/room", ok("null"));
		tap(ask.findViewById(R.id.tv_true));
		assertEquals("7", server.last("app/home/clean_history").get("yhid"));
		// Two history requests: the one on opening and the reload after the clean succeeded.
		assertEquals(2, server.requests("app/mobile/room").size());
		assertEquals(View.GONE, a.findViewById(R.id.ll_clear_data).getVisibility());
	}

	@Test
	public void myRoomOpensTheOwnRoomOrRoomCreationWithTheRules() {
		login();
		RoomActivity a = hall("[]");
		server.reply("app/home/my_room", ok("{\"type\":\"1\",\"room_number\":\"1001\"}"));
		tap(a.findViewById(R.id.tv_info));
		// My room asks with type 0 and page 1.
		assertEquals("0", server.last("app/home/my_room").get("type"));
		assertEquals("1", server.last("app/home/my_room").get("p"));
		Intent in = next(a);
		// Reply type 1 opens the owner's room with the returned number.
		assertEquals(RoomContentActivity.class.getName(), target(in));
		assertEquals("1001", in.getStringExtra("HOUSENUM"));
		server.reply("app/home/my_room", ok("{\"type\":\"2\"}"));
		tap(a.findViewById(R.id.tv_info));
		in = next(a);
		// Type 2, and also the refused reply below, opens room creation with the rules url loaded
		// on start.
		assertEquals(RoomCreateActivity.class.getName(), target(in));
		assertEquals("r.example/rule", in.getStringExtra("KEY_URL"));
		assertEquals("创建房间", in.getStringExtra("KEY_TITLE"));
		server.reply("app/home/my_room", "{\"code\":400,\"msg\":\"无房间\"}");
		tap(a.findViewById(R.id.tv_info));
		assertEquals(RoomCreateActivity.class.getName(), target(next(a)));
	}

	@Test
	public void myRoomOfAnotherKindShowsTheServerMessage() {
		login();
		RoomActivity a = hall("[]");
		server.reply("app/home/my_room", "{\"code\":200,\"msg\":\"房间审核中\",\"data\":{\"type\":\"3\"}}");
		tap(a.findViewById(R.id.tv_info));
		Dialog d = ShadowDialog.getLatestDialog();
		// Type 3 shows the server msg in a dialog whose ok button only closes it.
		assertEquals("房间审核中", ((TextView) d.findViewById(R.id.tv_msg)).getText().toString());
		tap(d.findViewById(R.id.tv_ok));
		assertFalse(d.isShowing());
		assertNull(next(a));
	}

	@Test
	public void myRoomWhenLoggedOutOpensLoginAndNoHistoryIsAsked() {
		RoomActivity a = hall(HISTORY);
		// Logged out, the history is never requested on start.
		assertNull(server.last("app/mobile/room"));
		tap(a.findViewById(R.id.tv_info));
		assertEquals(LoginActivity.class.getName(), target(next(a)));
		// My room opens login without asking the server.
		assertNull(server.last("app/home/my_room"));
	}

	@Test
	public void anExpiredLoginOpensLogin() {
		login();
		server.reply("app/home/room_rule", ok("\"r.example/rule\""));
		server.reply("app/mobile/room", "{\"code\":302,\"msg\":\"请登录\"}");
		RoomActivity a = open(RoomActivity.class);
		assertEquals(LoginActivity.class.getName(), target(next(a)));
		// A 302 on the history load opens login and clears the stored user id.
		assertNull(MyApp.uid);
	}
}
