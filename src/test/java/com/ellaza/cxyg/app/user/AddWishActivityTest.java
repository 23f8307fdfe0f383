/*
 * Checks the wish form. Submit posts the trimmed title, the content and the user id to
 * app/home/addwish. The form closes on success, stays open on a refused reply and sends nothing
 * when the title is blank.
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.AddWishActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AddWishActivityTest extends AppTestCase {

	/**
	 * Logs in so that the request carries yhid 7, then fills the title with the given text and the
	 * content with a fixed one.
	 */
	private static AddWishActivity fill(String title) {
		login();
		AddWishActivity a = open(AddWishActivity.class);
		((EditText) a.findViewById(R.id.et_title)).setText(title);
		((EditText) a.findViewById(R.id.et_content)).setText("最新款");
		return a;
	}

	@Test
	public void aWishIsSentAndTheFormCloses() {
		AddWishActivity a = fill(" 手机 ");
		server.reply("app/home/addwish", "{\"code\":200,\"msg\":\"提交成功\"}");
		tap(a.findViewById(R.id.tv_submit));
		// The spaces typed around the title are removed before sending.
		assertEquals("手机", server.last("app/home/addwish").get("title"));
		assertEquals("最新款", server.last("app/home/addwish").get("content"));
		assertEquals("7", server.last("app/home/addwish").get("yhid"));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void aRefusedWishShowsTheMessageAndStays() {
		AddWishActivity a = fill("手机");
		server.reply("app/home/addwish", "{\"code\":400,\"msg\":\"今天已提交\"}");
		tap(a.findViewById(R.id.tv_submit));
		assertEquals("今天已提交", ShadowToast.getTextOfLatestToast());
		// A refused reply toasts its message and keeps the form open for another try.
		assertFalse(a.isFinishing());
	}

	@Test
	public void anEmptyTitleIsNotSent() {
		// A title of spaces only is empty once trimmed, so the form toasts a prompt and no request
		// is recorded.
		AddWishActivity a = fill("  ");
		tap(a.findViewById(R.id.tv_submit));
		assertEquals("填写任何您希望上架的奖品", ShadowToast.getTextOfLatestToast());
		assertNull(server.last("app/home/addwish"));
	}
}
