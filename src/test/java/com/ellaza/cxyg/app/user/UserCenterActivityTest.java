/*
 * Checks another user's page: a header from app/mobile/userindex and two tabs, joins and wins,
 * loaded from getUserBuyList with type 1 and 2. openUser logs in, queues the header and list
 * replies, and opens the page for user 55. page finds a tab's fragment by its pager tag, and row
 * lays out the list so that its row views exist. TWO holds one open join and one finished join,
 * the second with q_uid 77 and room 66.
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MainActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.room.RoomBeanDetailActivity;
import com.ellaza.cxyg.app.activity.user.IndianaDetailsActivity;
import com.ellaza.cxyg.app.activity.user.UserCenterActivity;

import org.junit.Test;

public class UserCenterActivityTest extends AppTestCase {

	private static final String LIST = "app/mobile/getUserBuyList";

	private static UserCenterActivity openUser(String listReply) {
		login();
		server.reply("app/mobile/userindex", ok("{\"username\":\"小王\",\"ip\":\"广东\",\"uid\":\"55\",\"img\":\"\"}"));
		server.reply(LIST, listReply);
		return open(UserCenterActivity.class, new Intent().putExtra("USER_ID", "55"));
	}

	private static final String TWO = "{\"code\":200,\"count\":2,\"data\":["
			+ "{\"type\":\"0\",\"shopid\":\"11\",\"qishu\":\"3\",\"shopname\":\"手机\",\"zongrenshu\":\"10\",\"canyurenshu\":\"4\",\"gonumber\":\"2\","
			+ "\"jiexiao_time\":\"0\",\"room_number\":\"0\",\"xiangou\":\"0\",\"yunjiage\":\"1\",\"time\":\"\"},"
			+ "{\"type\":\"1\",\"shopid\":\"12\",\"qishu\":\"8\",\"shopname\":\"相机\",\"zongrenshu\":\"5\",\"canyurenshu\":\"5\",\"gonumber\":\"1\","
			+ "\"jiexiao_time\":\"9\",\"room_number\":\"66\",\"xiangou\":\"1\",\"yunjiage\":\"1\",\"q_uid\":\"77\",\"username\":\"老李\",\"time\":\"1\"}]}";

	private static View page(UserCenterActivity a, int page) {
		// The tag follows the android:switcher:<pager id>:<position> form that
		// FragmentPagerAdapter gives each tab's fragment.
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page).getView();
	}

	private static View row(View page, int i) {
		ListView list = (ListView) page.findViewById(R.id.xlistview);
		// Measuring and laying out a 480 by 4000 box makes the list create views for its rows
		// before any child is read.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		// The +1 skips the list's header, and subtracting the first visible position turns the
		// adapter position into a child index.
		return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
	}

	@Test
	public void theHeaderAndTheJoinsTabShowTheUserAndTheirRowsLeadOn() {
		UserCenterActivity a = openUser(TWO);
		assertEquals("55", server.last("app/mobile/userindex").get("yhid"));
		assertEquals("小王", text(a, R.id.user_center_userName));
		assertEquals("IP：广东", text(a, R.id.user_center_userIP));
		// The join-list request carries the viewed user 55 as yhid and the logged-in user 7 as
		// now_yhid.
		assertTrue(server.requests(LIST).stream().anyMatch(r -> "1".equals(r.form.get("type")) && "55".equals(r.form.get("yhid"))
				&& "7".equals(r.form.get("now_yhid"))));
		View joins = page(a, 0);
		// The row title puts issue 3 before the item name.
		assertEquals("(第3期)手机", ((TextView) row(joins, 0).findViewById(R.id.tv_ing_title)).getText().toString());
		tap(row(joins, 0).findViewById(R.id.tv_ing_addto));
		assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
		tap(row(joins, 0).findViewById(R.id.tv_ing_lookmyNum));
		Intent numbers = next(a);
		assertEquals(IndianaDetailsActivity.class.getName(), numbers.getComponent().getClassName());
		assertEquals("55", numbers.getStringExtra("USER_ID"));
		assertEquals("1", numbers.getStringExtra("TA"));
		// The winner area of the finished row leads to the winner's own page, using q_uid 77.
		tap(row(joins, 1).findViewById(R.id.ll_indiana_getter_info));
		assertEquals("77", next(a).getStringExtra("USER_ID"));
	}

	@Test
	public void aJoinRowWithoutAJoinedCountShowsAndFollows() {
		// With an empty joined count the row still shows the follow-buy button, and the button
		// still works.
		UserCenterActivity a = openUser(TWO.replace("\"canyurenshu\":\"4\"", "\"canyurenshu\":\"\""));
		TextView follow = (TextView) row(page(a, 0), 0).findViewById(R.id.tv_ing_addto);
		assertEquals("跟买", follow.getText().toString());
		tap(follow);
		assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void theWinsTabListsTheUsersWinsAndOpensTheirItemOrNumbers() {
		UserCenterActivity a = openUser(TWO);
		assertTrue(server.requests(LIST).stream().anyMatch(r -> "2".equals(r.form.get("type"))));
		// Both lists were requested at start, and tapping the wins tab shows page 1.
		tap(a.findViewById(R.id.layout_Winning));
		View wins = page(a, 1);
		ListView list = (ListView) wins.findViewById(R.id.xlistview);
		// Clicks adapter position 2, which is the second record after the header, with id 1.
		list.performItemClick(row(wins, 1), 2, 1);
		Intent room = next(a);
		assertEquals(RoomBeanDetailActivity.class.getName(), room.getComponent().getClassName());
		assertTrue(room.getBooleanExtra("IS_PERSON_CENTER", false));
		assertEquals("55", room.getStringExtra("PRIZE_ID"));
		assertEquals("2", room.getStringExtra("SHOP_TYPE"));
		// The first win's numbers link sends its shop 11 along with the viewed user.
		tap(row(wins, 0).findViewById(R.id.layout_lookNum));
		Intent numbers = next(a);
		assertEquals("11", numbers.getStringExtra("SHOP_ID"));
		assertEquals("55", numbers.getStringExtra("USER_ID"));
		assertEquals("1", numbers.getStringExtra("TA"));
	}

	@Test
	public void withNoRecordsBothTabsShowTheEmptyView() {
		UserCenterActivity a = openUser("{\"code\":400,\"msg\":\"暂无数据\"}");
		// One refused reply serves both list requests, so each tab shows its own empty text.
		for (int p = 0; p < 2; p++)
			assertEquals(View.VISIBLE, page(a, p).findViewById(R.id.contanierEmpty).getVisibility());
		assertEquals("还没有夺宝记录哦", ((TextView) page(a, 0).findViewById(R.id.view_empty_txt_1)).getText().toString());
		assertEquals("还没有中奖记录哦", ((TextView) page(a, 1).findViewById(R.id.view_empty_txt_1)).getText().toString());
	}
}
