/*
 * Checks MainActivity's user tab when logged in, logged out, with an expired login and with a
 * failed load. Each test registers its server replies before userTab() opens MainActivity and taps
 * the tab, so the tab's load finds them. opens() taps one view and returns the class name of the
 * activity it started, or null. The assertions read the request parameters the server recorded and
 * the texts on screen.
 */
package com.ellaza.cxyg.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.user.AddressManagerActivity;
import com.ellaza.cxyg.app.activity.user.MyRedPacketActivity;
import com.ellaza.cxyg.app.activity.user.PersonalInfoActivity;
import com.ellaza.cxyg.app.activity.user.RechargeActivity;
import com.ellaza.cxyg.app.activity.user.SetItemActivity;
import com.ellaza.cxyg.app.activity.user.WinningRecordActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The user tab. */
public class UserFragmentTest extends AppTestCase {

	/**
	 * The account as the tab should show it. Money 12 appears as "余额：12夺宝币", score 30 as "(30)"
	 * and sign_in_time_all 3 as "签到 3 天"; is_perfect 0 goes with tv_perfect being visible.
	 */
	private static final String ME = ok("{\"uid\":\"7\",\"username\":\"小明\",\"money\":\"12\",\"score\":\"30\","
			+ "\"sign_in_time_all\":\"3\",\"gread_name\":\"青铜\",\"is_perfect\":\"0\",\"is_shouchong\":\"1\"}");

	/**
	 * The tap on the tab comes after open(), so the tab's load and its request follow that tap.
	 */
	private static MainActivity userTab() {
		MainActivity main = open(MainActivity.class);
		tap(main.findViewById(R.id.Btn_tab_my));
		return main;
	}

	/** The screen a tap on the view opens. */
	private static String opens(MainActivity main, int id) {
		tap(main.findViewById(id));
		Intent next = next(main);
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void aLoggedInUserSeesTheAccountAndItsRowsOpenTheirScreens() {
		login();
		server.reply("app/home/myhome", ME).reply("app/home/share", ok("{\"title\":\"t\",\"url\":\"http://x\"}"));
		MainActivity main = userTab();
		// The request carries the user that login() leaves in place, as yhid 7 and code c7.
		assertEquals("7", server.last("app/home/myhome").get("yhid"));
		assertEquals("c7", server.last("app/home/myhome").get("code"));
		assertEquals("小明", text(main, R.id.user_username));
		assertEquals("余额：12夺宝币", text(main, R.id.user_money));
		assertEquals("(30)", text(main, R.id.TextView_row_score_num));
		assertEquals("签到 3 天", text(main, R.id.TextView_row_sign_on));
		assertEquals("青铜", text(main, R.id.user_user_level_name));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_perfect).getVisibility());
		// is_shouchong from the reply is kept in the static MyApp.IsShouChong, and the login
		// button then reads 充值 and opens recharge.
		assertEquals("1", MyApp.IsShouChong);
		assertEquals("充值", text(main, R.id.user_login));
		assertEquals(RechargeActivity.class.getName(), opens(main, R.id.user_login));
		assertEquals(PersonalInfoActivity.class.getName(), opens(main, R.id.user_head_icon));
		assertEquals(AddressManagerActivity.class.getName(), opens(main, R.id.user_tab_address));
		assertEquals(WinningRecordActivity.class.getName(), opens(main, R.id.user_tab_prize));
		tap(main.findViewById(R.id.user_tab_redbag));
		// The red packet row is checked only by the Alert_Dialog extra of the intent it starts,
		// which is "0".
		assertEquals("0", next(main).getStringExtra("Alert_Dialog"));
		// Share starts no screen but still sends app/home/share with the user's id.
		assertNull(opens(main, R.id.user_share));
		assertEquals("7", server.last("app/home/share").get("yhid"));
	}

	@Test
	public void aLoggedOutUserIsAskedToLogInAndGatedRowsOpenLogin() {
		MainActivity main = userTab();
		// When logged out, the tab makes no myhome request.
		assertNull(server.last("app/home/myhome"));
		assertEquals("马上登录", text(main, R.id.user_login));
		assertEquals(View.GONE, main.findViewById(R.id.user_username).getVisibility());
		assertEquals(LoginActivity.class.getName(), opens(main, R.id.user_login));
		assertEquals(LoginActivity.class.getName(), opens(main, R.id.user_tab_search));
		assertEquals(LoginActivity.class.getName(), opens(main, R.id.user_share));
		// Settings is the one row checked here that opens without a login.
		assertEquals(SetItemActivity.class.getName(), opens(main, R.id.user_function));
	}

	@Test
	public void anExpiredLoginOpensLogin() {
		login();
		// A reply with code 302 counts as an expired login: the tab opens LoginActivity and
		// MyApp.uid is cleared.
		server.reply("app/home/myhome", "{\"code\":302,\"msg\":\"请登录\"}");
		MainActivity main = userTab();
		assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
		assertNull(MyApp.uid);
	}

	@Test
	public void aFailedLoadShowsTheLoggedOutLook() {
		login();
		// An HTTP 500 with an unparseable body leaves the tab looking logged out.
		server.reply("app/home/myhome", 500, "x");
		MainActivity main = userTab();
		assertEquals("马上登录", text(main, R.id.user_login));
		assertEquals(View.GONE, main.findViewById(R.id.user_money).getVisibility());
	}

	@Test
	public void joiningTheGroupWithoutQqIsTold() {
		// The static flag is saved here and restored in finally, so other tests keep its old
		// value.
		String was = MyApp.IsStart_OneKeyToGroup;
		MyApp.IsStart_OneKeyToGroup = "1";
		try {
			login();
			server.reply("app/home/myhome", ME);
			// With checkActivities on, Robolectric makes startActivity throw for an intent no
			// installed activity resolves, so the QQ request fails and the toast appears.
			shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
			MainActivity main = userTab();
			tap(main.findViewById(R.id.user_tab_onekeytogroup));
			assertEquals("未安装手机QQ或安装的版本不支持", ShadowToast.getTextOfLatestToast());
		} finally {
			MyApp.IsStart_OneKeyToGroup = was;
			shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		}
	}
}
