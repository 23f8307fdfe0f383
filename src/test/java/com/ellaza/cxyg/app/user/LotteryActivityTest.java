/*
 * Robolectric tests for the lottery wheel screen, driven by replies registered on the shared
 * server before each action. The screen asks jiang_jinru for the remaining chances and the rule
 * text as it opens. A tap on the pointer posts jiang_jisuan. The tests check that the pointer is
 * disabled during a spin and enabled again once the result dialog is dismissed or the request
 * fails, and that an entry answer of code 302 sends the user to login.
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.user.LotteryActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class LotteryActivityTest extends AppTestCase {

	/**
	 * Logs in and registers the entry reply before opening, because the screen requests
	 * jiang_jinru as it starts; this reply offers 3 chances.
	 */
	private static LotteryActivity open() {
		login();
		server.reply("app/home/jiang_jinru", ok("{\"number\":\"3\",\"tishi\":\"每天三次\"}"));
		return open(LotteryActivity.class);
	}

	/**
	 * Reads the message of the newest dialog; the prize path and the refusal path both put their
	 * text in tv_msg.
	 */
	private static String dialogMsg() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString();
	}

	@Test
	public void aSpinShowsThePrizeAfterTheWheelStopsAndReloadsTheChances() {
		LotteryActivity a = open();
		assertEquals("7", server.last("app/home/jiang_jinru").get("yhid"));
		assertEquals("3", text(a, R.id.tv_opportunity));
		assertEquals("每天三次", text(a, R.id.tv_rule));
		server.reply("app/home/jiang_jisuan", "{\"code\":200,\"msg\":\"恭喜获得10夺宝币\",\"data\":{\"jp_id\":2}}");
		// Registered before the tap so that the reload after the prize answers with 2 chances,
		// which the later check on tv_opportunity expects.
		server.reply("app/home/jiang_jinru", ok("{\"number\":\"2\",\"tishi\":\"每天三次\"}"));
		View cursor = a.findViewById(R.id.ImageView_cursor);
		tap(cursor);
		assertEquals("c7", server.last("app/home/jiang_jisuan").get("code"));
		assertFalse(cursor.isEnabled());
		// Moves the main looper 4.5 s forward so the wheel animation can finish; the prize dialog
		// is checked only after the wheel stops.
		ShadowLooper.idleMainLooper(4500, TimeUnit.MILLISECONDS);
		settle();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("恭喜获得10夺宝币", dialogMsg());
		ImageView img = (ImageView) d.findViewById(R.id.imageview_title);
		assertEquals(R.drawable.icon_lottery_dialog_yes, shadowOf(img.getDrawable()).getCreatedFromResId());
		assertEquals("2", text(a, R.id.tv_opportunity));
		tap(d.findViewById(R.id.tv_ok));
		assertTrue(cursor.isEnabled());
	}

	@Test
	public void aRefusedSpinShowsTheMessageAndFreesThePointer() {
		LotteryActivity a = open();
		server.reply("app/home/jiang_jisuan", "{\"code\":400,\"msg\":\"抽奖次数已用完\"}");
		View cursor = a.findViewById(R.id.ImageView_cursor);
		tap(cursor);
		assertEquals("抽奖次数已用完", dialogMsg());
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
		assertTrue(cursor.isEnabled());
	}

	@Test
	public void aRefusalArrivingAfterTheScreenClosedIsDropped() {
		login();
		server.reply("app/home/jiang_jinru", ok("{\"number\":\"3\",\"tishi\":\"每天三次\"}"));
		ActivityController<LotteryActivity> c = Robolectric.buildActivity(LotteryActivity.class).setup();
		settle();
		server.reply("app/home/jiang_jisuan", "{\"code\":400,\"msg\":\"抽奖次数已用完\"}");
		// Clicks directly and destroys the screen before settle, so the refusal reply is handled
		// after the activity is gone; the test passes if that handling does not throw and the
		// request was sent.
		c.get().findViewById(R.id.ImageView_cursor).performClick();
		c.pause().stop().destroy();
		settle();
		assertNotNull(server.last("app/home/jiang_jisuan"));
	}

	@Test
	public void aFailedSpinFreesThePointer() {
		LotteryActivity a = open();
		// A 500 status with a non-JSON body takes the failure path rather than the refusal path.
		server.reply("app/home/jiang_jisuan", 500, "x");
		View cursor = a.findViewById(R.id.ImageView_cursor);
		tap(cursor);
		assertTrue(cursor.isEnabled());
	}

	@Test
	public void anExpiredLoginOpensLoginAndCloses() {
		login();
		server.reply("app/home/jiang_jinru", "{\"code\":302}");
		LotteryActivity a = open(LotteryActivity.class);
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(MyApp.uid);
		assertTrue(a.isFinishing());
	}
}
