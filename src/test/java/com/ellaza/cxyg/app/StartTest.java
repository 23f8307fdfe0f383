/*
 * Runs the app's launch flow with AppTestCase's server and helpers. The first test stubs the
 * startup and home endpoints and calls MyApp.onCreate again. It then walks splash, guide and main
 * by passing each started intent to start(), and checks the guide's indicator dots and the home
 * texts gathered by shown(). The second test launches twice and checks that the second splash
 * hands over to MainActivity with no extras. start builds an activity from its intent's component
 * and settles. shown flattens visible TextView texts, adding a "|" after each one.
 */
package com.ellaza.cxyg.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.cxyg.app.activity.SlideActivity;
import com.ellaza.cxyg.app.activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app from its launcher: splash, guide pages on a first launch, the home tab with the server's data. */
@Config(qualifiers = "w360dp-h780dp")
public class StartTest extends AppTestCase {

	@Test
	public void aFirstLaunchGoesThroughTheGuidePagesToTheHomeWithTheServersData() {
		// Every reply is registered before onCreate and the launch, so requests made during
		// startup find them.
		server.reply("app/mobile/prompt", ok("{\"announcement\":\"1\",\"newlottery\":\"0\",\"hongbao_money\":\"0\"}"));
		server.reply("app/mobile/getURL", ok("\"\""));
		server.reply("app/mobile/slides", ok("[{\"img\":\"\",\"title\":\"新年好礼\",\"type\":\"3\",\"val\":\"101\"},{\"img\":\"\",\"title\":\"送红包\",\"type\":\"1\",\"val\":\"http://a\"}]"));
		server.reply("app/mobile/xmdb_column", ok("[{\"cateid\":\"1\",\"thumb\":\"\",\"title\":\"手机数码\",\"type\":\"1\"},{\"cateid\":\"2\",\"thumb\":\"\",\"title\":\"家用电器\",\"type\":\"2\"}]"));
		server.reply("app/mobile/notice", ok("[{\"id\":\"101\",\"qishu\":\"12\",\"title\":\"智能手机\",\"username\":\"小王\"}]"));
		// Two goods built by shop(), each with zongrenshu 2000; that value is checked later as
		// "总需：2000".
		server.reply("app/mobile/glist", "{\"code\":200,\"count\":\"2\",\"data\":[" + shop("101", "智能手机") + "," + shop("102", "电饭煲") + "]}");
		Application app = RuntimeEnvironment.getApplication();
		((MyApp) app).onCreate();
		settle();
		Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		assertTrue(splash instanceof SplashActivity);
		assertNotNull(server.last("app/mobile/getURL"));
		// Right after the splash opens, nothing has been started yet; the next screen comes only
		// after the 2000 ms of looper time that follows.
		assertNull(next(splash));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(splash.isFinishing());
		Activity guide = start(next(splash));
		assertTrue(guide instanceof SlideActivity);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		ViewGroup dots = (ViewGroup) guide.findViewById(R.id.contanierIndicator);
		// Three dots, one for each guide page. Setting items 1 and then 2 leaves the pager on the
		// last page.
		assertEquals(3, dots.getChildCount());
		pager.setCurrentItem(1);
		pager.setCurrentItem(2);
		settle();
		// With page 2 current, the third dot has the selected drawable and the first dot keeps the
		// unselected one.
		assertEquals(R.drawable.img_select_icon, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.img_unselect_icon, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		// Clicks the pager's clickable children, the same way Start does on the last page.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).hasOnClickListeners())
				pager.getChildAt(i).performClick();
		Activity main = start(next(guide));
		assertTrue(main instanceof MainActivity && guide.isFinishing());
		String shown = shown(main.getWindow().getDecorView());
		// Each text is followed by "|", so "手机数码|家用电器|" checks that the two column titles appear
		// next to each other, in that order.
		assertTrue(shown, shown.contains("诚信易购|") && shown.contains("手机数码|家用电器|"));
		// Built from the notice reply: username 小王, qishu 12, title 智能手机.
		assertTrue(shown, shown.contains("恭喜小王获得[第12期]智能手机|"));
		assertTrue(shown, shown.contains("智能手机|") && shown.contains("电饭煲|") && shown.contains("总需：2000|"));
		ViewPager ads = (ViewPager) main.findViewById(R.id.xlistview).findViewById(R.id.viewpager);
		// Integer division: any count from 2000 to 2999 passes, for example 2 slides repeated 1000
		// times.
		assertEquals(2, ads.getAdapter().getCount() / 1000);
	}

	@Test
	public void aLaterLaunchGoesStraightToTheMainScreen() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The first launch is run through its 2000 ms splash wait, so the second launch comes
		// after a completed one.
		start(launch);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Activity again = start(launch);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Intent next = next(again);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// No extras on the intent to MainActivity.
		assertNull(next.getExtras());
	}

	/**
	 * Only id and title vary between goods. The counts 2000 and 500, the price and the limit are
	 * the same for every entry.
	 */
	private static String shop(String id, String title) {
		return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"thumb\":\"\",\"zongrenshu\":\"2000\",\"canyurenshu\":\"500\",\"yunjiage\":\"1\",\"xiangou\":\"0\"}";
	}

	/**
	 * Same as Start.open, but without printing. The intent must name a component.
	 */
	private static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity a = Robolectric.buildActivity(type, intent).setup().get();
			settle();
			return a;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String shown(View v) {
		// A hidden view and its subtree add nothing. Unlike Start.collect, blank texts and
		// zero-height views are not skipped here.
		String s = v.isShown() && v instanceof TextView ? ((TextView) v).getText() + "|" : "";
		for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			s += shown(((ViewGroup) v).getChildAt(i));
		return s;
	}
}
