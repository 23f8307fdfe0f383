/*
 * Checks the win detail screen, whose buttons follow the order's stage. Without an address it asks
 * for one, a dispatched prize can be confirmed as received, and a finished one leads to a bask. A
 * virtual prize with kami_switch 1 fetches cards instead. openWin loads win 81 of shop 11 from
 * app/home/orderlist with whatever extra fields a test adds, and shown tells whether a view is
 * visible. Successful actions toast the reply message, and the balance exchange also reloads the
 * detail.
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.InnerWebActivity;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.user.ChooseAddressActivity;
import com.ellaza.cxyg.app.activity.user.SubmitBaskActivity;
import com.ellaza.cxyg.app.activity.user.WinningDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WinningDetailActivityTest extends AppTestCase {

	private static final String PATH = "app/home/orderlist";

	/** The detail of win 81 (shop 11) with the given fields added. */
	private static WinningDetailActivity openWin(String fields) {
		login();
		server.reply(PATH, ok("{\"id\":\"81\",\"shopid\":\"11\",\"shopname\":\"手机\",\"zongrenshu\":\"10\",\"shopqishu\":\"3\","
				+ "\"huode\":\"10000009\",\"gonumber\":\"2\",\"format_time\":\"01-01 10:00\"" + fields + "}"));
		return open(WinningDetailActivity.class, new Intent().putExtra("RECORD_ID", "81"));
	}

	private static boolean shown(WinningDetailActivity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void aNewWinAsksForAnAddressAndCanBeExchangedForBalance() {
		// With dizhi_time "0" the address button offers a choice and the confirm-received button
		// stays hidden, while huanyue 50 is the coin amount shown in the exchange label.
		WinningDetailActivity a = openWin(",\"dizhi_time\":\"0\",\"huanyue\":\"50\"");
		assertEquals("81", server.last(PATH).get("id"));
		assertEquals("幸运号码：10000009", text(a, R.id.win_det_shop_luckNum));
		assertEquals("选择收货信息", text(a, R.id.win_det_address_btn));
		assertEquals(false, shown(a, R.id.win_det_querenshouhuo_btn));
		tap(a.findViewById(R.id.win_det_address_btn));
		Intent address = next(a);
		assertEquals(ChooseAddressActivity.class.getName(), address.getComponent().getClassName());
		// The address chooser gets the same record id.
		assertEquals("81", address.getStringExtra("RECORD_ID"));
		assertEquals("兑换为50夺宝币", text(a, R.id.tv_duihuanyue));
		server.reply("app/home/shiwu_dhye", "{\"code\":200,\"msg\":\"兑换成功\"}");
		tap(a.findViewById(R.id.tv_duihuanyue));
		assertEquals("11", server.last("app/home/shiwu_dhye").get("shopid"));
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		// A successful exchange reloads the detail, which makes two orderlist requests.
		assertEquals(2, server.requests(PATH).size());
	}

	@Test
	public void aSentPrizeCanBeConfirmedReceived() {
		// A dispatch time and a carrier hide the address button and show the carrier's name.
		WinningDetailActivity a = openWin(",\"dizhi_time\":\"01-02\",\"paifa_time\":\"01-03\",\"company\":\"顺丰\",\"company_code\":\"SF1\"");
		assertEquals("物流公司：顺丰", text(a, R.id.win_det_wuliu_Company));
		assertEquals(false, shown(a, R.id.win_det_address_btn));
		server.reply("app/home/accomplish", "{\"code\":200,\"msg\":\"已确认收货\"}");
		tap(a.findViewById(R.id.win_det_querenshouhuo_btn));
		assertEquals("81", server.last("app/home/accomplish").get("id"));
		assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aReceivedPrizeLeadsToPostingABask() {
		// With a completion time set, the bask button passes the win id as ID and the shop as
		// SHOP_ID.
		WinningDetailActivity a = openWin(",\"dizhi_time\":\"01-02\",\"paifa_time\":\"01-03\",\"wancheng_time\":\"01-04\"");
		tap(a.findViewById(R.id.win_det_gotoTask_btn));
		Intent bask = next(a);
		assertEquals(SubmitBaskActivity.class.getName(), bask.getComponent().getClassName());
		assertEquals("81", bask.getStringExtra("ID"));
		assertEquals("11", bask.getStringExtra("SHOP_ID"));
	}

	@Test
	public void aVirtualPrizeGetsItsCardsAndExchangesForBalance() {
		// kami_switch 1 turns the address button into a fetch-cards button, and the balance
		// exchange then goes to app/home/duihuanyue instead of shiwu_dhye.
		WinningDetailActivity a = openWin(",\"kami_switch\":\"1\",\"huanyue\":\"50\"");
		assertEquals("获取卡密", text(a, R.id.win_det_address_btn));
		server.reply("app/home/huoqukami", "{\"code\":200,\"msg\":\"获取成功\"}");
		tap(a.findViewById(R.id.win_det_address_btn));
		assertEquals("11", server.last("app/home/huoqukami").get("shopid"));
		assertEquals("获取成功", ShadowToast.getTextOfLatestToast());
		server.reply("app/home/duihuanyue", "{\"code\":200,\"msg\":\"兑换成功\"}");
		tap(a.findViewById(R.id.tv_duihuanyue));
		assertEquals("11", server.last("app/home/duihuanyue").get("shopid"));
	}

	@Test
	public void theCardsShowTheirPasswordOnDemandAndLinkToRecharge() {
		// The first card has a mobile recharge address and an empty alipay one, while the second
		// card has neither.
		WinningDetailActivity a = openWin(",\"kami_switch\":\"1\",\"card_info\":[{\"zhanghao\":\"A1\",\"password\":\"MTIzNDU2\","
				+ "\"mobile_url\":\"http://pay/m\",\"zhifubao_url\":\"\"},{\"zhanghao\":\"A2\",\"password\":\"MTIz\"}]");
		ListView cards = (ListView) a.findViewById(R.id.autolist);
		assertEquals(2, cards.getCount());
		// Builds the first card's row straight from the adapter instead of reading the list's
		// children.
		View card = cards.getAdapter().getView(0, null, cards);
		assertEquals("123456", ((TextView) card.findViewById(R.id.tv_pass)).getText().toString());
		// Tapping tv_visible is expected to switch its label to 隐藏 (hide).
		tap(card.findViewById(R.id.tv_visible));
		assertEquals("隐藏", ((TextView) card.findViewById(R.id.tv_visible)).getText().toString());
		// A long press on the account copies it and shows a toast.
		card.findViewById(R.id.tv_account).performLongClick();
		assertEquals("已复制进剪贴板", ShadowToast.getTextOfLatestToast());
		// The mobile link opens the inner web screen at mobile_url.
		tap(card.findViewById(R.id.tv_rechargephonemoney));
		Intent web = next(a);
		assertEquals(InnerWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://pay/m", web.getStringExtra(InnerWebActivity.KEY_URL));
		assertEquals("话费充值", web.getStringExtra(InnerWebActivity.KEY_TITLE));
	}

	@Test
	public void anExpiredLoginOpensLogin() {
		login();
		// Code 302 on the detail load sends the user to login and clears the uid.
		server.reply(PATH, "{\"code\":302,\"msg\":\"请登录\"}");
		WinningDetailActivity a = open(WinningDetailActivity.class, new Intent().putExtra("RECORD_ID", "81"));
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(MyApp.uid);
	}
}
