/*
 * Tests for the bask detail screen. openBask queues canned replies for the detail and comment
 * paths, then opens the activity with a BASK_ID extra. Each test logs in first and then checks
 * three things: the request parameters recorded by server, the text bound into the views, and the
 * intents that taps start. Replies are queued before opening because the activity makes both
 * requests while it starts up.
 */
package com.ellaza.cxyg.app.bask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.bask.BaskCommentActivity;
import com.ellaza.cxyg.app.activity.bask.BaskDetailsActivity;
import com.ellaza.cxyg.app.activity.user.UserCenterActivity;
import com.ellaza.cxyg.app.widget.scrollimgiew.ScrollImgActivity;

import org.junit.Test;

public class BaskDetailsActivityTest extends AppTestCase {

	/**
	 * The detail reply carries zan_number 3, uid 55 and two photos, and the comment reply carries
	 * two rows; the assertions below count on exactly these values.
	 */
	private static BaskDetailsActivity openBask() {
		server.reply("app/shaidan/detail", ok("{\"sd_id\":\"31\",\"uid\":\"55\",\"username\":\"小王\",\"sd_time\":\"01-05\",\"sd_title\":\"好运\","
				+ "\"qishu\":\"3\",\"title\":\"手机\",\"gonumber\":\"2\",\"q_end_time\":\"01-01 10:00\",\"q_user_code\":\"10000009\","
				+ "\"sd_content\":\"很好\",\"sd_photolist\":[\"http://img/a.jpg\",\"http://img/b.jpg\"],\"sd_type\":\"0\",\"zan_number\":\"3\","
				+ "\"ping_number\":\"2\",\"shopid\":\"11\"}"));
		server.reply("app/shaidan/comment", ok("[{\"username\":\"甲\",\"content\":\"恭喜\",\"time\":\"01-06\",\"img\":\"\"},"
				+ "{\"username\":\"乙\",\"content\":\"羡慕\",\"time\":\"01-07\",\"img\":\"\"}]"));
		return open(BaskDetailsActivity.class, new Intent().putExtra("BASK_ID", "31"));
	}

	@Test
	public void aBaskShowsItsWinnerPrizeTextImagesAndComments() {
		login();
		BaskDetailsActivity a = openBask();
		assertEquals("31", server.last("app/shaidan/detail").get("sd_id"));
		// "7" is the id these tests expect once login() has run, and the detail request carries it
		// as yhid.
		assertEquals("7", server.last("app/shaidan/detail").get("yhid"));
		assertEquals("31", server.last("app/shaidan/comment").get("sd_id"));
		assertEquals("小王", text(a, R.id.bask_details_name));
		// The prize line is built from qishu 3 and title 手机 as "获得商品：(第3期)" followed by the title.
		assertEquals("获得商品：(第3期)手机", text(a, R.id.bask_details_prize));
		assertEquals("幸运号码：10000009", text(a, R.id.bask_details_info_prizeNum));
		assertEquals("很好", text(a, R.id.bask_details_info));
		// Two rows in the comment reply give a list count of 2.
		assertEquals(2, ((ListView) a.findViewById(R.id.autoListview)).getCount());
		ViewGroup images = (ViewGroup) a.findViewById(R.id.layout_img_list);
		assertEquals(2, images.getChildCount());
		// The tap goes to the second image (child index 1), so the viewer must be started with
		// KEY_IMG_POS 1, not 0.
		tap(images.getChildAt(1).findViewById(R.id.iv_img));
		Intent viewer = next(a);
		assertEquals(ScrollImgActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(1, viewer.getIntExtra("KEY_IMG_POS", -1));
	}

	@Test
	public void aPraiseCountsOnceAndTheLinksOpenCommentsAndTheWinner() {
		login();
		server.reply("app/shaidan/dian_zan", "{\"code\":200,\"msg\":\"ok\"}");
		BaskDetailsActivity a = openBask();
		tap(a.findViewById(R.id.layout_praise));
		assertEquals("31", server.last("app/shaidan/dian_zan").get("sd_id"));
		// zan_number 3 plus one accepted praise shows 4.
		assertEquals("4", text(a, R.id.tv_pariseNum));
		tap(a.findViewById(R.id.layout_praise));
		// The second tap must leave the count at 4, so a praise is counted only once per screen.
		assertEquals("4", text(a, R.id.tv_pariseNum));
		tap(a.findViewById(R.id.layout_AllComment));
		Intent comments = next(a);
		assertEquals(BaskCommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("31", comments.getStringExtra("SD_ID"));
		// The head icon opens the poster's user centre with the uid 55 from the detail reply.
		tap(a.findViewById(R.id.user_head_icon));
		Intent user = next(a);
		assertEquals(UserCenterActivity.class.getName(), user.getComponent().getClassName());
		assertEquals("55", user.getStringExtra("USER_ID"));
	}

	@Test
	public void aPraiseWithAnExpiredLoginOpensLogin() {
		login();
		// A praise reply with code 302 counts as an expired login: the login screen opens and
		// MyApp.uid is cleared.
		server.reply("app/shaidan/dian_zan", "{\"code\":302,\"msg\":\"请登录\"}");
		BaskDetailsActivity a = openBask();
		tap(a.findViewById(R.id.layout_praise));
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(MyApp.uid);
	}
}
