/*
 * Tests for one kind of messages. open() logs in and opens the screen with a TITLE and a TYPE, and
 * tapRow() taps a view inside a freshly built row. Together they check paging parameters, opening
 * a message, and deleting through app/home/del_msg followed by a reload of page 1. Deleting is
 * refused with a toast when TYPE is "1".
 */
package com.ellaza.cxyg.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.home.NotificationActivity;
import com.ellaza.cxyg.app.activity.home.NotificationDetailActivity;
import com.ellaza.cxyg.app.activity.home.NotificationSystemActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** One kind of messages, with swipe rows to open or delete. */
public class NotificationSystemActivityTest extends AppTestCase {

	/**
	 * Two messages, m1 and m2, with count "2".
	 */
	private static final String TWO = "{\"code\":200,\"count\":\"2\",\"data\":[{\"mid\":\"m1\",\"title\":\"开奖\",\"content\":\"第一条\",\"time\":\"10:00\"},"
			+ "{\"mid\":\"m2\",\"title\":\"发货\",\"content\":\"第二条\",\"time\":\"11:00\"}]}";

	/**
	 * Logs in first, so list requests carry uid "7"; the TITLE extra becomes the screen title.
	 */
	private static NotificationSystemActivity open(String type) {
		login();
		Intent intent = new Intent().putExtra("TITLE", "活动消息").putExtra("TYPE", type);
		return open(NotificationSystemActivity.class, intent);
	}

	private static ListView list(NotificationSystemActivity activity) {
		return (ListView) activity.findViewById(R.id.xlistview);
	}

	/**
	 * Builds adapter row i + 1 (position 0 is the header) without layout and taps the child with
	 * the given id: item opens the message, swipemenu deletes it.
	 */
	private static void tapRow(ListView list, int i, int id) {
		tap(list.getAdapter().getView(i + 1, null, list).findViewById(id));
	}

	@Test
	public void theRowsShowAndARowOpensItsDetail() {
		server.reply("app/home/msg_templet_list", TWO);
		NotificationSystemActivity activity = open("3");
		assertEquals("活动消息", text(activity, R.id.Nav_title));
		assertEquals("7", server.last("app/home/msg_templet_list").get("uid"));
		assertEquals("3", server.last("app/home/msg_templet_list").get("type"));
		assertEquals("1", server.last("app/home/msg_templet_list").get("p"));
		ListView list = list(activity);
		// Adapter position 2 is the second message, 发货.
		assertEquals("发货", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tv_title)).getText().toString());

		// Tapping item on the second row opens its detail with mid m2 and the screen's type 3.
		tapRow(list, 1, R.id.item);
		Intent intent = next(activity);
		assertEquals(NotificationDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("m2", intent.getStringExtra("ID"));
		assertEquals("3", intent.getStringExtra("TYPE"));
	}

	@Test
	public void deletingTheLastMessageReloadsThePageIntoAnEmptyList() {
		server.reply("app/home/msg_templet_list", TWO);
		NotificationSystemActivity activity = open("3");
		// The delete reply is queued first, and the list reply that follows is code 400, so the
		// reload after a delete comes back empty.
		server.reply("app/home/del_msg", ok("\"\""));
		server.reply("app/home/msg_templet_list", "{\"code\":400,\"msg\":\"暂无消息\"}");
		tapRow(list(activity), 0, R.id.swipemenu);
		assertEquals("3", server.last("app/home/del_msg").get("type"));
		assertEquals("m1", server.last("app/home/del_msg").get("mid"));
		// The delete sends type and mid and then reloads page 1, so two list requests in total;
		// the empty reply leaves 0 rows in the wrapped adapter.
		assertEquals(2, server.requests("app/home/msg_templet_list").size());
		assertEquals("1", server.last("app/home/msg_templet_list").get("p"));
		assertEquals(0, ((HeaderViewListAdapter) list(activity).getAdapter()).getWrappedAdapter().getCount());
	}

	@Test
	public void aDeleteAfterAFailedReloadReloadsPageOneInPlaceOfTheRows() {
		server.reply("app/home/msg_templet_list", TWO);
		NotificationSystemActivity activity = open("3");
		server.reply("app/home/del_msg", ok("\"\""));
		// The first reload fails with HTTP 500, so the old rows stay; a second delete reloads page
		// 1 with TWO.
		server.reply("app/home/msg_templet_list", 500, "x");
		tapRow(list(activity), 0, R.id.swipemenu);
		server.reply("app/home/msg_templet_list", TWO);
		tapRow(list(activity), 0, R.id.swipemenu);
		assertEquals("1", server.last("app/home/msg_templet_list").get("p"));
		// Two rows, not four, so a reload of page 1 replaces the rows instead of appending to
		// them.
		assertEquals(2, ((HeaderViewListAdapter) list(activity).getAdapter()).getWrappedAdapter().getCount());
	}

	@Test
	public void systemMessagesCannotBeDeleted() {
		server.reply("app/home/msg_templet_list", TWO);
		NotificationSystemActivity activity = open("1");
		// With TYPE "1" the delete is refused with a toast and no del_msg request is sent.
		tapRow(list(activity), 0, R.id.swipemenu);
		assertEquals("系统消息不能删除", ShadowToast.getTextOfLatestToast());
		assertNull(server.last("app/home/del_msg"));
	}
}
