/*
 * Tests for the offer page. Whether a touch on the web view starts anything depends on three
 * things: login state, the MyApp.IsShouChong flag set before opening, and whether the finger moved
 * far enough to count as a scroll. touch() sends a down event and an up event to the web view,
 * then settles so any started intent can be read with next().
 */
package com.ellaza.cxyg.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.home.special.ActiveDetilActivity;
import com.ellaza.cxyg.app.activity.user.RechargeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** An offer's page; a tap on it takes up the offer. */
public class ActiveDetilActivityTest extends AppTestCase {

	private static ActiveDetilActivity open() {
		// The URL extra is loaded into the web view, and MONEY is passed on unchanged to the
		// recharge screen.
		return open(ActiveDetilActivity.class, new Intent().putExtra("URL", "http://x/1").putExtra("MONEY", "100"));
	}

	/** A touch on the page that moves from y to y + dy. */
	private static void touch(ActiveDetilActivity activity, float y, float dy) {
		View web = activity.findViewById(R.id.webview);
		// MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState; the up event
		// follows 10 ms after the down at the same x.
		web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, y, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 50, y + dy, 0));
		settle();
	}

	@Test
	public void aTapOnThePageOpensTheRechargeWithTheMoneyButAScrollDoesNot() {
		login();
		MyApp.IsShouChong = "0";
		ActiveDetilActivity activity = open();
		assertEquals("活动详情", text(activity, R.id.Nav_title));
		assertEquals("http://x/1", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
		// A 60-pixel drag is treated as a scroll and starts nothing, while a 7-pixel one is
		// treated as a tap; the exact threshold lies somewhere between these two values.
		touch(activity, 200, 60);
		assertNull(next(activity));
		touch(activity, 200, 7);
		Intent intent = next(activity);
		assertEquals(RechargeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("100", intent.getStringExtra("MONEY"));
	}

	@Test
	public void aClaimedOfferOnlySaysSo() {
		login();
		// "1" marks the offer as already used, so a tap only shows a message dialog and starts
		// nothing.
		MyApp.IsShouChong = "1";
		ActiveDetilActivity activity = open();
		touch(activity, 200, 0);
		assertNull(next(activity));
		assertEquals("您已充值获得过此优惠", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
	}

	@Test
	public void loggedOutATapOpensLogin() {
		// No login() here, so the tap goes to the login screen and uid stays null.
		ActiveDetilActivity activity = open();
		touch(activity, 200, 0);
		assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
		assertNull(MyApp.uid);
	}
}
