/*
 * Checks the invite-friends screen, which keeps five fragments in mFragments and shows one at a
 * time. Going by the indices the tests use, 0 is the rules page, 1 the ranking, and 2 to 4 the
 * first, second and third friend levels. Opening the screen loads the friend header from
 * app/home/three_distribution and the rules from app/home/distribution_role. Tapping a level tab
 * asks three_distribution again with that level as type.
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.user.InviteFriendsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class InviteFriendsActivityTest extends AppTestCase {

	/**
	 * Six friends split 3, 2 and 1 across the three levels, and the two list rows are what every
	 * level tab shows.
	 */
	private static final String FRIENDS = ok("{\"friend_all\":\"6\",\"all_shouyi\":\"12.5\",\"friend_num1\":\"3\",\"friend_num2\":\"2\","
			+ "\"friend_num3\":\"1\",\"img\":\"\",\"list\":[{\"img\":\"\",\"username\":\"小王\",\"time\":\"06-01\",\"score\":\"5\"},"
			+ "{\"img\":\"\",\"username\":\"小李\",\"time\":\"06-02\",\"score\":\"3\"}]}");

	/**
	 * Builds row i of the given list inside the fragment at index tab and returns the text of one
	 * of its views.
	 */
	private static String row(InviteFriendsActivity a, int tab, int list, int i, int id) {
		ListView lv = (ListView) a.mFragments[tab].getView().findViewById(list);
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
	}

	private static InviteFriendsActivity open() {
		login();
		server.reply("app/home/three_distribution", FRIENDS);
		// The rules reply fills the header hint and the per-level rates, for example secondIncome
		// 5% on the second level.
		server.reply("app/home/distribution_role", ok("{\"firstIncome\":\"10%\",\"secondIncome\":\"5%\",\"threeIncome\":\"2%\","
				+ "\"shareshouyi\":\"邀请好友赚收益\"}"));
		return open(InviteFriendsActivity.class);
	}

	@Test
	public void theHeaderAndTheInviteRulesShowAndInvitingShares() {
		InviteFriendsActivity a = open();
		// The opening request asks for page 1 of level 1 for user 7.
		assertEquals("1", server.last("app/home/three_distribution").get("p"));
		assertEquals("1", server.last("app/home/three_distribution").get("type"));
		assertEquals("7", server.last("app/home/three_distribution").get("yhid"));
		assertEquals("6", text(a, R.id.friend_all_friend));
		assertEquals("12.5", text(a, R.id.friend_all_income));
		assertEquals("2", text(a, R.id.friend_tv_second_class_num));
		assertEquals("邀请好友赚收益", text(a, R.id.tv_invite_tishi));
		assertEquals("5%", text(a, R.id.tv_second_class_score));
		server.reply("app/home/share", ok("{\"title\":\"夺宝\",\"content\":\"来\",\"url\":\"http://s\",\"imgurl\":\"\"}"));
		tap(a.findViewById(R.id.tv_invite_friends_button));
		assertEquals("7", server.last("app/home/share").get("yhid"));
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theTabsListTheRankingAndEachLevelAndKeepTheirState() {
		InviteFriendsActivity a = open();
		server.reply("app/home/distribution_ranking", ok("[{\"img\":\"\",\"username\":\"大王\",\"friend_num\":\"30\"},"
				+ "{\"img\":\"\",\"username\":\"二王\",\"friend_num\":\"20\"}]"));
		tap(a.findViewById(R.id.friend_ll_rank_list));
		// Ranks are numbered from the row position, so row 1 shows 2.
		assertEquals("2", row(a, 1, R.id.listview_rank_list, 1, R.id.tv_rank));
		assertEquals("二王", row(a, 1, R.id.listview_rank_list, 1, R.id.tv_name));
		assertEquals("20", row(a, 1, R.id.listview_rank_list, 1, R.id.tv_friends_num));
		int[] tabs = { R.id.friend_ll_first_class, R.id.friend_ll_second_class, R.id.friend_ll_third_class };
		// Each level tab sends its level, 1 to 3, as type and fills fragment i+2, which receives
		// the same two rows.
		for (int i = 0; i < 3; i++) {
			tap(a.findViewById(tabs[i]));
			assertEquals(String.valueOf(i + 1), server.last("app/home/three_distribution").get("type"));
			assertEquals("小李", row(a, i + 2, R.id.listview_first_class, 1, R.id.tv_name));
		}
		// Level one's fragment still holds its rows after the other tabs have been opened.
		assertEquals("06-01", row(a, 2, R.id.listview_first_class, 0, R.id.tv_time));
		tap(a.findViewById(R.id.friend_ll_invite_explain));
		// The rules load once at start; going back to the rules tab does not fetch them again.
		assertEquals(1, server.requests("app/home/distribution_role").size());
		assertEquals(View.VISIBLE, a.mFragments[0].getView().getVisibility());
		assertEquals(View.GONE, a.mFragments[4].getView().getVisibility());
	}

	@Test
	public void aScreenRestoredOnALevelTabStillSwitchesTabs() {
		// open() logs in and queues the replies, while the controller builds the screen that this
		// test actually uses.
		open();
		ActivityController<InviteFriendsActivity> c = Robolectric.buildActivity(InviteFriendsActivity.class).setup();
		settle();
		tap(c.get().findViewById(R.id.friend_ll_first_class));
		// recreate runs the save-and-restore cycle, and the first level tab stays selected
		// afterwards.
		InviteFriendsActivity a = c.recreate().get();
		settle();
		assertTrue(a.findViewById(R.id.friend_ll_first_class).isSelected());
		tap(a.findViewById(R.id.friend_ll_second_class));
		// After the restore, switching tabs still shows level two's fragment and hides level
		// one's.
		assertEquals(View.VISIBLE, a.mFragments[3].getView().getVisibility());
		assertEquals(View.GONE, a.mFragments[2].getView().getVisibility());
	}

	@Test
	public void anExpiredLoginInALevelTabOpensLogin() {
		InviteFriendsActivity a = open();
		// The new reply answers only the tab's request, since the opening requests have already
		// been served.
		server.reply("app/home/three_distribution", "{\"code\":302}");
		tap(a.findViewById(R.id.friend_ll_second_class));
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(MyApp.uid);
	}
}
