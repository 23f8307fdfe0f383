/*
 * Tests the personal info screen, which loads uid, nickname and phone from app/home/myhome as it
 * opens. Tapping the phone and address rows starts their screens. Tapping the nickname starts
 * ModifyNickNameActivity for a result, and the NICKNAME extra in that result replaces the shown
 * name. Tapping the avatar opens a dialog whose camera choice asks for an image capture, uploads
 * the returned bitmap to app/home/editPhoto and then reloads myhome. Code 302 opens login and
 * clears MyApp.uid.
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MyApp;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.user.AddressManagerActivity;
import com.ellaza.cxyg.app.activity.user.ModifyNickNameActivity;
import com.ellaza.cxyg.app.activity.user.ModifyPhoneNumberActivity;
import com.ellaza.cxyg.app.activity.user.PersonalInfoActivity;
import com.ellaza.cxyg.app.constants.AppIntent;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Personal info. */
public class PersonalInfoActivityTest extends AppTestCase {

	/**
	 * Registers the myhome reply before opening, because the screen requests it as it starts; the
	 * same reply also serves the reload after an upload.
	 */
	private static PersonalInfoActivity openInfo() {
		login();
		server.reply("app/home/myhome", ok("{\"uid\":\"7\",\"username\":\"小明\",\"mobile\":\"13800000000\"}"));
		return open(PersonalInfoActivity.class);
	}

	@Test
	public void theInfoShowsAndItsRowsOpenTheirScreens() {
		PersonalInfoActivity a = openInfo();
		assertEquals("7", text(a, R.id.tv_user_id));
		assertEquals("小明", text(a, R.id.tv_Nickname));
		assertEquals("13800000000", text(a, R.id.tv_phoneNum));
		tap(a.findViewById(R.id.tv_phoneNum));
		assertEquals(ModifyPhoneNumberActivity.class.getName(), next(a).getComponent().getClassName());
		tap(a.findViewById(R.id.tv_address));
		assertEquals(AddressManagerActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void aSavedNicknameShowsOnReturn() {
		PersonalInfoActivity a = openInfo();
		tap(a.findViewById(R.id.tv_Nickname));
		ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ModifyNickNameActivity.class.getName(), asked.intent.getComponent().getClassName());
		// receiveResult finds the request code from the intent that was started, so the reply
		// reaches the screen's nickname handling.
		shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK,
				AppIntent.getModifyNickNameActivity(a).putExtra("NICKNAME", "小红"));
		assertEquals("小红", text(a, R.id.tv_Nickname));
	}

	@Test
	public void aCameraPhotoIsSentAsTheNewAvatar() {
		PersonalInfoActivity a = openInfo();
		server.reply("app/home/editPhoto", "{\"code\":200,\"msg\":\"修改成功\"}");
		tap(a.findViewById(R.id.riv_user_head));
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		tap(d.findViewById(R.id.tv_camera));
		ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
		// A 4 by 4 bitmap is enough as the camera's "data" extra, since only its presence as img
		// is checked.
		Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// The upload and the reload are settled before the checks, because they finish after the
		// result has been delivered.
		settle();
		assertEquals("7", server.last("app/home/editPhoto").get("yhid"));
		assertTrue(server.last("app/home/editPhoto").containsKey("img"));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// There are two myhome requests: one on opening and one after the avatar change.
		assertEquals(2, server.requests("app/home/myhome").size());
	}

	@Test
	public void anExpiredLoginOpensLogin() {
		login();
		server.reply("app/home/myhome", "{\"code\":302,\"msg\":\"请登录\"}");
		PersonalInfoActivity a = open(PersonalInfoActivity.class);
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertNull(MyApp.uid);
	}
}
