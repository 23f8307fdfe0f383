/*
 * Tests for the message centre. The group list from app/home/msg_center_list is read through
 * row(). A group row opens that group's message list, and a long pull on the list sends the
 * request again and replaces the rows.
 */
package com.ellaza.cxyg.app.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.home.NotificationActivity;
import com.ellaza.cxyg.app.activity.home.NotificationSystemActivity;

import org.junit.Test;

/** The message centre. */
public class NotificationActivityTest extends AppTestCase {

	/** Data row i as the list's adapter builds it (the pull header is position 0). */
	private static View row(ListView list, int i) {
		// A null convertView makes the adapter build a fresh row, so the list need not be laid out
		// first.
		return list.getAdapter().getView(i + 1, null, list);
	}

	/**
	 * Reads the text of a TextView inside a row built by row().
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theGroupsShowTheirCountsARowOpensItsListAndAPullReloads() {
		login();
		server.reply("app/home/msg_center_list", ok("[{\"title\":\"系统消息\",\"type\":\"1\",\"sum\":\"5\",\"not_read_num\":\"2\"},"
				+ "{\"title\":\"活动消息\",\"type\":\"3\",\"sum\":\"4\",\"not_read_num\":\"0\"}]"));
		NotificationActivity activity = open(NotificationActivity.class);
		assertEquals("通知", text(activity, R.id.Nav_title));
		assertEquals("7", server.last("app/home/msg_center_list").get("yhid"));
		ListView list = (ListView) activity.findViewById(R.id.xlistview);
		View first = row(list, 0), second = row(list, 1);
		assertEquals("系统消息", text(first, R.id.tv_title));
		assertEquals("共5条消息", text(first, R.id.tv_sum));
		// The row shows sum 5 and not_read_num 2 as 共5条消息 and 2条未读.
		assertEquals("2条未读", text(first, R.id.tv_no_read_num));
		// A not_read_num of 0 hides the unread label.
		assertEquals(View.GONE, second.findViewById(R.id.tv_no_read_num).getVisibility());

		// Position 2 is the second group; it opens NotificationSystemActivity with its title and
		// type.
		list.performItemClick(second, 2, 2);
		Intent intent = next(activity);
		assertEquals(NotificationSystemActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("活动消息", intent.getStringExtra("TITLE"));
		assertEquals("3", intent.getStringExtra("TYPE"));

		server.reply("app/home/msg_center_list", ok("[{\"title\":\"中奖消息\",\"type\":\"2\",\"sum\":\"1\",\"not_read_num\":\"1\"}]"));
		// Down at y 10, a move to 900 and an up make a long downward pull past the header, which
		// starts a reload; settle lets the reply arrive before checking.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 900, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 900, 0));
		settle();
		assertEquals(2, server.requests("app/home/msg_center_list").size());
		assertEquals("中奖消息", text(row(list, 0), R.id.tv_title));
	}
}
