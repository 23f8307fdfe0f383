/*
 * Checks the numbers screen for one join. It posts the ID extra to app/mobile/buynumber, shows one
 * grid cell per comma-separated number in the reply, and puts their count in the title. A refusal
 * toasts its message.
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.IndianaNumberActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class IndianaNumberActivityTest extends AppTestCase {

	private static final String PATH = "app/mobile/buynumber";

	@Test
	public void allNumbersOfAJoinAreShown() {
		// The reply data is a single string; its three comma-separated numbers give three cells
		// and a title count of 3.
		server.reply(PATH, ok("\"10000001,10000002,10000003\""));
		IndianaNumberActivity a = open(IndianaNumberActivity.class, new Intent().putExtra("ID", "91"));
		assertEquals("91", server.last(PATH).get("id"));
		assertEquals("共3个夺宝号码", text(a, R.id.tv_title));
		GridView grid = (GridView) a.findViewById(R.id.gridview);
		assertEquals(3, grid.getCount());
		assertEquals("10000002", grid.getAdapter().getItem(1));
	}

	@Test
	public void aRefusalShowsItsMessage() {
		server.reply(PATH, "{\"code\":400,\"msg\":\"记录不存在\"}");
		open(IndianaNumberActivity.class, new Intent().putExtra("ID", "91"));
		assertEquals("记录不存在", ShadowToast.getTextOfLatestToast());
	}
}
