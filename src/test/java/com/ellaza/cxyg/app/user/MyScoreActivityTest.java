/*
 * Tests the score screen. open(status) registers replies for dj_qiandao, tishi and share, and
 * status says whether today is already signed. A score of 250 at a proportion of 100:1 shows 2
 * coins, and the streak and hint text are also shown. A signed day makes the sign row unclickable,
 * while a tap on an unsigned day asks for a share first and sends no qiandao request when the
 * share fails.
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.MyScoreActivity;
import com.ellaza.cxyg.app.activity.user.ScoreExchangActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyScoreActivityTest extends AppTestCase {

	/**
	 * The status argument is spliced into the dj_qiandao data; these tests use "1" for signed and
	 * "0" for not yet signed.
	 */
	private static MyScoreActivity open(String status) {
		login();
		server.reply("app/home/dj_qiandao", ok("{\"integral\":\"250\",\"proportion\":\"100:1\",\"continuous\":\"4\",\"status\":\"" + status + "\"}"));
		server.reply("app/home/tishi", ok("{\"value\":\"每天签到送积分\"}"));
		server.reply("app/home/share", ok("{\"title\":\"夺宝\",\"content\":\"来夺宝\",\"url\":\"http://s\",\"imgurl\":\"http://i\"}"));
		return open(MyScoreActivity.class);
	}

	@Test
	public void theScoreItsCoinsAndTheStreakShowAndExchangeOpens() {
		MyScoreActivity a = open("1");
		assertEquals("7", server.last("app/home/dj_qiandao").get("yhid"));
		assertEquals("1", server.last("app/home/tishi").get("type"));
		assertEquals("250", text(a, R.id.tv_my_score_num));
		// 250 points at 100:1 gives 2.5, which is shown as 2, so the coin count is rounded down.
		assertEquals("2", text(a, R.id.tv_exchange_duobaobi_num));
		assertEquals(" 个夺宝币( 100 : 1 )", text(a, R.id.tv_exchange_bili));
		assertEquals("4", text(a, R.id.tv_my_score_sign_on_days));
		assertEquals("每天签到送积分", text(a, R.id.tv_my_score_detail));
		assertEquals(R.drawable.sign_in_selected, shadowOf(a.findViewById(R.id.iv_sign_on).getBackground()).getCreatedFromResId());
		tap(a.findViewById(R.id.ll_exchange));
		assertEquals(ScoreExchangActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void signingOnSharesFirstAndAFailedShareDoesNotSignOn() {
		MyScoreActivity a = open("0");
		View sign = a.findViewById(R.id.ll_sign_on);
		tap(sign);
		assertEquals("7", server.last("app/home/share").get("yhid"));
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		tap(sign);
		// Each tap repeats the share request, and each failure adds one toast.
		assertEquals(2, server.requests("app/home/share").size());
		assertEquals(2, ShadowToast.shownToastCount());
		assertNull(server.last("app/home/qiandao"));
	}

	@Test
	public void aSignedDayMakesTheRowUnclickable() {
		MyScoreActivity a = open("1");
		View sign = a.findViewById(R.id.ll_sign_on);
		tap(sign);
		assertNull(server.last("app/home/share"));
		assertFalse(sign.isClickable());
	}

	@Test
	public void aRefusedScoreShowsTheMessage() {
		login();
		// No share reply is registered here; only the toast from the refusal is checked.
		server.reply("app/home/dj_qiandao", "{\"code\":400,\"msg\":\"请稍后再试\"}");
		server.reply("app/home/tishi", ok("{\"value\":\"v\"}"));
		open(MyScoreActivity.class);
		assertEquals("请稍后再试", ShadowToast.getTextOfLatestToast());
	}
}
