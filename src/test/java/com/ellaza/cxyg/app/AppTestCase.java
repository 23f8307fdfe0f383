package com.ellaza.cxyg.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/** Runs a test against the shop-server stand-in, and plays the phone's part for its replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected static final ShopServer server = startServer();

	private static ShopServer startServer() {
		try {
			ShopServer s = new ShopServer(null);
			System.setProperty("shop.server", s.url());
			return s;
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Before
	public void resetServer() {
		settle();
		server.clear();
	}

	/** Idles the main looper until done holds (10 s at most), then settles. */
	protected static void await(java.util.function.BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
			settle();
	}

	/** Idles the main looper until no request is open and nothing has arrived for a while. */
	protected static void settle() {
		long end = System.currentTimeMillis() + 10000;
		int quiet = 0;
		while (quiet < 8 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = server.inFlight() > 0 || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
