/*
 * Checks how DefaultAsyncCallback routes the result of the slides request. A 200 response reaches
 * onSuccess whatever code its body holds. An HTTP error status or a refused connection reaches
 * onFail, and a cancelled request reaches neither. In every answered case the loading dialog given
 * to the callback is dismissed. The anonymous subclass records what it receives in the three
 * fields, which the tests poll.
 */
package com.ellaza.cxyg.app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ellaza.cxyg.app.AppTestCase;
import com.ellaza.cxyg.app.dialog.LoadingDialog;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DefaultAsyncCallbackTest extends AppTestCase {

	private String body;
	private Integer failCode;
	private String failMsg;

	private LoadingDialog loadSlides() {
		LoadingDialog dialog = askSlides();
		// Waits until either callback has recorded something, since the reply arrives after the
		// request is sent.
		await(() -> body != null || failCode != null);
		return dialog;
	}

	private LoadingDialog askSlides() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LoadingDialog dialog = new LoadingDialog(activity);
		dialog.show();
		AsyncHttpClientUtil.getInstance(activity).loadAds(new DefaultAsyncCallback(activity, dialog) {
			@Override
			public void onSuccess(String s) {
				// super runs first, so the dialog handling under test happens before the value is
				// recorded.
				super.onSuccess(s);
				body = s;
			}

			@Override
			public void onFail(int code, String msg) {
				super.onFail(code, msg);
				failCode = code;
				failMsg = msg;
			}
		});
		return dialog;
	}

	@Test
	public void anyOkBodyReachesOnSuccessAndClosesTheDialog() {
		server.reply("app/mobile/slides", "{\"code\":302,\"msg\":\"请登录\"}");
		LoadingDialog dialog = loadSlides();
		// A body holding code 302 still arrives unchanged at onSuccess.
		assertEquals("{\"code\":302,\"msg\":\"请登录\"}", body);
		assertNull(failCode);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void anErrorStatusReachesOnFailWithTheBodyAndClosesTheDialog() {
		server.reply("app/mobile/slides", 500, "server down");
		LoadingDialog dialog = loadSlides();
		assertEquals(Integer.valueOf(500), failCode);
		assertEquals("server down", failMsg);
		assertNull(body);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aRefusedConnectionReachesOnFailWithCodeZero() throws Exception {
		String url = System.getProperty("shop.server");
		// Binding port 0 picks a free port, and closing the socket at once leaves that port
		// refusing connections.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("shop.server", "http://127.0.0.1:" + closed.getLocalPort());
		}
		try {
			LoadingDialog dialog = loadSlides();
			assertEquals(Integer.valueOf(0), failCode);
			assertTrue(failMsg != null);
			assertFalse(dialog.isShowing());
		} finally {
			// Restored so that later tests reach the test server again.
			System.setProperty("shop.server", url);
		}
	}

	@Test
	public void cancelledRequestsReachNoCallback() throws Exception {
		String url = System.getProperty("shop.server");
		// This socket stays open but never answers, so the request is still pending when it is
		// cancelled.
		try (ServerSocket silent = new ServerSocket(0)) {
			System.setProperty("shop.server", "http://127.0.0.1:" + silent.getLocalPort());
			askSlides();
			AsyncHttpClientUtil.getInstance(RuntimeEnvironment.getApplication()).cancelRequests();
			// The pause gives any late callback time to arrive before the null checks.
			Thread.sleep(300);
		} finally {
			System.setProperty("shop.server", url);
		}
		settle();
		assertNull(body);
		assertNull(failCode);
	}
}
