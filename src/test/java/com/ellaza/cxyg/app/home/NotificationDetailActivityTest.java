/*
 * Tests that the message detail screen sends the ID and TYPE extras, with the logged-in uid, to
 * app/home/msg_templet_detail and shows the returned title, content and time.
 */
package com.ellaza.cxyg.app.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.home.NotificationDetailActivity;

import org.junit.Test;

/** One message. */
public class NotificationDetailActivityTest extends AppTestCase {

	@Test
	public void theMessageOfTheGivenIdAndTypeShows() {
		login();
		server.reply("app/home/msg_templet_detail", ok("{\"title\":\"开奖\",\"content\":\"您参与的商品已揭晓\",\"time\":\"10:00\"}"));
		NotificationDetailActivity activity = open(NotificationDetailActivity.class,
				new Intent().putExtra("ID", "m2").putExtra("TYPE", "3"));
		assertEquals("通知详情", text(activity, R.id.Nav_title));
		// The user id goes out as uid here, where most other paths use yhid.
		assertEquals("7", server.last("app/home/msg_templet_detail").get("uid"));
		assertEquals("3", server.last("app/home/msg_templet_detail").get("type"));
		assertEquals("m2", server.last("app/home/msg_templet_detail").get("id"));
		assertEquals("开奖", text(activity, R.id.tv_title));
		assertEquals("您参与的商品已揭晓", text(activity, R.id.tv_content));
		assertEquals("10:00", text(activity, R.id.tv_time));
	}
}
