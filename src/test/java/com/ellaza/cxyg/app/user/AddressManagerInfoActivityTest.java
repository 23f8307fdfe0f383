/*
 * Drives the delivery-address form through its province, city and county pickers, its text fields,
 * its save and its delete, and checks the form fields posted to the stub server. Each test opens
 * the form through openForm, which logs in and queues the province list on app/home/sheng. pick
 * then queues the next level's list on that same path before it taps a level, so the replies line
 * up with the order of taps. NEW_ADDRESS "2" opens an empty add form, while "1" with an ADDRESS_ID
 * opens an edit form that first loads the entry from app/home/site.
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.AddressManagerInfoActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Delivery address form. */
public class AddressManagerInfoActivityTest extends AppTestCase {

	/**
	 * A code 200 reply with a msg; after a save or delete the tests expect that msg as the toast
	 * and the screen to be finishing.
	 */
	private static final String SAVED = "{\"code\":200,\"msg\":\"保存成功\"}";

	private static AddressManagerInfoActivity openForm(String newAddress, String id) {
		login();
		// The province list has two entries, and pick always takes the first, so the chosen
		// province is the one with id 44.
		server.reply("app/home/sheng", ok("[{\"id\":\"44\",\"name\":\"广东\"},{\"id\":\"11\",\"name\":\"北京\"}]"));
		return open(AddressManagerInfoActivity.class, new Intent().putExtra("NEW_ADDRESS", newAddress).putExtra("ADDRESS_ID", id));
	}

	/** Opens the picker of a level and picks its first entry; the next level's list is the reply given. */
	private static void pick(AddressManagerInfoActivity a, int layout, String nextLevel) {
		// A null nextLevel queues nothing; the tests pass null for the county level, which is the
		// last one picked.
		if (nextLevel != null)
			server.reply("app/home/sheng", ok(nextLevel));
		tap(a.findViewById(layout));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// settle runs before returning so the caller can read the picked text and the request the
		// pick caused.
		settle();
	}

	private static void fill(AddressManagerInfoActivity a, String name, String phone, String street) {
		((EditText) a.findViewById(R.id.tv_name)).setText(name);
		((EditText) a.findViewById(R.id.tv_number)).setText(phone);
		((EditText) a.findViewById(R.id.tv_detail_address)).setText(street);
	}

	@Test
	public void aNewAddressIsPickedFilledAndSaved() {
		server.reply("app/home/modification", SAVED);
		AddressManagerInfoActivity a = openForm("2", null);
		assertEquals("添加收货地址", text(a, R.id.Nav_title));
		assertEquals(View.GONE, a.findViewById(R.id.layout_delete_address).getVisibility());
		pick(a, R.id.layout_province, "[{\"id\":\"4403\",\"name\":\"深圳\"}]");
		assertEquals("广东", text(a, R.id.tv_choose_province));
		// Picking province 44 asks for its cities with shengid 44; the city pick then sends the
		// picked city's id 4403 as shiid.
		assertEquals("44", server.last("app/home/sheng").get("shengid"));
		pick(a, R.id.layout_city, "[{\"id\":\"440305\",\"name\":\"南山\"}]");
		assertEquals("4403", server.last("app/home/sheng").get("shiid"));
		pick(a, R.id.layout_county, null);
		assertEquals("南山", text(a, R.id.tv_choose_area));
		fill(a, "小明", "13800000000", "科技路1号");
		((EditText) a.findViewById(R.id.tv_detail_beizhu)).setText("白天送");
		// A single tap on the default toggle makes the save send moren 1; the edit test never taps
		// it and sends the loaded 0.
		tap(a.findViewById(R.id.isDefaltAddress));
		tap(a.findViewById(R.id.tv_info));
		Map<String, String> form = server.last("app/home/modification");
		assertEquals("广东", form.get("sheng"));
		assertEquals("深圳", form.get("shi"));
		assertEquals("南山", form.get("xian"));
		// The county id 440305 comes from the first entry of the county list, not from any typed
		// field.
		assertEquals("440305", form.get("xian_id"));
		assertEquals("小明", form.get("shouhuoren"));
		assertEquals("13800000000", form.get("mobile"));
		assertEquals("科技路1号", form.get("jiedao"));
		assertEquals("白天送", form.get("remark"));
		assertEquals("1", form.get("moren"));
		// type 2 matches NEW_ADDRESS 2; the edit test sends type 1 together with the entry's id.
		assertEquals("2", form.get("type"));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void anEntryIsPrefilledAndSavedUnderItsId() {
		// The entry reply is a one-element array, and the form fills from that element, including
		// ids such as shi_id 4403 that the save then posts back unchanged.
		server.reply("app/home/site", ok("[{\"id\":\"5\",\"sheng\":\"广东\",\"shi\":\"深圳\",\"xian\":\"南山\",\"sheng_id\":\"44\",\"shi_id\":\"4403\","
				+ "\"xian_id\":\"440305\",\"jiedao\":\"科技路1号\",\"shouhuoren\":\"小明\",\"mobile\":\"13800000000\",\"moren\":\"0\",\"remark\":\"\"}]"))
				.reply("app/home/modification", SAVED);
		AddressManagerInfoActivity a = openForm("1", "5");
		assertEquals("修改收货地址", text(a, R.id.Nav_title));
		assertEquals("5", server.last("app/home/site").get("id"));
		assertEquals("小明", text(a, R.id.tv_name));
		assertEquals("深圳", text(a, R.id.tv_choose_city));
		tap(a.findViewById(R.id.tv_info));
		Map<String, String> form = server.last("app/home/modification");
		assertEquals("5", form.get("id"));
		assertEquals("1", form.get("type"));
		assertEquals("4403", form.get("shi_id"));
		assertEquals("0", form.get("moren"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void anEntryIsDeletedOnceConfirmed() {
		// The entry carries only an id and a province, since the delete needs nothing but the id.
		server.reply("app/home/site", ok("[{\"id\":\"5\",\"sheng\":\"广东\"}]")).reply("app/home/remove", "{\"code\":200,\"msg\":\"删除成功\"}");
		AddressManagerInfoActivity a = openForm("1", "5");
		tap(a.findViewById(R.id.layout_delete_address));
		// The delete first shows a confirm dialog, and it is the tap on its tv_true button that
		// sends app/home/remove.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.is_delete_this_address), ((android.widget.TextView) confirm.findViewById(R.id.tv_msg)).getText().toString());
		tap(confirm.findViewById(R.id.tv_true));
		assertEquals("5", server.last("app/home/remove").get("id"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void eachLevelMustBePickedInTurnAndTheFieldsFilled() {
		AddressManagerInfoActivity a = openForm("2", null);
		// A save with nothing picked stops at the province check first.
		tap(a.findViewById(R.id.tv_info));
		assertEquals(a.getString(R.string.pelaes_select_sheng), ShadowToast.getTextOfLatestToast());
		// Tapping the city before any province only adds a second toast, which brings the count to
		// 2.
		tap(a.findViewById(R.id.layout_city));
		assertEquals(2, ShadowToast.shownToastCount());
		pick(a, R.id.layout_province, "[{\"id\":\"4403\",\"name\":\"深圳\"}]");
		tap(a.findViewById(R.id.tv_info));
		assertEquals(a.getString(R.string.pelaes_select_city), ShadowToast.getTextOfLatestToast());
		pick(a, R.id.layout_city, "[{\"id\":\"440305\",\"name\":\"南山\"}]");
		pick(a, R.id.layout_county, null);
		// With every level picked but the phone empty, the save shows the incomplete-info toast
		// and no save request is recorded.
		fill(a, "小明", "", "科技路1号");
		tap(a.findViewById(R.id.tv_info));
		assertEquals(a.getString(R.string.please_complete_info), ShadowToast.getTextOfLatestToast());
		assertNull(server.last("app/home/modification"));
	}
}
