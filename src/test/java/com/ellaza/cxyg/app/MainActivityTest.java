/*
 * Robolectric tests of MainActivity: tab switching across its five fragment slots, KEY_ACTION
 * intents, the version dialog, the new-user red packet, winning dialogs, session expiry and exit
 * by a double back. noRedPacket clears two static MyApp fields before each test so a value set in
 * one test does not show a dialog in the next. dialogs filters Robolectric's list of shown dialogs
 * by class. back sends a single back key down event.
 */
package com.ellaza.cxyg.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.shop.ShopDetailsActivity;
import com.ellaza.cxyg.app.activity.user.WinningRecordActivity;
import com.ellaza.cxyg.app.dialog.RedbagDialog;
import com.ellaza.cxyg.app.dialog.WinningDialog;
import com.ellaza.cxyg.app.fragment.ClassifyFragment;
import com.ellaza.cxyg.app.fragment.ListFragment;
import com.ellaza.cxyg.app.fragment.NewFragment;
import com.ellaza.cxyg.app.fragment.UserFragment;
import com.ellaza.cxyg.app.util.SharedPreferencesUtil;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestCase {

	@Before
	public void noRedPacket() {
		// These are static fields, so every test starts with both null unless it sets them itself.
		MyApp.Hongbao_Money = null;
		MyApp.newlottery = null;
	}

	@Test
	public void theTabButtonsShowTheirTabsAndAReshownTabReloads() {
		MainActivity a = open(MainActivity.class);
		// The buttons are listed in the order of fragment slots 1 to 4; slot 0 is the home tab.
		int[] ids = { R.id.Btn_tab_new, R.id.Btn_tab_find, R.id.Btn_tab_list, R.id.Btn_tab_my };
		Class<?>[] tabs = { NewFragment.class, ClassifyFragment.class, ListFragment.class, UserFragment.class };
		for (int i = 0; i < ids.length; i++) {
			tap(a.findViewById(ids[i]));
			// Button i must show fragment slot i + 1, of the expected class, and must itself be
			// selected.
			assertTrue(tabs[i].isInstance(a.mFragments[i + 1]) && a.mFragments[i + 1].isVisible());
			assertTrue(a.findViewById(ids[i]).isSelected());
		}
		assertFalse(a.mFragments[0].isVisible() || a.findViewById(R.id.Btn_tab_home).isSelected());
		// Requests are counted before going back home. Showing the home tab again must send one
		// more glist request, and the latest tab one more lottery request.
		int shops = server.requests("app/mobile/glist").size(), news = server.requests("app/mobile/lottery").size();
		tap(a.findViewById(R.id.Btn_tab_home));
		assertTrue(a.mFragments[0].isVisible());
		assertEquals(shops + 1, server.requests("app/mobile/glist").size());
		tap(a.findViewById(R.id.Btn_tab_new));
		assertEquals(news + 1, server.requests("app/mobile/lottery").size());
	}

	@Test
	public void aKeyActionOpensThatTabAndTheCartBadgeShowsTheCount() {
		// A controller is used so the running activity can be handed a new intent and then paused
		// and resumed.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		// CAR_NUM is written only after startup, so the badge's 2 must come from the new intent or
		// the resume that follows it.
		SharedPreferencesUtil.writeInt(c.get(), "CAR_NUM", 2);
		// KEY_ACTION 3 selects the cart tab in slot 3.
		c.newIntent(new Intent().putExtra(MainActivity.KEY_ACTION, 3)).pause().resume();
		settle();
		assertTrue(c.get().mFragments[3] instanceof ListFragment && c.get().mFragments[3].isVisible());
		assertTrue(c.get().findViewById(R.id.Btn_tab_list).isSelected());
		assertEquals("2", text(c.get(), R.id.main_list_num));
		assertTrue(c.get().findViewById(R.id.main_list_num).isShown());
	}

	@Test
	public void aDetailActionForwardsItsExtrasToTheGoodsScreenWithoutAVersionCheck() {
		// KEY_ACTION 1 passes SHOP_ID on to the goods screen, and in that case no version request
		// is sent.
		MainActivity a = open(MainActivity.class, new Intent().putExtra(MainActivity.KEY_ACTION, 1).putExtra("SHOP_ID", "101"));
		Intent next = next(a);
		assertEquals(ShopDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("101", next.getStringExtra("SHOP_ID"));
		assertNull(server.last("app/home/version"));
	}

	@Test
	public void renewTwoOffersAnUpdateThatOpensTheNewLink() {
		// renew "2" gives a cancellable reminder with a cancel button. Its positive button opens
		// newurl as an ACTION_VIEW intent. The request carries version 1.0.0 and type 1.
		server.reply("app/home/version", ok("{\"renew\":\"2\",\"newurl\":\"http://dl.shop.example/app.apk\"}"));
		MainActivity a = open(MainActivity.class);
		assertEquals("1.0.0", server.last("app/home/version").get("version"));
		assertEquals("1", server.last("app/home/version").get("type"));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提醒", shadowOf(d).getTitle());
		assertEquals("检查到新版本!", shadowOf(d).getMessage());
		assertEquals("取消", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		assertTrue(shadowOf(d).isCancelable());
		tap(d.getButton(DialogInterface.BUTTON_POSITIVE));
		Intent view = next(a);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://dl.shop.example/app.apk", view.getDataString());
	}

	@Test
	public void renewThreeForcesTheUpdateAndRenewOneAsksNothing() {
		// renew "3" gives a dialog that cannot be cancelled, with an update-now button; renew "1"
		// shows no dialog.
		server.reply("app/home/version", ok("{\"renew\":\"3\",\"newurl\":\"http://dl.shop.example/app.apk\"}"));
		open(MainActivity.class);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("立即更新", d.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertFalse(shadowOf(d).isCancelable());
		d.dismiss();
		// The reset clears the shadow's latest dialog, so the null check sees only the second
		// start.
		ShadowAlertDialog.reset();
		server.reply("app/home/version", ok("{\"renew\":\"1\",\"newurl\":\"\"}"));
		open(MainActivity.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aLoggedOutUserGetsTheNewUserRedPacketOncePerStart() {
		// A logged-out start with money "5" shows one red packet naming the amount between two
		// string resources. Its ok button opens login and closes it. A second MainActivity shows
		// no further packet, so the count stays 1.
		MyApp.Hongbao_Money = "5";
		MainActivity a = open(MainActivity.class);
		assertEquals(1, dialogs(RedbagDialog.class).size());
		Dialog d = dialogs(RedbagDialog.class).get(0);
		assertTrue(d.isShowing());
		assertEquals(a.getString(R.string.congratulations_you_get) + "5" + a.getString(R.string.NoviceRed),
				((TextView) d.findViewById(R.id.tv_msg_title)).getText().toString());
		assertEquals(a.getString(R.string.ReceiveImmediately), ((TextView) d.findViewById(R.id.tv_ok)).getText().toString());
		tap(d.findViewById(R.id.tv_ok));
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertFalse(d.isShowing());
		open(MainActivity.class);
		assertEquals(1, dialogs(RedbagDialog.class).size());
	}

	@Test
	public void noRedPacketIsOfferedWhenItsMoneyIsZero() {
		// Money "0" counts as no red packet.
		MyApp.Hongbao_Money = "0";
		open(MainActivity.class);
		assertTrue(dialogs(RedbagDialog.class).isEmpty());
	}

	@Test
	public void aLoggedInUserSeesOneWinningDialogPerWinAndCanViewOrShareIt() {
		login();
		// Two wins give two dialogs. The request carries the yhid 7 and code c7 that come from
		// login. The second dialog shows qishu 8 as "第8期" with its title.
		server.reply("app/home/zjdhy", ok("[{\"qishu\":\"3\",\"title\":\"蓝牙耳机\"},{\"qishu\":\"8\",\"title\":\"保温杯\"}]"));
		server.reply("app/home/share", ok("{\"title\":\"一起来\",\"url\":\"http://s\",\"content\":\"c\",\"imgurl\":\"\"}"));
		MainActivity a = open(MainActivity.class);
		assertEquals("7", server.last("app/home/zjdhy").get("yhid"));
		assertEquals("c7", server.last("app/home/zjdhy").get("code"));
		List<Dialog> wins = dialogs(WinningDialog.class);
		assertEquals(2, wins.size());
		assertEquals("恭喜您获得", ((TextView) wins.get(1).findViewById(R.id.tv_tishi)).getText().toString());
		assertEquals("第8期", ((TextView) wins.get(1).findViewById(R.id.tv_msg_title)).getText().toString());
		assertEquals("保温杯", ((TextView) wins.get(1).findViewById(R.id.tv_msg)).getText().toString());
		// After tv_true on the second dialog (opening the winning record) and tv_false on the
		// first, neither dialog shows, and a share request with the user's yhid has been sent.
		tap(wins.get(1).findViewById(R.id.tv_true));
		assertEquals(WinningRecordActivity.class.getName(), next(a).getComponent().getClassName());
		tap(wins.get(0).findViewById(R.id.tv_false));
		assertFalse(wins.get(0).isShowing() || wins.get(1).isShowing());
		assertEquals("7", server.last("app/home/share").get("yhid"));
	}

	@Test
	public void anExpiredSessionOnTheWinningCheckOpensLogin() {
		login();
		// A reply with code 302 opens login and clears MyApp.uid.
		server.reply("app/home/zjdhy", "{\"code\":302,\"msg\":\"请重新登录\"}");
		MainActivity a = open(MainActivity.class);
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(MyApp.uid);
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		MainActivity a = open(MainActivity.class);
		// It starts at -1, so a 0 later proves System.exit(0) ran.
		final int[] exit = { -1 };
		SecurityManager before = System.getSecurityManager();
		// This manager allows every check but exit, which it records and turns into a
		// SecurityException so the test JVM keeps running.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("exit");
			}
		});
		// The second back is expected to reach System.exit, whose exception leaves the try. The
		// finally restores the earlier manager either way.
		try {
			back(a);
			assertEquals(a.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
			assertFalse(a.isFinishing());
			back(a);
		} catch (SecurityException e) {
		} finally {
			System.setSecurityManager(before);
		}
		// Exit status 0 and a finishing activity show the activity was finished as part of
		// exiting.
		assertEquals(0, exit[0]);
		assertTrue(a.isFinishing());
	}

	private static List<Dialog> dialogs(Class<?> type) {
		List<Dialog> found = new ArrayList<>();
		// Keeps only the dialogs of the given class, in the list's order, which the winning test
		// indexes.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (type.isInstance(d))
				found.add(d);
		return found;
	}

	private static void back(MainActivity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
