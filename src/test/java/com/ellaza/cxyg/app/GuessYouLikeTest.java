/*
 * Tests the suggestion block shown when a classify list is empty. A code-400 goods reply brings up
 * the empty view, and the screen then asks for suggestions and lays out one cell per item. Each
 * cell's progress is its joined count over its total, and tapping a cell opens that goods item's
 * details by its id.
 */
package com.ellaza.cxyg.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellaza.cxyg.app.activity.home.ClassifyListActivity;
import com.ellaza.cxyg.app.activity.shop.ShopDetailsActivity;

import org.junit.Test;

/** The "猜你喜欢" block under an empty list (here a class with no goods). */
public class GuessYouLikeTest extends AppTestCase {

	@Test
	public void anEmptyListSuggestsGoodsThatOpenTheirDetails() {
		// Code 400 with a message and no data is what puts the list into its empty state.
		server.reply("app/mobile/glist", "{\"code\":400,\"msg\":\"暂无商品\"}");
		server.reply("app/mobile/userlike", ok("[{\"id\":\"31\",\"title\":\"手机\",\"canyurenshu\":\"30\",\"zongrenshu\":\"120\",\"yunjiage\":\"1\"},"
				+ "{\"id\":\"32\",\"title\":\"耳机\",\"canyurenshu\":\"5\",\"zongrenshu\":\"10\",\"yunjiage\":\"10\"}]"));
		// These three extras are what a caller passes to ClassifyListActivity; cate id "5" is
		// simply sent on.
		ClassifyListActivity activity = open(ClassifyListActivity.class, new Intent().putExtra("CLASSIFY_TITLE", "数码")
				.putExtra("CLASSIFY_CATE_ID", "5").putExtra("CLASSIFY_CATE_TYPE", "1"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.contanierEmpty).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_guessShop).getVisibility());
		ViewGroup cells = (ViewGroup) activity.findViewById(R.id.layout_guess_list);
		assertEquals(2, cells.getChildCount());
		View second = cells.getChildAt(1);
		assertEquals("耳机", ((TextView) second.findViewById(R.id.home_guessShop_item_title)).getText().toString());
		// The second item has 5 joined of 10 needed, so 5 / 10 = 50%.
		assertEquals(50, ((ProgressBar) second.findViewById(R.id.guess_item_progressbar)).getProgress());

		tap(second);
		Intent intent = next(activity);
		assertEquals(ShopDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("32", intent.getStringExtra("SHOP_ID"));
	}
}
