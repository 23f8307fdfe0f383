/*
 * Checks the phone top-up form, WinningInfoMobileActivity. NEW_ADDRESS "2" opens an empty add form
 * without delete. NEW_ADDRESS "1" with an ADDRESS_ID fetches and fills that account, saves under
 * its id and can delete it. Saving posts the fields with type and user id, and an empty phone or
 * QQ stops the save before any request.
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.WinningInfoMobileActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Phone top-up account. */
public class WinningInfoMobileActivityTest extends AppTestCase {

	/**
	 * Passing a null id still puts ADDRESS_ID in as an extra with a null value, which is how the
	 * add tests open the form.
	 */
	private static WinningInfoMobileActivity openForm(String newAddress, String id) {
		login();
		return open(WinningInfoMobileActivity.class, new Intent().putExtra("NEW_ADDRESS", newAddress).putExtra("ADDRESS_ID", id));
	}

	private static void fill(WinningInfoMobileActivity a, String phone, String qq, String remark) {
		((EditText) a.findViewById(R.id.et_mobile)).setText(phone);
		((EditText) a.findViewById(R.id.et_qq)).setText(qq);
		((EditText) a.findViewById(R.id.et_beizhu)).setText(remark);
	}

	@Test
	public void aNewAccountIsSaved() {
		// The reply only has to be set before the tap on save, so scripting it ahead of opening
		// works too.
		server.reply("app/home/modification", "{\"code\":200,\"msg\":\"保存成功\"}");
		WinningInfoMobileActivity a = openForm("2", null);
		assertEquals("添加充值账号", text(a, R.id.Nav_title));
		assertEquals(View.GONE, a.findViewById(R.id.btn_delete).getVisibility());
		fill(a, "13900000000", "10001", "");
		tap(a.findViewById(R.id.tv_info));
		Map<String, String> form = server.last("app/home/modification");
		assertEquals("13900000000", form.get("mobile"));
		assertEquals("10001", form.get("qq"));
		assertEquals("2", form.get("type"));
		// yhid is expected to be "7", the user id the test's login leaves in place.
		assertEquals("7", form.get("yhid"));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void anAccountIsPrefilledSavedUnderItsIdOrDeleted() {
		// All three replies are scripted up front by chaining, since reply returns the server. The
		// 400 save answer checks that the server's msg reaches the toast, and the delete tap after
		// it still goes through.
		server.reply("app/home/site", ok("[{\"id\":\"2\",\"mobile\":\"13900000000\",\"qq\":\"10001\",\"remark\":\"晚上\"}]"))
				.reply("app/home/modification", "{\"code\":400,\"msg\":\"QQ号有误\"}")
				.reply("app/home/remove", "{\"code\":200,\"msg\":\"删除成功\"}");
		WinningInfoMobileActivity a = openForm("1", "2");
		assertEquals("修改充值账号", text(a, R.id.Nav_title));
		assertEquals("2", server.last("app/home/site").get("id"));
		assertEquals("10001", text(a, R.id.et_qq));
		assertEquals("晚上", text(a, R.id.et_beizhu));
		tap(a.findViewById(R.id.tv_info));
		assertEquals("2", server.last("app/home/modification").get("id"));
		assertEquals("1", server.last("app/home/modification").get("type"));
		assertEquals("QQ号有误", ShadowToast.getTextOfLatestToast());
		tap(a.findViewById(R.id.btn_delete));
		assertEquals("2", server.last("app/home/remove").get("id"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void anEmptyPhoneOrQqIsNotSaved() {
		WinningInfoMobileActivity a = openForm("2", null);
		fill(a, "13900000000", "", "");
		tap(a.findViewById(R.id.tv_info));
		assertEquals(a.getString(R.string.please_complete_info), ShadowToast.getTextOfLatestToast());
		// The clear button empties the phone field; because QQ was empty, no save request was ever
		// recorded, so last gives null.
		tap(a.findViewById(R.id.tv_delete_phone));
		assertEquals("", text(a, R.id.et_mobile));
		assertNull(server.last("app/home/modification"));
	}
}
