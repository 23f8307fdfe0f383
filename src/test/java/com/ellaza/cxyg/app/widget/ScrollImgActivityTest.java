/*
 * Checks the full-screen image pager, ScrollImgActivity. It starts at KEY_IMG_POS, its counter
 * shows the 1-based page over the item count and follows swipes, and the close button finishes it.
 */
package com.ellaza.cxyg.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.widget.scrollimgiew.ScrollImgActivity;
import com.ellaza.cxyg.app.widget.scrollimgiew.ShopImageBean;

import java.util.ArrayList;

import org.junit.Test;

public class ScrollImgActivityTest extends AppTestCase {

	@Test
	public void theImagesOpenAtTheTappedOneAndCountAsTheyAreSwiped() {
		ArrayList<ShopImageBean> items = new ArrayList<ShopImageBean>();
		for (String url : new String[] { "http://img/a.jpg", "http://img/b.jpg", "http://img/c.jpg" }) {
			ShopImageBean b = new ShopImageBean();
			b.setImg(url);
			items.add(b);
		}
		ScrollImgActivity a = open(ScrollImgActivity.class, new Intent().putExtra("KEY_IMG_POS", 1).putExtra("KEY_IMG_ITEMS", items));
		ViewPager pager = (ViewPager) a.findViewById(R.id.vp_imgs);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// Position 1 shows as 2/3: the counter adds one to the zero-based page.
		assertEquals("2/3", text(a, R.id.tv_count));
		pager.setCurrentItem(2);
		assertEquals("3/3", text(a, R.id.tv_count));
		tap(a.findViewById(R.id.tv_turn_off));
		assertTrue(a.isFinishing());
	}
}
