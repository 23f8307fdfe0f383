package com.ellaza.cxyg.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ellaza.cxyg.app.activity.InnerWebActivity;
import com.ellaza.cxyg.app.activity.InnerWebActivity2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The in-app web pages. */
public class InnerWebActivityTest extends AppTestCase {

	private static Intent page(String url) {
		return new Intent().putExtra("KEY_URL", url).putExtra("KEY_TITLE", "关于我们");
	}

	@Test
	public void thePageLoadsWithASchemeAndBackWalksItsHistoryBeforeClosing() {
		InnerWebActivity activity = open(InnerWebActivity.class, page("www.shop.example/about"));
		WebView web = (WebView) activity.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(web);
		assertEquals("关于我们", text(activity, R.id.Nav_title));
		assertEquals("http://www.shop.example/about", shadow.getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertEquals(WebSettings.LOAD_NO_CACHE, web.getSettings().getCacheMode());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.Nav_refresh).getVisibility());

		// ShadowWebView keeps no real history, so canGoBack is set by hand. When it is true the
		// tap must call goBack and leave the activity open; when it is false the same tap finishes
		// it.
		shadow.setCanGoBack(true);
		tap(activity.findViewById(R.id.Nav_left));
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(activity.isFinishing());
		shadow.setCanGoBack(false);
		tap(activity.findViewById(R.id.Nav_left));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theSecondPageIsRegisteredAndItsTitleFollowsThePage() {
		Intent intent = page("https://www.shop.example/help").setClass(RuntimeEnvironment.getApplication(), InnerWebActivity2.class);
		// resolveActivity gives null for an activity missing from the manifest, so registration is
		// checked before the activity is started.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
		InnerWebActivity2 activity = open(InnerWebActivity2.class, intent);
		WebView web = (WebView) activity.findViewById(R.id.webview);
		assertEquals("https://www.shop.example/help", shadowOf(web).getLastLoadedUrl());
		// Calling the installed chrome client's onReceivedTitle acts as the page reporting its
		// title, which must replace the title taken from the intent.
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "帮助中心");
		assertEquals("帮助中心", text(activity, R.id.Nav_title));
	}
}
