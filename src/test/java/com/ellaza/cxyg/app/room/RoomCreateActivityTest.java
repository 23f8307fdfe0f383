/*
 * Tests room creation. The screen loads the room agreement address on open, shows the rule page
 * passed as KEY_URL, and sends app/home/found_room only once the agreement is ticked. The create
 * helper logs in, queues the agreement reply and opens the screen. The password dialog, opened
 * from the password row, sets or clears the title and password sent with the request. Replies then
 * lead to the success screen, a membership dialog offering recharge, a toast, or the login screen.
 */
package com.ellaza.cxyg.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.InnerWebActivity;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.room.CreateRoomSuccessActivity;
import com.ellaza.cxyg.app.activity.room.RoomCreateActivity;
import com.ellaza.cxyg.app.activity.room.bean.MemberDetailBean;
import com.ellaza.cxyg.app.activity.user.RechargeActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RoomCreateActivityTest extends AppTestCase {

	/**
	 * The agreement reply is queued before open because the screen asks for it while starting. A
	 * failing reply is used to test the retry on tap.
	 */
	private static RoomCreateActivity create(String pact) {
		login();
		server.reply("app/home/room_pact", pact);
		Intent in = new Intent().putExtra("KEY_URL", "r.example/rule").putExtra("KEY_TITLE", "创建房间");
		return open(RoomCreateActivity.class, in);
	}

	/**
	 * Fills an input inside a dialog, which the activity's own findViewById would not reach.
	 */
	private static void text(Dialog d, int id, String s) {
		((EditText) d.findViewById(id)).setText(s);
	}

	@Test
	public void anAgreedRoomWithAPasswordIsCreatedAndShown() {
		RoomCreateActivity a = create(ok("\"r.example/pact\""));
		assertEquals("创建房间", text(a, R.id.Nav_title));
		tap(a.findViewById(R.id.tv_room_pack));
		Intent pact = next(a);
		assertEquals(InnerWebActivity.class.getName(), pact.getComponent().getClassName());
		assertEquals("r.example/pact", pact.getStringExtra("KEY_URL"));
		assertEquals("房间协议", pact.getStringExtra("KEY_TITLE"));
		// The agreement must be ticked first; without it creation stops at a toast, as
		// nothingIsSentBeforeTheAgreementIsTicked shows.
		tap(a.findViewById(R.id.ll_agree_pact));
		tap(a.findViewById(R.id.ll_pasd));
		Dialog pass = ShadowDialog.getLatestDialog();
		text(pass, R.id.et_title, "好友房");
		text(pass, R.id.et_password, "123456");
		text(pass, R.id.et_new_password, "654321");
		tap(pass.findViewById(R.id.tv_true));
		// Mismatched entries keep the dialog open with a toast, so the user can correct them in
		// place.
		assertEquals("两次口令输入不一致", ShadowToast.getTextOfLatestToast());
		assertTrue(pass.isShowing());
		text(pass, R.id.et_new_password, "123456");
		// Once both entries match, the dialog closes and keeps its title and password for the
		// request.
		tap(pass.findViewById(R.id.tv_true));
		assertFalse(pass.isShowing());
		server.reply("app/home/found_room", "{\"code\":200,\"msg\":\"创建成功\",\"data\":\"2001\"}");
		tap(a.findViewById(R.id.tv_create_room));
		assertEquals("123456", server.last("app/home/found_room").get("pass"));
		assertEquals("好友房", server.last("app/home/found_room").get("title"));
		// yhid carries the id of the user that login() signed in.
		assertEquals("7", server.last("app/home/found_room").get("yhid"));
		Intent done = next(a);
		assertEquals(CreateRoomSuccessActivity.class.getName(), done.getComponent().getClassName());
		assertEquals("2001", done.getStringExtra("ROOMNUMBER"));
		assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
		// Success opens the success screen with the room number from data, toasts the message and
		// finishes this screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void aSecureAgreementAddressLoadsAsItIs() {
		login();
		server.reply("app/home/room_pact", ok("\"r.example/pact\""));
		RoomCreateActivity a = open(RoomCreateActivity.class, new Intent().putExtra("KEY_URL", "https://r.example/rule"));
		// An https address reaches the web view unchanged.
		assertEquals("https://r.example/rule", shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void aPasswordTurnedOffIsNotSent() {
		RoomCreateActivity a = create(ok("\"r.example/pact\""));
		tap(a.findViewById(R.id.ll_agree_pact));
		tap(a.findViewById(R.id.ll_pasd));
		Dialog pass = ShadowDialog.getLatestDialog();
		text(pass, R.id.et_password, "123456");
		text(pass, R.id.et_new_password, "123456");
		tap(pass.findViewById(R.id.tv_true));
		// A second tap on the password row after a password was set turns it off, so no pass field
		// is sent.
		tap(a.findViewById(R.id.ll_pasd));
		server.reply("app/home/found_room", "{\"code\":200,\"msg\":\"创建成功\",\"data\":\"2003\"}");
		tap(a.findViewById(R.id.tv_create_room));
		assertNull(server.last("app/home/found_room").get("pass"));
	}

	@Test
	public void nothingIsSentBeforeTheAgreementIsTicked() {
		RoomCreateActivity a = create(ok("\"r.example/pact\""));
		tap(a.findViewById(R.id.tv_create_room));
		assertEquals("【请先阅读房间协议】", ShadowToast.getTextOfLatestToast());
		assertNull(server.last("app/home/found_room"));
	}

	@Test
	public void cancellingThePasswordCreatesAnOpenRoom() {
		RoomCreateActivity a = create(ok("\"r.example/pact\""));
		tap(a.findViewById(R.id.ll_agree_pact));
		tap(a.findViewById(R.id.ll_pasd));
		// Cancelling closes the dialog without setting a password.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_false));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		server.reply("app/home/found_room", "{\"code\":200,\"msg\":\"创建成功\",\"data\":\"2002\"}");
		tap(a.findViewById(R.id.tv_create_room));
		assertNull(server.last("app/home/found_room").get("pass"));
		assertEquals("2002", next(a).getStringExtra("ROOMNUMBER"));
	}

	@Test
	public void anUnloadedAgreementIsAskedAgainOnTap() {
		RoomCreateActivity a = create("{\"code\":500,\"msg\":\"协议暂缺\"}");
		assertEquals("协议暂缺", ShadowToast.getTextOfLatestToast());
		tap(a.findViewById(R.id.tv_room_pack));
		// A failed agreement load leaves no address. A tap on the agreement link therefore sends a
		// second request and opens nothing.
		assertEquals(2, server.requests("app/home/room_pact").size());
		assertNull(next(a));
	}

	@Test
	public void aRoomNeedingMembershipOffersTheMembershipsToRecharge() {
		RoomCreateActivity a = create(ok("\"r.example/pact\""));
		tap(a.findViewById(R.id.ll_agree_pact));
		// Code 303 carries a hint and a list of memberships, and the dialog adds one child view
		// per item.
		server.reply("app/home/found_room", "{\"code\":303,\"data\":{\"tishi\":\"需开通会员\",\"item\":"
				+ "[{\"name\":\"银卡\",\"integral\":\"5%\"},{\"name\":\"金卡\",\"integral\":\"10%\"}]}}");
		tap(a.findViewById(R.id.tv_create_room));
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("需开通会员", ((TextView) d.findViewById(R.id.tv_tishi)).getText().toString());
		ViewGroup items = (ViewGroup) d.findViewById(R.id.ll_view);
		assertEquals(2, items.getChildCount());
		// In this dialog tv_false acts as the confirm button, and with no membership chosen it
		// only warns.
		tap(d.findViewById(R.id.tv_false));
		assertEquals("请选择会员类型", ShadowToast.getTextOfLatestToast());
		tap(items.getChildAt(1));
		tap(d.findViewById(R.id.tv_false));
		// Choosing child 1 and confirming opens recharge with KEY_TYPE 1 and the whole list as
		// KEY_DATA, then finishes this screen.
		Intent in = next(a);
		assertEquals(RechargeActivity.class.getName(), in.getComponent().getClassName());
		assertEquals(1, in.getIntExtra("KEY_TYPE", -1));
		assertEquals("金卡", ((List<MemberDetailBean>) in.getSerializableExtra("KEY_DATA")).get(1).getName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void aRefusedRoomShowsTheMessageAndAnExpiredLoginOpensLogin() {
		RoomCreateActivity a = create(ok("\"r.example/pact\""));
		tap(a.findViewById(R.id.ll_agree_pact));
		server.reply("app/home/found_room", "{\"code\":400,\"msg\":\"房间已满\"}");
		tap(a.findViewById(R.id.tv_create_room));
		assertEquals("房间已满", ShadowToast.getTextOfLatestToast());
		// The 302 reply is queued on the same screen, so a later tap shows that an expired login
		// opens login and clears the uid.
		server.reply("app/home/found_room", "{\"code\":302,\"msg\":\"请登录\"}");
		tap(a.findViewById(R.id.tv_create_room));
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(MyApp.uid);
	}
}
