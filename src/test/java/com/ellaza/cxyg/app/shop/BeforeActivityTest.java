/*
 * Checks the past issues list of an item. The list loads pages of app/mobile/agoshop by sid and
 * page number, shows each winner, opens an issue's details and pages on from the footer. It also
 * checks a typed issue number against the issue count from the reply, which is 12 here.
 */
package com.ellaza.cxyg.app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MainActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.shop.BeforeActivity;
import com.ellaza.cxyg.app.activity.shop.ShopDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BeforeActivityTest extends AppTestCase {

	/**
	 * The first page reports a count of 12 and two rows: issue 11 with winner uid 8, and issue 10
	 * with an empty winner.
	 */
	private static BeforeActivity openBefore() {
		server.reply("app/mobile/agoshop", "{\"code\":200,\"count\":\"12\",\"data\":[{\"id\":\"41\",\"qishu\":\"11\",\"q_uid\":\"8\","
				+ "\"username\":\"甲\",\"q_user_code\":\"10000003\"},{\"id\":\"40\",\"qishu\":\"10\",\"q_uid\":\"\"}]}");
		return open(BeforeActivity.class, new Intent().putExtra(BeforeActivity.SHOP_SID, "9"));
	}

	/**
	 * Types the number, taps the look-up button and returns the latest toast, which carries the
	 * check's message.
	 */
	private static String lookUp(BeforeActivity a, String qishu) {
		((EditText) a.findViewById(R.id.et_qishu)).setText(qishu);
		tap(a.findViewById(R.id.tv_look));
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void pastIssuesListWithTheirWinnersAndOpenTheirDetails() {
		BeforeActivity a = openBefore();
		assertEquals("9", server.last("app/mobile/agoshop").get("sid"));
		assertEquals("1", server.last("app/mobile/agoshop").get("p"));
		ListView list = (ListView) a.findViewById(R.id.xlistview);
		assertEquals("甲", ((android.widget.TextView) list.getChildAt(1).findViewById(R.id.before_item_name)).getText().toString());
		// Position 1 is the first issue row, so its id 41 and winner uid 8 go to the details
		// screen.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent shop = next(a);
		assertEquals("41", shop.getStringExtra(ShopDetailsActivity.SHOP_ID));
		assertEquals("8", shop.getStringExtra(ShopDetailsActivity.PRIZE_ID));

		server.reply("app/mobile/agoshop", "{\"code\":200,\"count\":\"12\",\"data\":[{\"id\":\"39\",\"qishu\":\"9\",\"q_uid\":\"\"}]}");
		tap(a.findViewById(R.id.xlistview_footer_content));
		assertEquals("2", server.last("app/mobile/agoshop").get("p"));
		// The second page adds issue 9 to the first two, and the adapter then counts 5.
		assertEquals(5, list.getAdapter().getCount());
	}

	@Test
	public void aPageWithoutACountStillLeadsToTheNextPage() {
		// A reply without a count field must still let the footer request page 2.
		server.reply("app/mobile/agoshop", "{\"code\":200,\"data\":[{\"id\":\"41\",\"qishu\":\"11\",\"q_uid\":\"\"}]}");
		BeforeActivity a = open(BeforeActivity.class, new Intent().putExtra(BeforeActivity.SHOP_SID, "9"));
		tap(a.findViewById(R.id.xlistview_footer_content));
		assertEquals("2", server.last("app/mobile/agoshop").get("p"));
	}

	@Test
	public void anIssueNumberOpensThatIssueWithinTheLatestOne() {
		BeforeActivity a = openBefore();
		// Each bad input gets its own message. Empty asks for a number, 13 is past the latest
		// issue 12, and 0 is not above 0. 99999999999, beyond the int range, is reported like any
		// number past the latest issue, and none of these opens a screen.
		assertEquals("请输入要查询的期数", lookUp(a, ""));
		assertEquals("输入有误，最新一期是第12期", lookUp(a, "13"));
		assertEquals("期数应大于0", lookUp(a, "0"));
		assertEquals("输入有误，最新一期是第12期", lookUp(a, "99999999999"));
		assertNull(next(a));
		lookUp(a, "5");
		Intent shop = next(a);
		// A valid number opens the details by sid 9 and issue 5 with id "00". The details screen
		// then loads by sid and issue number, as ShopDetailsActivityTest checks.
		assertEquals("9", shop.getStringExtra(ShopDetailsActivity.SHOP_SID));
		assertEquals("00", shop.getStringExtra(ShopDetailsActivity.SHOP_ID));
		assertEquals("5", shop.getStringExtra(ShopDetailsActivity.SHOP_QISHU));
	}

	@Test
	public void theMoreButtonShowsCartAndHomeLinks() {
		BeforeActivity a = openBefore();
		tap(a.findViewById(R.id.Nav_more));
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_more).getVisibility());
		tap(a.findViewById(R.id.layout_before_list_car));
		// The cart link opens the main screen with action 3 and the home link with action 0. A
		// second tap on the more button hides the links again.
		assertEquals(3, next(a).getIntExtra(MainActivity.KEY_ACTION, -1));
		tap(a.findViewById(R.id.layout_before_list_home));
		assertEquals(0, next(a).getIntExtra(MainActivity.KEY_ACTION, -1));
		tap(a.findViewById(R.id.Nav_more));
		assertEquals(View.GONE, a.findViewById(R.id.layout_more).getVisibility());
	}
}
