/*
 * Checks that the question screen builds one row per article in the server's reply, each row with
 * its title and content, and that the rows act as an accordion: opening one row closes any other,
 * and tapping the open row again closes it.
 */
package com.ellaza.cxyg.app.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.home.QuestionActivity;

import org.junit.Test;

/** The questions, an accordion of answers. */
public class QuestionActivityTest extends AppTestCase {

	@Test
	public void tappingAQuestionOpensItsAnswerAndClosesTheOthers() {
		server.reply("app/mobile/article", ok("[{\"title\":\"如何充值\",\"content\":\"在我的页面充值\"},"
				+ "{\"title\":\"如何晒单\",\"content\":\"中奖后晒单\"}]"));
		QuestionActivity activity = open(QuestionActivity.class);
		assertEquals("常见问题", text(activity, R.id.Nav_title));
		ViewGroup rows = (ViewGroup) activity.findViewById(R.id.layout_list);
		assertEquals(2, rows.getChildCount());
		View first = rows.getChildAt(0), second = rows.getChildAt(1);
		TextView title = (TextView) second.findViewById(R.id.question_item_title);
		assertEquals("如何晒单", title.getText().toString());
		assertEquals("中奖后晒单", ((TextView) second.findViewById(R.id.question_item_content)).getText().toString());
		assertEquals(View.GONE, second.findViewById(R.id.question_item_info).getVisibility());

		// The first row is opened before the second so that the next assertions check that opening
		// the second row closes the first, and not only that the second opens.
		tap(first.findViewById(R.id.question_item_title));
		tap(title);
		assertEquals(View.GONE, first.findViewById(R.id.question_item_info).getVisibility());
		assertEquals(View.VISIBLE, second.findViewById(R.id.question_item_info).getVisibility());
		// A second tap on an already open row collapses it.
		tap(title);
		assertEquals(View.GONE, second.findViewById(R.id.question_item_info).getVisibility());
	}
}
