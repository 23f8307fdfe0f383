/*
 * Tests BaskCommentActivity. openComments registers the app/shaidan/comment reply first, then
 * opens the screen with SD_ID "31", and that id is sent as sd_id. The tests cover listing and
 * sending a comment with the reload that follows, an empty comment, a logged-out user being sent
 * to login, and the empty view shown when the server refuses the list.
 */
package com.ellaza.cxyg.app.bask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.bask.BaskCommentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BaskCommentActivityTest extends AppTestCase {

	private static final String PATH = "app/shaidan/comment";
	/**
	 * Two comments, matching the reply's count of 2.
	 */
	private static final String TWO = "{\"code\":200,\"count\":2,\"data\":[{\"username\":\"甲\",\"content\":\"恭喜\",\"time\":\"01-06\",\"img\":\"\"},"
			+ "{\"username\":\"乙\",\"content\":\"羡慕\",\"time\":\"01-07\",\"img\":\"\"}]}";

	private static BaskCommentActivity openComments(String reply) {
		server.reply(PATH, reply);
		return open(BaskCommentActivity.class, new Intent().putExtra("SD_ID", "31"));
	}

	@Test
	public void theCommentsAreListedAndANewOneIsSentAndReloaded() {
		login();
		BaskCommentActivity a = openComments(TWO);
		assertEquals("31", server.last(PATH).get("sd_id"));
		ListView list = (ListView) a.findViewById(R.id.xlistview);
		// The reply's two comments plus two more entries that the list holds.
		assertEquals(2 + 2, list.getCount());
		server.reply("app/shaidan/addcomment", "{\"code\":200,\"msg\":\"评论成功\"}");
		((EditText) a.findViewById(R.id.comment_content)).setText("真好");
		tap(a.findViewById(R.id.comment_send));
		assertEquals("真好", server.last("app/shaidan/addcomment").get("content"));
		assertEquals("31", server.last("app/shaidan/addcomment").get("sd_id"));
		// yhid 7 is the user that login() sets up.
		assertEquals("7", server.last("app/shaidan/addcomment").get("yhid"));
		// A successful send loads the list again from page 1 and clears the input field.
		assertEquals(2, server.requests(PATH).size());
		assertEquals("1", server.last(PATH).get("p"));
		assertEquals("", text(a, R.id.comment_content));
	}

	@Test
	public void anEmptyCommentIsRefusedAndALoggedOutUserIsSentToLogin() {
		login();
		BaskCommentActivity a = openComments(TWO);
		tap(a.findViewById(R.id.comment_send));
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		assertNull(server.last("app/shaidan/addcomment"));
		// Clearing the static uid makes the screen treat the user as logged out, so the next send
		// opens LoginActivity and sends nothing.
		MyApp.uid = null;
		((EditText) a.findViewById(R.id.comment_content)).setText("真好");
		tap(a.findViewById(R.id.comment_send));
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(server.last("app/shaidan/addcomment"));
	}

	@Test
	public void noCommentsShowTheEmptyView() {
		// Code 400 shows the empty view with the screen's own text, 还没有评论哦, not the server's msg.
		BaskCommentActivity a = openComments("{\"code\":400,\"msg\":\"暂无评论\"}");
		assertEquals(View.VISIBLE, a.findViewById(R.id.contanierEmpty).getVisibility());
		assertEquals("还没有评论哦", text(a, R.id.view_empty_txt_1));
	}
}
