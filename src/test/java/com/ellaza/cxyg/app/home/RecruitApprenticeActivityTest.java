/*
 * Drives the apprentice recruiting screen against canned replies for its five requests: the
 * totals, the rule figures, the rule articles, the paged record and the ranking. The main test
 * reads each value back from the views, then switches tabs and checks the pager page, the tab
 * colours and the list on each page. The other two tests check how a non-200 reply to the totals
 * request is handled. A 302 sends the user to login and clears the uid, and any other code toasts
 * the server's message.
 */
package com.ellaza.cxyg.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.home.RecruitApprenticeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Recruiting apprentices, with its rule, record and ranking tabs. */
public class RecruitApprenticeActivityTest extends AppTestCase {

	/**
	 * Asks the adapter for a new row view with no recycled view, so the test can read a row that
	 * need not be laid out on screen.
	 */
	private static String cell(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void theTotalsShowAndEachTabShowsItsPage() {
		login();
		// The totals come back as strings and are shown unchanged, except the invite count, which
		// gains a suffix.
		server.reply("app/mobile/zhaomu", ok("{\"baishi\":\"12.5\",\"hongbao\":\"3\",\"shouyi\":\"8\",\"yaoqing\":\"4\"}"));
		server.reply("app/mobile/zhaorule", ok("{\"tudi_bili\":\"10%\",\"tudi_num\":\"3\",\"tusun_bili\":\"5%\",\"tusun_num\":\"1\",\"jiangli_num\":\"2\"}"));
		server.reply("app/mobile/td_article", ok("[{\"title\":\"规则一\",\"content\":\"邀请好友\"},{\"title\":\"规则二\",\"content\":\"好友充值\"}]"));
		server.reply("app/mobile/tdrecord", "{\"code\":200,\"count\":\"2\",\"data\":[{\"username\":\"小明\",\"time\":\"1-1\",\"money\":\"5\"},"
				+ "{\"username\":\"小红\",\"time\":\"1-2\",\"money\":\"6\"}]}");
		server.reply("app/mobile/tdlist", ok("[{\"username\":\"老王\",\"tudi_num\":\"9\"},{\"username\":\"老李\",\"tudi_num\":\"7\"}]"));
		RecruitApprenticeActivity activity = open(RecruitApprenticeActivity.class);
		assertEquals("招募徒弟", text(activity, R.id.Nav_title));
		// After login() the requests carry code c7 and yhid 7, as this assertion and the share
		// request check.
		assertEquals("c7", server.last("app/mobile/zhaomu").get("code"));
		assertEquals("12.5", text(activity, R.id.tv_leijishouyi));
		assertEquals("3", text(activity, R.id.tv_leijifafang_hongbao));
		assertEquals("8", text(activity, R.id.tv_leijiuaoqing_shouyi));
		assertEquals("4位", text(activity, R.id.tv_chenggongyaoqing));
		assertEquals("10%", text(activity, R.id.tv_rule_tudi_bili));
		assertEquals("2", text(activity, R.id.tv_rule_jiangli_num));
		assertEquals("好友充值", cell((ListView) activity.findViewById(R.id.autolistview), 1, R.id.tv_content));
		// The record list asks for its first page as p=1.
		assertEquals("1", server.last("app/mobile/tdrecord").get("p"));
		server.reply("app/home/share", ok("{\"title\":\"收徒\",\"url\":\"http://s\"}"));
		tap(activity.findViewById(R.id.tv_rule_share));
		assertEquals("7", server.last("app/home/share").get("yhid"));
		// A share reply is present, yet the tap still ends in the share-failure toast. The test
		// only checks that the share request carries the user id.
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		tap(activity.findViewById(R.id.ll_recruit_record));
		assertEquals(1, pager.getCurrentItem());
		// The selected tab's label turns white, and the other labels take #444444.
		assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.tv_recruit_record_font)).getCurrentTextColor());
		assertEquals(Color.parseColor("#444444"), ((TextView) activity.findViewById(R.id.tv_recruit_rule_font)).getCurrentTextColor());
		// The second record is at position 2, not 1, so the record list's adapter counts one row
		// ahead of the records.
		assertEquals("小红", cell((ListView) activity.findViewById(R.id.xlistview), 2, R.id.tv_name));

		tap(activity.findViewById(R.id.ll_recruit_ranking));
		assertEquals(2, pager.getCurrentItem());
		ListView ranks = (ListView) activity.findViewById(R.id.listview);
		// The rank number shown comes from the row's position, so the second ranked row shows 2.
		assertEquals("2", cell(ranks, 1, R.id.tv_view_rank_number));
		assertEquals("老李", cell(ranks, 1, R.id.tv_view_rank_username));
		// With ranking data present, the no_invite view next to the list stays hidden.
		assertEquals(View.GONE, ((View) ranks.getParent()).findViewById(R.id.no_invite).getVisibility());
	}

	@Test
	public void anExpiredLoginOpensLogin() {
		login();
		server.reply("app/mobile/zhaomu", "{\"code\":302,\"msg\":\"请登录\"}");
		RecruitApprenticeActivity activity = open(RecruitApprenticeActivity.class);
		// A 302 reply to the totals request starts login and clears MyApp.uid.
		assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
		assertNull(MyApp.uid);
	}

	@Test
	public void anotherRefusalIsToasted() {
		login();
		server.reply("app/mobile/zhaomu", "{\"code\":400,\"msg\":\"活动已结束\"}");
		open(RecruitApprenticeActivity.class);
		// Any other refusal code only toasts the msg text from the reply.
		assertEquals("活动已结束", ShadowToast.getTextOfLatestToast());
	}
}
