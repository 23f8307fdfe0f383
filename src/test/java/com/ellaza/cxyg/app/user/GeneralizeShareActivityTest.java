/*
 * Checks that the share screen loads its text from app/home/share for user 7 into an editable
 * field, and that a share which cannot be completed toasts a failure without reporting anything to
 * app/home/addTuiGuang.
 */
package com.ellaza.cxyg.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.activity.user.GeneralizeShareActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GeneralizeShareActivityTest extends AppTestCase {

	@Test
	public void theShareTextIsEditableAndAnUnavailableShareIsNotReported() {
		login();
		server.reply("app/home/share", ok("{\"title\":\"夺宝\",\"content\":\"一元夺宝\",\"url\":\"http://s\",\"imgurl\":\"http://i\"}"));
		GeneralizeShareActivity a = open(GeneralizeShareActivity.class);
		assertEquals("7", server.last("app/home/share").get("yhid"));
		assertEquals("一元夺宝", text(a, R.id.et_share_content));
		((EditText) a.findViewById(R.id.et_share_content)).setText("快来");
		tap(a.findViewById(R.id.tv_choose_share));
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		assertNull(server.last("app/home/addTuiGuang"));
	}
}
