/*
 * Tests of MyApp.onCreate, which requests app/mobile/prompt and copies fields of the reply's data
 * into static MyApp settings. start serves the data under code 200, reruns onCreate on the test
 * application and settles. One test checks each field mapping, image loader setup and the ver
 * parameter.
 */
package com.ellaza.cxyg.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MyAppTest extends AppTestCase {

	private static final String KEY = "app/mobile/prompt";

	private static void start(String data) {
		server.reply(KEY, "{\"code\":200,\"data\":" + data + "}");
		((MyApp) RuntimeEnvironment.getApplication()).onCreate();
		settle();
	}

	@Test
	public void theKeyReplySetsTheAppSettings() {
		start("{\"helpline\":\"400-800-1234\",\"chongzhitishi_up\":\"满100送10\",\"chongzhitishi_down\":\"到账即时\","
				+ "\"hongbao_money\":\"5\",\"is_push\":\"0\",\"qq_groupkey\":\"g1\",\"is_qq\":\"1\"}");
		assertTrue(ImageLoader.getInstance().isInited());
		assertEquals("1.0.0", server.last(KEY).get("ver"));
		assertEquals("400-800-1234", MyApp.HotPhone);
		assertEquals("满100送10", MyApp.Recharge_Tip_up);
		assertEquals("到账即时", MyApp.Recharge_Tip_down);
		assertEquals("5", MyApp.Hongbao_Money);
		assertEquals("0", MyApp.IsStartPush);
		assertEquals("g1", MyApp.OneKeyToGroup_key);
	}

	@Test
	public void anEmptyPushOrGroupKeySetsBothToOne() {
		// Even with is_push "0", an empty qq_groupkey sets both IsStartPush and OneKeyToGroup_key
		// to "1".
		start("{\"is_push\":\"0\",\"qq_groupkey\":\"\"}");
		assertEquals("1", MyApp.IsStartPush);
		assertEquals("1", MyApp.OneKeyToGroup_key);
	}
}
