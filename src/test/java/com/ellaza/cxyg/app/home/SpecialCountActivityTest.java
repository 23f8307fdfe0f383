/*
 * Checks the special offers grid against a fixed three-item list: a recharge offer, a sign-in item
 * and a VIP item. Each test opens the screen, taps cell views or grid items, and checks the intent
 * started, the dialog shown or the toast. MyApp.IsShouChong decides whether the recharge button
 * leads to recharge or to a dialog. The sign status decides whether signing in shares or only
 * toasts. When logged out, the sign-status request is never sent.
 */
package com.ellaza.cxyg.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.home.special.ActiveDetilActivity;
import com.ellaza.cxyg.app.activity.home.special.SpecialCountActivity;
import com.ellaza.cxyg.app.activity.home.special.SpecialRechargeActivity;
import com.ellaza.cxyg.app.activity.user.RechargeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The special offers: a recharge offer (type 1), a sign-in by sharing (is_vip 1) and a VIP to buy. */
public class SpecialCountActivityTest extends AppTestCase {

	/**
	 * Only the sign status varies. Item 0 is type 1, item 1 has is_vip 1 and item 2 has is_vip 0,
	 * and the tests use them as positions 0, 1 and 2. This helper takes a String, so a call with a
	 * Class argument still reaches the inherited open.
	 */
	private static SpecialCountActivity open(String signStatus) {
		server.reply("app/home/dj_qiandao", ok("{\"status\":\"" + signStatus + "\"}"));
		server.reply("app/mobile/tbyh", ok("[{\"type\":\"1\",\"title\":\"首充礼包\",\"title1\":\"充100送20\",\"money\":\"100\",\"xq_url\":\"http://x/1\"},"
				+ "{\"type\":\"2\",\"is_vip\":\"1\",\"title\":\"每日签到\"},"
				+ "{\"type\":\"2\",\"is_vip\":\"0\",\"title\":\"VIP\",\"title1\":\"尊享\",\"content\":\"会员\",\"content1\":\"一月\",\"thumb\":\"http://t/3.png\"}]"));
		return open(SpecialCountActivity.class);
	}

	/**
	 * Builds the cell anew from the adapter with no recycled view, so the test taps and reads a
	 * view that need not be on screen.
	 */
	private static View cell(SpecialCountActivity activity, int i, int id) {
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		return grid.getAdapter().getView(i, null, grid).findViewById(id);
	}

	private static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	@Test
	public void theRechargeOfferOpensItsDetailPageAndTheRecharge() {
		login();
		MyApp.IsShouChong = "0";
		SpecialCountActivity activity = open("0");
		assertEquals("特别优惠", text(activity, R.id.Nav_title));
		assertEquals("c7", server.last("app/home/dj_qiandao").get("code"));
		assertEquals("7", server.last("app/mobile/tbyh").get("yhid"));
		assertEquals("充100送20", ((TextView) cell(activity, 0, R.id.tv_title2)).getText().toString());
		// The recharge offer hides the sign label, and the VIP item hides the two-button row.
		assertEquals(View.GONE, cell(activity, 0, R.id.tv_sign).getVisibility());
		assertEquals(View.GONE, cell(activity, 2, R.id.layout_twoBtn).getVisibility());

		// The detail button and the recharge button both pass the offer's money of 100 along.
		tap(cell(activity, 0, R.id.tv_look));
		Intent detail = next(activity);
		assertEquals(ActiveDetilActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("http://x/1", detail.getStringExtra("URL"));
		assertEquals("100", detail.getStringExtra("MONEY"));
		tap(cell(activity, 0, R.id.tv_recharge));
		Intent recharge = next(activity);
		assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
		assertEquals("100", recharge.getStringExtra("MONEY"));
	}

	@Test
	public void aClaimedRechargeOfferOnlySaysSo() {
		login();
		MyApp.IsShouChong = "1";
		SpecialCountActivity activity = open("0");
		tap(cell(activity, 0, R.id.tv_recharge));
		// With IsShouChong set to 1, the recharge button starts nothing and only shows a dialog,
		// and that dialog's ok button closes it.
		assertNull(next(activity));
		assertEquals("您已获得过充值大礼包，谢谢!", dialogText(R.id.tv_msg));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theVipBuyDialogLeadsToTheVipRecharge() {
		login();
		SpecialCountActivity activity = open("0");
		tap(cell(activity, 2, R.id.tv_sign));
		assertEquals("VIP", dialogText(R.id.tv_title));
		assertEquals("会员", dialogText(R.id.tv_msg1));
		assertEquals("一月", dialogText(R.id.tv_msg2));
		assertEquals("购买", dialogText(R.id.tv_buy));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_buy));
		Intent intent = next(activity);
		assertEquals(SpecialRechargeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://t/3.png", intent.getStringExtra("URL"));
		assertEquals("VIP", intent.getStringExtra("TITLE1"));
		assertEquals("尊享", intent.getStringExtra("TITLE2"));
	}

	@Test
	public void gridTapsOpenTheDetailOfARechargeOfferAndTheBuyDialogOfAVip() {
		login();
		SpecialCountActivity activity = open("1");
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		// performItemClick with a null view goes through the grid's item listener rather than the
		// cell buttons. Position 0 opens the detail URL, and position 2 opens the VIP dialog.
		grid.performItemClick(null, 0, 0);
		assertEquals("http://x/1", next(activity).getStringExtra("URL"));
		grid.performItemClick(null, 1, 1);
		// settle lets any queued work run before the null checks, so the absence of a share and a
		// toast is real for the sign-in item with status 1.
		settle();
		assertNull(server.last("app/home/share"));
		assertNull(ShadowToast.getLatestToast());
		grid.performItemClick(null, 2, 2);
		assertEquals("VIP", dialogText(R.id.tv_title));
	}

	@Test
	public void signingInSharesAndTheUnavailableShareIsToldAsFailed() {
		login();
		server.reply("app/home/share", ok("{\"title\":\"签到\",\"url\":\"http://s\",\"content\":\"分享\",\"imgurl\":\"http://i\"}"));
		SpecialCountActivity activity = open("0");
		tap(cell(activity, 1, R.id.tv_sign));
		assertEquals("7", server.last("app/home/share").get("yhid"));
		// The share request goes out with yhid 7, yet sharing still ends in the failure toast.
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSignedInUserIsToldSoWithoutSharing() {
		login();
		SpecialCountActivity activity = open("1");
		tap(cell(activity, 1, R.id.tv_sign));
		// With sign status 1, the cell's sign button toasts and sends no share request.
		assertEquals("已签到", ShadowToast.getTextOfLatestToast());
		assertNull(server.last("app/home/share"));
	}

	@Test
	public void aFailedSignStatusIsToasted() {
		login();
		server.reply("app/home/dj_qiandao", "{\"code\":400,\"msg\":\"签到未开放\"}");
		server.reply("app/mobile/tbyh", ok("[]"));
		// This is the inherited open with a Class argument, so the two replies set just above
		// stand. The offers reply is an empty list, and the refused sign status toasts its msg.
		open(SpecialCountActivity.class);
		assertEquals("签到未开放", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loggedOutTheSignItemDoesNothingAndBuyingOpensLogin() {
		SpecialCountActivity activity = open("0");
		// Without login, no sign-status request is made at all.
		assertNull(server.last("app/home/dj_qiandao"));
		tap(cell(activity, 1, R.id.tv_sign));
		assertNull(server.last("app/home/share"));
		assertNull(next(activity));
		// Buying the VIP while logged out goes straight to login, with no dialog.
		tap(cell(activity, 2, R.id.tv_sign));
		assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
	}
}
