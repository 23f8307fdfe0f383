/*
 * Tests for the new-user red packet screen. The step number from app/home/new_bag decides which
 * drawable each step image shows and whether the done mark is visible. The claim button posts to
 * app/home/get_hongbao: success shows a dialog that leads to the home tab, while a refusal only
 * toasts.
 */
package com.ellaza.cxyg.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.MainActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.home.NewRedEnvelopeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NewRedEnvelopeActivityTest extends AppTestCase {

	/**
	 * Robolectric's drawable shadow gives the resource id the image was created from, so step
	 * images can be compared with R.drawable values.
	 */
	private static int image(NewRedEnvelopeActivity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theStepsShowTheirStateAndAClaimedPacketLeadsToTheHomeTab() {
		login();
		// With step 2 the second image is red, the third orange and the fourth gray, and the done
		// mark stays hidden.
		server.reply("app/home/new_bag", ok("{\"step\":2}"));
		NewRedEnvelopeActivity a = open(NewRedEnvelopeActivity.class);
		assertEquals("7", server.last("app/home/new_bag").get("yhid"));
		assertEquals(R.drawable.red02, image(a, R.id.iv_image_second));
		assertEquals(R.drawable.orange03, image(a, R.id.iv_image_third));
		assertEquals(R.drawable.gray04, image(a, R.id.iv_image_forth));
		assertEquals(View.GONE, a.findViewById(R.id.iv_new_done).getVisibility());
		server.reply("app/home/get_hongbao", "{\"code\":200,\"msg\":\"领取成功\"}");
		tap(a.findViewById(R.id.tv_button_goto));
		// The claim request carries code "c7", as expected after login().
		assertEquals("c7", server.last("app/home/get_hongbao").get("code"));
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The dialog's button opens MainActivity with KEY_ACTION 0 and finishes this screen.
		tap(d.findViewById(R.id.tv_quduobao));
		Intent home = next(a);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(0, home.getIntExtra(MainActivity.KEY_ACTION, -1));
		assertTrue(a.isFinishing());
	}

	@Test
	public void allStepsDoneShowTheDoneMarkAndARefusedClaimShowsTheMessage() {
		login();
		// With step 5 the fifth image is red and the done mark shows.
		server.reply("app/home/new_bag", ok("{\"step\":5}"));
		NewRedEnvelopeActivity a = open(NewRedEnvelopeActivity.class);
		assertEquals(R.drawable.red05, image(a, R.id.iv_image_fifth));
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_new_done).getVisibility());
		server.reply("app/home/get_hongbao", "{\"code\":400,\"msg\":\"已经领取过了\"}");
		tap(a.findViewById(R.id.tv_button_goto));
		// A code 400 claim is shown as a toast of its msg, and the screen stays open.
		assertEquals("已经领取过了", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}
}
