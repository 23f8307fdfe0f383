/*
 * Checks the activities list screen fed by app/mobile/find. Rows of type 2 are left out, a tapped
 * row opens its page in the in-app web screen, and a failed load swaps the list for a retry view.
 */
package com.ellaza.cxyg.app.room;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.InnerWebActivity;
import com.ellaza.cxyg.app.activity.room.FindActivity;

import org.junit.Test;

public class FindActivityTest extends AppTestCase {

	/**
	 * Three rows, one of type 2, so the list must hold two, and position 1 is the third row.
	 */
	private static final String ROWS = ok("[{\"type\":\"1\",\"title\":\"签到\",\"erji_title\":\"天天领\",\"url\":\"u1\"},"
			+ "{\"type\":\"2\",\"title\":\"公告\",\"url\":\"u2\"},{\"type\":\"1\",\"title\":\"抽奖\",\"erji_title\":\"试手气\",\"url\":\"u3\"}]");

	@Test
	public void activitiesOtherThanType2AreListedAndOpenTheirPages() {
		server.reply("app/mobile/find", ROWS);
		FindActivity a = open(FindActivity.class);
		assertEquals("活动", text(a, R.id.Nav_title));
		ListView list = (ListView) a.findViewById(R.id.find_listview);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("试手气", ((TextView) row.findViewById(R.id.find_item_info)).getText().toString());
		// The click passes the row's title and url to the web screen.
		list.performItemClick(row, 1, 1);
		Intent in = next(a);
		assertEquals(InnerWebActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("抽奖", in.getStringExtra("KEY_TITLE"));
		assertEquals("u3", in.getStringExtra("KEY_URL"));
	}

	@Test
	public void aFailedLoadShowsTheNoInternetViewWhoseRetryLoadsAgain() {
		// A 500 status with a body that is not JSON makes the load fail.
		server.reply("app/mobile/find", 500, "x");
		FindActivity a = open(FindActivity.class);
		assertEquals(View.VISIBLE, a.findViewById(R.id.contanierNoInternet).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.find_listview).getVisibility());
		server.reply("app/mobile/find", ROWS);
		// The retry link sends the request again; with the good reply stubbed, the list returns
		// with two rows.
		tap(a.findViewById(R.id.view_NoInternet_txt_goingSeting));
		assertEquals(View.GONE, a.findViewById(R.id.contanierNoInternet).getVisibility());
		assertEquals(2, ((ListView) a.findViewById(R.id.find_listview)).getAdapter().getCount());
	}
}
