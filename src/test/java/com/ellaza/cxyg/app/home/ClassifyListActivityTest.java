/*
 * Tests for one category's goods list. Which path is requested depends on CLASSIFY_CATE_TYPE: type
 * 3 uses app/mobile/vipShop with the user's ids, and other types use app/mobile/glist. The tests
 * also check the title count, the cart badge, paging through the footer, login expiry, and the
 * empty view with guessed goods. shop() builds the goods rows, and shown() reads back what is
 * visible.
 */
package com.ellaza.cxyg.app.home;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MainActivity;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.home.ClassifyListActivity;
import com.ellaza.cxyg.app.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ClassifyListActivityTest extends AppTestCase {

	/**
	 * count is "3" but only two rows are sent, so the footer stays able to load a second page.
	 */
	private static final String SHOPS = "{\"code\":200,\"count\":\"3\",\"data\":[" + shop("101", "智能手机", "10", "0") + ","
			+ shop("102", "平板电脑", "1", "1") + "]}";

	/**
	 * Each row has zongrenshu 100 and canyurenshu 30, which the list shows as 总需100 and 剩余 70.
	 */
	private static String shop(String id, String title, String price, String limited) {
		return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"thumb\":\"\",\"zongrenshu\":\"100\",\"canyurenshu\":\"30\","
				+ "\"yunjiage\":\"" + price + "\",\"xiangou\":\"" + limited + "\"}";
	}

	/**
	 * Opens with title 手机数码 and cate id 1; type is passed through as given, and null is allowed.
	 */
	private static ClassifyListActivity list(String type) {
		return open(ClassifyListActivity.class, new Intent().putExtra(ClassifyListActivity.CLASSIFY_TITLE, "手机数码")
				.putExtra(ClassifyListActivity.CLASSIFY_CATE_ID, "1").putExtra(ClassifyListActivity.CLASSIFY_CATE_TYPE, type));
	}

	@Test
	public void aCategoryListsItsGoodsWithItsCountAndOpensThem() {
		server.reply("app/mobile/glist", SHOPS);
		// A CAR_NUM preference of 4 appears as the cart badge number.
		SharedPreferencesUtil.writeInt(RuntimeEnvironment.getApplication(), "CAR_NUM", 4);
		ClassifyListActivity a = list("1");
		assertEquals("1", server.last("app/mobile/glist").get("cateid"));
		assertEquals("1", server.last("app/mobile/glist").get("p"));
		// The title gets the reply's count appended in parentheses.
		assertEquals("手机数码(3)", text(a, R.id.Nav_title));
		assertEquals("4", text(a, R.id.Nav_car_num));
		String shown = shown(a.findViewById(R.id.xlistview));
		assertTrue(shown, shown.contains("智能手机|总需100|剩余|70|") && shown.contains("平板电脑|"));
		ListView rows = (ListView) a.findViewById(R.id.xlistview);
		// Child 1 is the first data row after the header: id 101 opens with SHOP_TYPE "1", and the
		// next row gets "2".
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Intent next = next(a);
		assertEquals("101", next.getStringExtra("SHOP_ID"));
		assertEquals("1", next.getStringExtra("SHOP_TYPE"));
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		assertEquals("2", next(a).getStringExtra("SHOP_TYPE"));
		tap(a.findViewById(R.id.Nav_car));
		// The cart button opens the main screen with KEY_ACTION 3.
		assertEquals(3, next(a).getIntExtra(MainActivity.KEY_ACTION, -1));
		server.reply("app/mobile/glist", "{\"code\":200,\"count\":\"3\",\"data\":[" + shop("103", "蓝牙耳机", "1", "0") + "]}");
		// The footer asks for page 2 and adds its row to the list already shown.
		tap(a.findViewById(R.id.xlistview_footer_content));
		assertEquals("2", server.last("app/mobile/glist").get("p"));
		assertTrue(shown(rows).contains("蓝牙耳机|"));
	}

	@Test
	public void theMembersCategoryAsksTheVipListForTheUser() {
		login();
		server.reply("app/mobile/vipShop", SHOPS);
		ClassifyListActivity a = list("3");
		// Type 3 asks vipShop with yhid "7" and code "c7", and glist is never requested.
		assertEquals("7", server.last("app/mobile/vipShop").get("yhid"));
		assertEquals("c7", server.last("app/mobile/vipShop").get("code"));
		assertNull(server.last("app/mobile/glist"));
		assertTrue(shown(a.findViewById(R.id.xlistview)).contains("智能手机|"));
	}

	@Test
	public void anExpiredSessionOpensLogin() {
		login();
		// A code 302 reply from vipShop opens login and clears MyApp.uid.
		server.reply("app/mobile/vipShop", "{\"code\":302,\"msg\":\"请重新登录\"}");
		ClassifyListActivity a = list("3");
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(MyApp.uid);
	}

	@Test
	public void aCategoryWithoutGoodsShowsTheEmptyViewWithGuesses() {
		server.reply("app/mobile/glist", "{\"code\":400,\"msg\":\"暂无商品\"}");
		server.reply("app/mobile/userlike", ok("[" + shop("301", "猜的耳机", "1", "0") + "]"));
		// A null type still uses glist. Its code 400 reply shows the empty view, fills the guess
		// area from userlike, and the go-shopping link opens the main screen with action 0.
		ClassifyListActivity a = list(null);
		assertTrue(a.findViewById(R.id.contanierEmpty).isShown());
		assertEquals("暂时没有该类商品", text(a, R.id.view_empty_txt_1));
		assertTrue(shown(a.findViewById(R.id.layout_guessShop)).contains("猜的耳机|"));
		tap(a.findViewById(R.id.view_empty_txt_goingShop));
		assertEquals(0, next(a).getIntExtra(MainActivity.KEY_ACTION, -1));
	}

	@Test
	public void aPageWithoutACountIsFollowedByTheNextPage() {
		server.reply("app/mobile/glist", SHOPS);
		ClassifyListActivity a = list("1");
		// A page reply without a count still leaves paging on, so two footer taps request pages 2
		// and 3.
		server.reply("app/mobile/glist", ok("[" + shop("103", "蓝牙耳机", "1", "0") + "]"));
		tap(a.findViewById(R.id.xlistview_footer_content));
		tap(a.findViewById(R.id.xlistview_footer_content));
		assertEquals("3", server.last("app/mobile/glist").get("p"));
	}

	/**
	 * Same visible-text walk as in the category grid test: visible TextView texts, each followed
	 * by "|", with hidden subtrees skipped.
	 */
	private static String shown(View v) {
		String s = v.isShown() && v instanceof TextView ? ((TextView) v).getText() + "|" : "";
		for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			s += shown(((ViewGroup) v).getChildAt(i));
		return s;
	}
}
