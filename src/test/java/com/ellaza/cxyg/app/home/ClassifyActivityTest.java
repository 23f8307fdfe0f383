/*
 * Tests for the category grid. A @Before method queues three categories of types 1, 2 and 3. The
 * tests read what the grid shows through shown(), then click each cell and check the
 * ClassifyListActivity extras. The member category, type 3, needs a login. Clicks use grid
 * children directly because the grid has no header.
 */
package com.ellaza.cxyg.app.home;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.home.ClassifyActivity;
import com.ellaza.cxyg.app.activity.home.ClassifyListActivity;
import com.ellaza.cxyg.app.activity.home.SearchActivity;

import org.junit.Before;
import org.junit.Test;

public class ClassifyActivityTest extends AppTestCase {

	@Before
	public void replies() {
		server.reply("app/mobile/category", ok("[{\"cateid\":\"1\",\"name\":\"手机数码\",\"thumb\":\"\",\"type\":\"1\"},"
				+ "{\"cateid\":\"9\",\"name\":\"十元专区\",\"thumb\":\"\",\"type\":\"2\"},{\"cateid\":\"5\",\"name\":\"会员专区\",\"thumb\":\"\",\"type\":\"3\"}]"));
	}

	@Test
	public void theCategoriesOpenTheirListsWithTheirType() {
		login();
		ClassifyActivity a = open(ClassifyActivity.class);
		assertEquals("分类浏览", text(a, R.id.Nav_title));
		String shown = shown(a.findViewById(R.id.xlistview));
		// 十元专区 appears first although the reply lists it second, so the grid reorders the
		// categories.
		assertTrue(shown, shown.contains("十元专区|手机数码|会员专区|"));
		GridView grid = (GridView) a.findViewById(R.id.xlistview);
		// Expected extras in grid order: the type-2 category (id 9) is opened with type "1", while
		// the others keep their own types.
		String[] types = { "1", "1", "3" };
		String[] ids = { "9", "1", "5" };
		for (int i = 0; i < 3; i++) {
			grid.performItemClick(grid.getChildAt(i), i, i);
			Intent next = next(a);
			assertEquals(ClassifyListActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(ids[i], next.getStringExtra(ClassifyListActivity.CLASSIFY_CATE_ID));
			assertEquals(types[i], next.getStringExtra(ClassifyListActivity.CLASSIFY_CATE_TYPE));
		}
		tap(a.findViewById(R.id.layout_search));
		assertEquals(SearchActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void theMembersCategoryAsksALoggedOutUserToLogIn() {
		ClassifyActivity a = open(ClassifyActivity.class);
		GridView grid = (GridView) a.findViewById(R.id.xlistview);
		// Grid index 2 is the type-3 member category; while logged out it opens login instead of
		// its list.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		// An ordinary category still opens while logged out, and its name becomes the
		// CLASSIFY_TITLE extra.
		assertEquals("手机数码", next(a).getStringExtra(ClassifyListActivity.CLASSIFY_TITLE));
	}

	/**
	 * Walks the tree depth first and joins the text of every visible TextView, each followed by
	 * "|". A hidden view adds nothing and its children are skipped. For example, a visible layout
	 * holding TextViews "A" and "B" gives "A|B|".
	 */
	private static String shown(View v) {
		String s = v.isShown() && v instanceof TextView ? ((TextView) v).getText() + "|" : "";
		for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			s += shown(((ViewGroup) v).getChildAt(i));
		return s;
	}
}
