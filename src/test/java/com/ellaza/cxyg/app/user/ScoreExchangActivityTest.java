/*
 * Checks exchanging points for coins. The screen loads a list of coin amounts and a rate, and each
 * row offers that many coins for the amount times the rate in points. A confirmed row posts those
 * points to app/home/getjifen. exchangeSecondRow walks that whole path for the 20-coin row and
 * returns the screen while the reply's message dialog is showing.
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.user.ScoreExchangActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ScoreExchangActivityTest extends AppTestCase {

	/**
	 * Reads a TextView's text under any view; the tests use it both on list rows and on dialog
	 * decor views.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Opens the screen with two rows, taps the second and confirms; returns the screen. */
	private static ScoreExchangActivity exchangeSecondRow(String reply) {
		login();
		server.reply("app/home/duihuan", ok("{\"proportion\":[\"10\",\"20\"],\"value\":\"100\"}"));
		ScoreExchangActivity a = open(ScoreExchangActivity.class);
		ListView list = (ListView) a.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 at rate 100 gives 20 coins for 20 × 100 = 2000 points.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("20夺宝币", text(row, R.id.tv_money));
		assertEquals("2000积分", text(row, R.id.tv_score));
		// The click opens a confirm dialog, and tv_true confirms it, sending the 2000 points as
		// jifen.
		list.performItemClick(row, 1, 0);
		assertEquals("确定要兑换夺宝币吗？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_msg));
		server.reply("app/home/getjifen", reply);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_true));
		assertEquals("2000", server.last("app/home/getjifen").get("jifen"));
		return a;
	}

	@Test
	public void aRowExchangesItsScoreAndClosesOnOk() {
		ScoreExchangActivity a = exchangeSecondRow("{\"code\":200,\"msg\":\"兑换成功\"}");
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("兑换成功", text(d.getWindow().getDecorView(), R.id.tv_msg));
		// On success the ok button closes the screen; after a refusal it only dismisses, as the
		// next test shows.
		tap(d.findViewById(R.id.tv_ok));
		assertTrue(a.isFinishing());
	}

	@Test
	public void aRefusedExchangeShowsTheMessageAndStays() {
		ScoreExchangActivity a = exchangeSecondRow("{\"code\":400,\"msg\":\"积分不足\"}");
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("积分不足", text(d.getWindow().getDecorView(), R.id.tv_msg));
		tap(d.findViewById(R.id.tv_ok));
		assertFalse(a.isFinishing());
	}

	@Test
	public void anExpiredLoginOpensLoginAndCloses() {
		ScoreExchangActivity a = exchangeSecondRow("{\"code\":302}");
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(MyApp.uid);
		assertTrue(a.isFinishing());
	}

	@Test
	public void aRefusedRateShowsTheMessage() {
		// A refused rate toasts its message and leaves the list empty.
		server.reply("app/home/duihuan", "{\"code\":400,\"msg\":\"暂停兑换\"}");
		ScoreExchangActivity a = open(ScoreExchangActivity.class);
		assertEquals("暂停兑换", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) a.findViewById(R.id.listview)).getAdapter().getCount());
	}
}
