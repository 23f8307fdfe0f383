/*
 * Checks posting a bask for a win. Photos come from the camera through a choice dialog, and each
 * one is uploaded to app/home/uploadimg when the camera returns. Submitting sends the uploaded
 * path together with the win id, shop id, title and content. openForm logs in, queues the upload
 * reply and opens the form for win 81 of shop 11, and takePhoto answers the camera with an 8×8
 * bitmap.
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.SubmitBaskActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SubmitBaskActivityTest extends AppTestCase {

	private static SubmitBaskActivity openForm() {
		login();
		server.reply("app/home/uploadimg", ok("\"/tmp/a.jpg\""));
		return open(SubmitBaskActivity.class, new Intent().putExtra("ID", "81").putExtra("SHOP_ID", "11"));
	}

	/** Takes a photo through the camera choice of the photo dialog. */
	private static void takePhoto(SubmitBaskActivity a) {
		tap(a.findViewById(R.id.Btn_camera));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera));
		// The camera is started for a result, so the test reads that intent from the shadow and
		// answers it itself with RESULT_OK and a data bitmap.
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// Settling lets the upload finish, so the photo's grid cell exists before the test reads
		// it.
		settle();
	}

	private static void fill(SubmitBaskActivity a, String title, String content) {
		((EditText) a.findViewById(R.id.et_title)).setText(title);
		((EditText) a.findViewById(R.id.et_content)).setText(content);
	}

	@Test
	public void aBaskWithAPhotoIsUploadedAndSubmitted() {
		SubmitBaskActivity a = openForm();
		takePhoto(a);
		assertTrue(server.last("app/home/uploadimg").containsKey("img"));
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.gridview)).getChildCount());
		fill(a, "好运", "很好");
		server.reply("app/home/singleinsert", "{\"code\":200,\"msg\":\"晒单成功\"}");
		tap(a.findViewById(R.id.btn_submit));
		// The path from the upload reply is sent back as fileurl_tmp.
		assertEquals("/tmp/a.jpg", server.last("app/home/singleinsert").get("fileurl_tmp"));
		assertEquals("81", server.last("app/home/singleinsert").get("id"));
		assertEquals("11", server.last("app/home/singleinsert").get("shopid"));
		assertEquals("好运", server.last("app/home/singleinsert").get("title"));
		assertEquals("晒单成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void aTitleAContentAndAPhotoAreNeeded() {
		SubmitBaskActivity a = openForm();
		// The checks run title, then content, then photos; each later toast only appears once the
		// earlier fields are filled.
		tap(a.findViewById(R.id.btn_submit));
		assertEquals(a.getString(R.string.please_input_title), ShadowToast.getTextOfLatestToast());
		fill(a, "好运", "");
		tap(a.findViewById(R.id.btn_submit));
		assertEquals(a.getString(R.string.sorry_input_detail_content), ShadowToast.getTextOfLatestToast());
		fill(a, "好运", "很好");
		takePhoto(a);
		// Deleting the only photo empties the grid, so the photo check is the one that fails.
		tap(a.findViewById(R.id.Btn_item_del));
		assertEquals(0, ((ViewGroup) a.findViewById(R.id.gridview)).getChildCount());
		tap(a.findViewById(R.id.btn_submit));
		assertEquals(a.getString(R.string.submit_img_min), ShadowToast.getTextOfLatestToast());
		assertNull(server.last("app/home/singleinsert"));
	}

	@Test
	public void noMoreThanSixPhotosAreTaken() {
		SubmitBaskActivity a = openForm();
		// Six photos reach the limit, and a seventh camera tap toasts the maximum instead.
		for (int i = 0; i < 6; i++)
			takePhoto(a);
		tap(a.findViewById(R.id.Btn_camera));
		assertEquals(a.getString(R.string.submit_img_max), ShadowToast.getTextOfLatestToast());
	}
}
