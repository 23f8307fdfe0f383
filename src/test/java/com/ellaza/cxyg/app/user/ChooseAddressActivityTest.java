/*
 * Checks the address chooser opened for a record id. It lists the user's addresses from
 * app/home/site, and picking one and then confirming posts the address id and the record id to
 * app/home/peisong. When the list is empty, the add entry shows in place of the list and leads to
 * the add form.
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.AddressManagerInfoActivity;
import com.ellaza.cxyg.app.activity.user.ChooseAddressActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChooseAddressActivityTest extends AppTestCase {

	@Test
	public void aPickedAddressBecomesTheWinsDeliveryAddress() {
		login();
		// The second entry has no place fields at all, yet it still counts as a row and can be
		// picked.
		server.reply("app/home/site", ok("[{\"id\":\"5\",\"sheng\":\"广东\",\"shi\":\"深圳\",\"xian\":\"南山\",\"jiedao\":\"一路\",\"shouhuoren\":\"张三\"},"
				+ "{\"id\":\"6\",\"qq\":\"123\",\"mobile\":\"13800000000\"}]"));
		server.reply("app/home/peisong", "{\"code\":200,\"msg\":\"提交成功\"}");
		ChooseAddressActivity a = open(ChooseAddressActivity.class, new Intent().putExtra("RECORD_ID", "81"));
		ListView list = (ListView) a.findViewById(R.id.listview);
		assertEquals(2, list.getCount());
		// Clicking position 1 picks the entry with id 6, which is sent as siteid, while RECORD_ID
		// 81 is sent as id.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Dialog sure = ShadowDialog.getLatestDialog();
		assertEquals("确定选择该地址吗？", ((TextView) sure.findViewById(R.id.tv_msg)).getText().toString());
		// Only the confirm button of the dialog sends the choice.
		tap(sure.findViewById(R.id.tv_true));
		assertEquals("6", server.last("app/home/peisong").get("siteid"));
		assertEquals("81", server.last("app/home/peisong").get("id"));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void withNoAddressTheAddEntryShowsAndAddsANewOne() {
		login();
		server.reply("app/home/site", ok("[]"));
		ChooseAddressActivity a = open(ChooseAddressActivity.class, new Intent().putExtra("RECORD_ID", "81"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_add_address).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.listview).getVisibility());
		tap(a.findViewById(R.id.ll_add_address));
		// The add entry opens a dialog first; its tv_1 option starts the form with NEW_ADDRESS 2,
		// the add mode.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_1));
		Intent add = next(a);
		assertEquals(AddressManagerInfoActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("2", add.getStringExtra("NEW_ADDRESS"));
	}
}
