/*
 * Checks the settings screen. Its rows come from app/home/setup, and each row's type decides which
 * screen a tap opens. A logged-in user also gets a logout button that calls app/user/cook_end.
 * openSettings queues four rows of types 1 to 4, and row taps one of them and returns the intent
 * it started.
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.InnerWebActivity2;
import com.ellaza.cxyg.app.activity.home.QuestionActivity;
import com.ellaza.cxyg.app.activity.user.GiveSuggestionActivity;
import com.ellaza.cxyg.app.activity.user.SetItemActivity;
import com.ellaza.cxyg.app.activity.user.WishListActivity;
import com.ellaza.cxyg.app.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Settings and logout. */
public class SetItemActivityTest extends AppTestCase {

	private static SetItemActivity openSettings() {
		server.reply("app/home/setup", ok("[{\"type\":\"1\",\"title\":\"关于我们\",\"info\":\"\"},{\"type\":\"2\",\"title\":\"帮助中心\",\"info\":\"\"},"
				+ "{\"type\":\"3\",\"title\":\"意见反馈\",\"info\":\"\"},{\"type\":\"4\",\"title\":\"心愿清单\",\"info\":\"上架\"}]"));
		return open(SetItemActivity.class);
	}

	/** Taps row pos of the settings list and gives the screen it opens. */
	private static Intent row(SetItemActivity a, int pos) {
		ListView list = (ListView) a.findViewById(R.id.listview_setItem);
		// Position and id are both pos. settle lets any request the tap makes, such as fetching
		// the about-page address, finish before the started intent is read.
		list.performItemClick(list.getChildAt(pos), pos, pos);
		settle();
		return next(a);
	}

	@Test
	public void theRowsOpenAboutHelpFeedbackAndTheWishList() {
		// The about row fetches its page address from app/home/about before it opens the web
		// screen.
		server.reply("app/home/about", ok("\"http://x/about.html\""));
		SetItemActivity a = openSettings();
		ListView list = (ListView) a.findViewById(R.id.listview_setItem);
		assertEquals(4, list.getCount());
		// The info text of the fourth row shows beside its title.
		assertEquals("心愿清单", ((TextView) list.getChildAt(3).findViewById(R.id.tv_setitem_txt)).getText().toString());
		assertEquals("上架", ((TextView) list.getChildAt(3).findViewById(R.id.tv_setitem_txt_info)).getText().toString());
		Intent about = row(a, 0);
		assertEquals(InnerWebActivity2.class.getName(), about.getComponent().getClassName());
		assertEquals("http://x/about.html", about.getStringExtra("KEY_URL"));
		assertEquals("关于我们", about.getStringExtra("KEY_TITLE"));
		assertEquals(QuestionActivity.class.getName(), row(a, 1).getComponent().getClassName());
		assertEquals(GiveSuggestionActivity.class.getName(), row(a, 2).getComponent().getClassName());
		assertEquals(WishListActivity.class.getName(), row(a, 3).getComponent().getClassName());
	}

	@Test
	public void loggingOutForgetsTheUserAndCloses() {
		login();
		// Stores user id 7 so that logout can send it as yhid and the test can check that it is
		// removed.
		SharedPreferencesUtil.write(org.robolectric.RuntimeEnvironment.getApplication(), "UID", "7");
		server.reply("app/user/cook_end", "{\"code\":200,\"msg\":\"已退出\"}");
		SetItemActivity a = openSettings();
		tap(a.findViewById(R.id.tv_back_login));
		assertEquals("7", server.last("app/user/cook_end").get("yhid"));
		assertEquals("c7", server.last("app/user/cook_end").get("code"));
		assertNull(MyApp.uid);
		// Logout is expected to clear both the in-memory uid and the stored UID.
		assertNull(SharedPreferencesUtil.read(a, "UID"));
		assertEquals("已退出", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void aLoggedOutUserHasNoLogoutButton() {
		SetItemActivity a = openSettings();
		// Without login() the logout button is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.tv_back_login).getVisibility());
	}
}
