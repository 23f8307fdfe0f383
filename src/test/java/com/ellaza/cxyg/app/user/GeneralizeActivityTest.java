/*
 * Checks the promotion home screen. It loads the user's header from app/home/myhome with the
 * user's code and fills in the name, id, grade and balance, and four rows each start their own
 * screen. A 302 reply clears the login, opens the login screen and closes this one.
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.home.RecruitApprenticeActivity;
import com.ellaza.cxyg.app.activity.user.GeneralizeActivity;
import com.ellaza.cxyg.app.activity.user.GeneralizeShareActivity;
import com.ellaza.cxyg.app.activity.user.MyExchaneActivity;
import com.ellaza.cxyg.app.activity.user.MyIncomeActivity;

import org.junit.Test;

public class GeneralizeActivityTest extends AppTestCase {

	@Test
	public void myHeaderShowsAndEachRowOpensItsScreen() {
		login();
		// uid 7 and money 30 end up inside fixed label text, which gives "推广ID：7" and "余额：30夺宝币".
		server.reply("app/home/myhome", ok("{\"uid\":\"7\",\"username\":\"阿飞\",\"gread_name\":\"夺宝达人\",\"money\":\"30\",\"img\":\"\"}"));
		GeneralizeActivity a = open(GeneralizeActivity.class);
		assertEquals("c7", server.last("app/home/myhome").get("code"));
		assertEquals("阿飞", text(a, R.id.tv_nickname));
		assertEquals("推广ID：7", text(a, R.id.tv_ID));
		assertEquals("夺宝达人", text(a, R.id.tv_grade));
		assertEquals("余额：30夺宝币", text(a, R.id.tv_yue));
		// rows and screens are parallel arrays; each tap is checked against the screen at the same
		// index, reading the started screen with next after every tap.
		int[] rows = { R.id.rl_invite_friends, R.id.rl_earnings, R.id.rl_exchange, R.id.rl_sign_MyExchange };
		Class<?>[] screens = { GeneralizeShareActivity.class, MyIncomeActivity.class, RecruitApprenticeActivity.class,
				MyExchaneActivity.class };
		for (int i = 0; i < rows.length; i++) {
			tap(a.findViewById(rows[i]));
			assertEquals(screens[i].getName(), next(a).getComponent().getClassName());
		}
	}

	@Test
	public void anExpiredLoginOpensLoginAndCloses() {
		login();
		server.reply("app/home/myhome", "{\"code\":302}");
		GeneralizeActivity a = open(GeneralizeActivity.class);
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(MyApp.uid);
		assertTrue(a.isFinishing());
	}
}
