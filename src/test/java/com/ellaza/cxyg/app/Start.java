/*
 * Drives the app from its launch intent until MainActivity is showing, or for at most eight steps,
 * against a ShopServer that reads stubs/server/data and whose URL is placed in the "shop.server"
 * system property. Each step opens an activity the current screen has started, if there is one.
 * Otherwise it moves the first ViewPager found forward one page, and on the pager's last page it
 * clicks the pager's clickable children. After every step phone() lets the main looper run. open()
 * and each page advance print the texts shown on screen. The static server is created by
 * startServer and stopped at the end of start.
 */
package com.ellaza.cxyg.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;

/**
 * The README's start: the app against the shop-server stand-in on stubs/server/data, from its launcher.
 * It plays the phone's part (time passes, started screens open, guide pages are swiped and tapped) and
 * prints each screen it reaches, on a phone of 360 x 780 dp. The normal test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class Start {

	/**
	 * Created once, before any test in the class runs, and stopped by start when its loop ends.
	 */
	private static ShopServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new ShopServer(new File("stubs/server/data"));
		// Set before start builds any activity, so the property already exists when the launched
		// screens run.
		System.setProperty("shop.server", server.url());
	}

	@Test
	public void start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity shown = open(launch);
		// The cap of 8 steps ends the loop on a screen that starts nothing and has no pager, so
		// the test cannot spin forever.
		for (int step = 0; step < 8 && !(shown instanceof MainActivity); step++) {
			// Once an intent is returned here it is taken off the list, so each started screen is
			// opened only once.
			Intent next = shadowOf(shown).getNextStartedActivity();
			if (next != null) {
				shown = open(next);
				continue;
			}
			ViewPager pager = find(shown.getWindow().getDecorView(), ViewPager.class);
			// Moves forward while the pager is not yet on its last page. With 3 pages, the first
			// two steps show items 1 and 2, and the third step goes to the click branch.
			if (pager != null && pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
				pager.setCurrentItem(pager.getCurrentItem() + 1, false);
				print(shown);
			} else if (pager != null) {
				// Clicks only the pager's direct children that have click listeners; whatever they
				// start is picked up by the next step.
				for (int i = 0; i < pager.getChildCount(); i++)
					if (pager.getChildAt(i).hasOnClickListeners())
						pager.getChildAt(i).performClick();
			}
			// Runs after every branch, including when no pager is found, so work that is posted
			// late can still start the next screen.
			phone();
		}
		server.stop();
	}

	/**
	 * Needs an intent with an explicit component. The named class is built with the intent and
	 * taken through setup(), then time passes before the screen is printed.
	 */
	private static Activity open(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			phone();
			print(activity);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lets the replies arrive and a few seconds pass. */
	private static void phone() {
		// Each of the 40 rounds gives 100 ms of looper time, 4 s in all. The 25 ms real sleep per
		// round adds about 1 s of wall time for work running off the main thread.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static void print(Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("== " + activity.getClass().getSimpleName());
		System.out.println(String.join(" | ", texts));
	}

	private static void collect(View view, List<String> texts) {
		// A hidden or zero-height view is skipped along with everything under it.
		if (!view.isShown() || view.getHeight() == 0)
			return;
		// Blank texts are left out, and newlines become spaces so each screen prints on one line.
		if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0)
			texts.add(((TextView) view).getText().toString().trim().replace('\n', ' '));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	/**
	 * Searches depth-first, checking the view itself before its children. Returns the first match,
	 * or null if none is found.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}
}
