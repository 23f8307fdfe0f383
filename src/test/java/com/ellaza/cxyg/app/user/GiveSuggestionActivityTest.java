/*
 * Checks the feedback form. A type menu opens from the first row, picking a choice copies its
 * label into that row and closes the menu, and submit posts the type, phone and content to
 * app/home/feedback. An empty form shows a prompt and sends nothing, and neither test logs in
 * first.
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.GiveSuggestionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Feedback. */
public class GiveSuggestionActivityTest extends AppTestCase {

	@Test
	public void thePickedTypePhoneAndContentAreSent() {
		server.reply("app/home/feedback", "{\"code\":200,\"msg\":\"感谢反馈\"}");
		GiveSuggestionActivity a = open(GiveSuggestionActivity.class);
		tap(a.findViewById(R.id.ll_give_suggest_type_one));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_give_suggest_type_more).getVisibility());
		// The second option's label replaces the shown type, and the option is sent as type 2.
		tap(a.findViewById(R.id.tv_suggest_more_02));
		assertEquals(text(a, R.id.tv_suggest_more_02), text(a, R.id.tv_suggest_one));
		assertEquals(View.GONE, a.findViewById(R.id.ll_give_suggest_type_more).getVisibility());
		((EditText) a.findViewById(R.id.et_give_suggest_phone_num)).setText("13800000000");
		((EditText) a.findViewById(R.id.et_give_suggest_content)).setText("多上新品");
		tap(a.findViewById(R.id.tv_give_suggest_submit));
		assertEquals("2", server.last("app/home/feedback").get("type"));
		assertEquals("13800000000", server.last("app/home/feedback").get("mobile"));
		assertEquals("多上新品", server.last("app/home/feedback").get("content"));
		assertEquals("感谢反馈", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void anEmptySuggestionIsNotSent() {
		GiveSuggestionActivity a = open(GiveSuggestionActivity.class);
		// Nothing is typed and no type is picked, and the prompt shown is the one asking for a
		// suggestion.
		tap(a.findViewById(R.id.tv_give_suggest_submit));
		assertEquals(a.getString(R.string.please_leave_some_suggestion), ShadowToast.getTextOfLatestToast());
		assertNull(server.last("app/home/feedback"));
	}
}
