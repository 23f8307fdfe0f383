package com.ellaza.cxyg.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.loopj.android.http.AsyncHttpClient;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/** Runs a test against the shop-server stand-in, and plays the phone's part for its replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/**
	 * Static, so one server serves every test in the JVM and is created before any test builds an
	 * activity.
	 */
	protected static final ShopServer server = startServer();

	private static ShopServer startServer() {
		try {
			ShopServer s = new ShopServer(null);
			// Publishes the server's URL under "shop.server" before any screen is built.
			System.setProperty("shop.server", s.url());
			return s;
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the server before the app's start request, which Robolectric sends before each test. */
	@BeforeClass
	public static void startServerFirst() {
		// Touching server forces the static initializer to run now.
		server.inFlight();
	}

	@Before
	public void resetServer() {
		// Lets replies to the previous test's requests land before clear, so they cannot count in
		// this test.
		settle();
		server.clear();
		// Every test starts logged out unless it calls login().
		MyApp.uid = null;
		MyApp.code = null;
	}

	/** A reply with code 200 and the given JSON as data. */
	protected static String ok(String data) {
		return "{\"code\":200,\"data\":" + data + "}";
	}

	/** Logs a user in as the login screen leaves it. */
	protected static void login() {
		MyApp.uid = "7";
		MyApp.code = "c7";
	}

	/** Starts a screen as its caller's intent does, and lets its first replies arrive. */
	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setClass lets callers pass intents without a component; setup runs create, start and
		// resume.
		T activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
		settle();
		return activity;
	}

	protected static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent());
	}

	/** Taps a view and lets what it sends be answered. */
	protected static void tap(View view) {
		view.performClick();
		settle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The next screen that activity started, or null. */
	protected static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Idles the main looper until done holds (10 s at most), then settles. */
	protected static void await(BooleanSupplier done) {
		// The 10 s cap keeps a condition that never holds from hanging; callers still assert
		// afterwards.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
			settle();
	}

	/** Whether the app's HTTP client still runs a request (one not yet sent counts too). */
	private static boolean clientBusy() {
		try {
			// Reads the app's private static client; null means no request was ever sent.
			Field field = AsyncHttpClientUtil.class.getDeclaredField("client");
			field.setAccessible(true);
			AsyncHttpClient client = (AsyncHttpClient) field.get(null);
			if (client == null)
				return false;
			ThreadPoolExecutor pool = (ThreadPoolExecutor) client.getThreadPool();
			// The task count includes queued tasks, so a request that is submitted but not yet
			// started counts as busy.
			return pool.getTaskCount() > pool.getCompletedTaskCount();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Idles the main looper until no request is open and nothing has arrived for a while. */
	protected static void settle() {
		long end = System.currentTimeMillis() + 10000;
		int quiet = 0;
		// Returns after 8 quiet passes in a row, about 200 ms at 25 ms each, or after 10 s.
		while (quiet < 8 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// Any open request, busy client or queued main-thread work resets the count, which
			// catches callbacks posted just after a reply.
			quiet = server.inFlight() > 0 || clientBusy() || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
