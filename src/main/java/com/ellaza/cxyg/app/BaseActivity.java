/*
 * Supplies the shared behaviour of the app's screens. One listener routes clicks on the nav bar's
 * left, info, more and refresh views to hooks that subclasses can override. It also builds intents
 * that bring MainActivity forward on a given tab, and fills the empty view's button and the
 * guess-you-like block. Subclasses must call super.onCreate first so mContext is set, then call an
 * initNav variant after setContentView, because each variant looks up nav views by id in the
 * current layout. The static helpers take a Context and a root view so that fragments can reuse
 * them.
 */
package com.ellaza.cxyg.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellaza.cxyg.app.bean.HomeShopBean;
import com.ellaza.cxyg.app.constants.AppCode;
import com.ellaza.cxyg.app.constants.AppConfig;
import com.ellaza.cxyg.app.constants.AppIntent;
import com.ellaza.cxyg.app.net.AsyncHttpClientUtil;
import com.ellaza.cxyg.app.net.DefaultAsyncCallbackShare;
import com.ellaza.cxyg.app.util.DateTimeUtil;
import com.ellaza.cxyg.app.util.RemindUtil;
import com.ellaza.cxyg.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the app's screens: the nav bar of nav_1 / nav_new_5, the empty view's helpers and
 * the main-tab shortcuts.
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Set to this activity in onCreate; the nav hooks and helpers below read it, so none of them
	 * may run before super.onCreate.
	 */
	protected Context mContext;

	/**
	 * One listener serves every nav view and dispatches by view id, so a view reaches its hook
	 * only after initNav or navButton has attached this listener to it.
	 */
	private final View.OnClickListener navClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.Nav_left:
				leftNavBack();
				break;
			case R.id.tv_info:
				RightFunction();
				break;
			case R.id.Nav_more:
				NavMoreBtn();
				break;
			case R.id.Nav_refresh:
				NavRefresh();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	/**
	 * Subclasses call these from their own onCreate; the base class never invokes them.
	 */
	protected abstract void initViews();

	protected abstract void initDatas();

	protected void initNav(String title) {
		initNav(true, title);
	}

	/**
	 * A hidden left button becomes INVISIBLE rather than GONE, so it keeps its space; it gets no
	 * listener in that case.
	 */
	protected void initNav(boolean leftBtnIsShow, String title) {
		setNavTitle(title);
		View left = findViewById(R.id.Nav_left);
		if (leftBtnIsShow) {
			left.setOnClickListener(navClick);
		}
		left.setVisibility(leftBtnIsShow ? View.VISIBLE : View.INVISIBLE);
	}

	protected void initNav(boolean leftBtnIsShow, String title, String rightText) {
		initNav(leftBtnIsShow, title);
		((TextView) navButton(R.id.tv_info)).setText(rightText);
	}

	/** Every caller passes type 0: the bar with the "more" button. */
	protected void initNav(int type, String title) {
		// The type argument is not read here; every call shows and wires Nav_more.
		initNav(title);
		navButton(R.id.Nav_more);
	}

	protected void initNav2(String title) {
		initNav(title);
		navButton(R.id.Nav_refresh);
	}

	/** The overlay bar of nav_new_5; callers fade it themselves. */
	protected void initNav3(String title) {
		// Same as initNav(title): a back button and a title only.
		initNav(title);
	}

	protected void initNav4(String title) {
		initNav(title);
	}

	/** The caller wires the cart group's click and badge itself. */
	protected void initNavCar(String title) {
		initNav(title);
		// Unlike navButton, this attaches no listener, and navClick has no case for Nav_car.
		findViewById(R.id.Nav_car).setVisibility(View.VISIBLE);
	}

	protected void setNavTitle(String title) {
		((TextView) findViewById(R.id.Nav_title)).setText(title);
	}

	/**
	 * Shows an optional nav view and routes its clicks through navClick; the cast-free lookup
	 * still throws a NullPointerException if the current layout lacks the id.
	 */
	private View navButton(int id) {
		View v = findViewById(id);
		v.setVisibility(View.VISIBLE);
		v.setOnClickListener(navClick);
		return v;
	}

	protected void leftNavBack() {
		// The default back action only closes this screen; subclasses override it to add steps.
		finish();
	}

	/**
	 * Empty hooks; a subclass overrides the ones whose buttons it shows.
	 */
	protected void RightFunction() {
	}

	protected void NavMoreBtn() {
	}

	protected void NavRefresh() {
	}

	protected void NavCar() {
		// Opens tab index 3 of MainActivity; NavHome below uses 0.
		startActivity(mainTab(mContext, 3));
	}

	protected void NavHome() {
		startActivity(mainTab(mContext, 0));
	}

	protected void goShopping() {
		// Searches the whole window for the button, so it works with whatever layout is set.
		goShopping(mContext, getWindow().getDecorView());
	}

	protected void doguess() {
		doguess(mContext, getWindow().getDecorView());
	}

	/** Drops the stored login and opens LoginActivity; this screen stays open. */
	protected void loginAgain() {
		RemindUtil.loginAgain(mContext);
	}

	protected void collapseSoftInputMethod(View v) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Ends the pull state that matches the request type. A refresh stops the header and a first
	 * refresh calls updateBack. Any other type, such as a load-more, stops the footer and returns
	 * early, so only the two refresh kinds update the shown refresh time.
	 */
	public void onComplete(XListView listview, int type) {
		if (type == AppConfig.ON_REFRESH) {
			listview.stopRefresh();
		} else if (type == AppConfig.ON_FIRST_REFRESH) {
			listview.updateBack();
		} else {
			listview.stopLoadMore();
			return;
		}
		listview.setRefreshTime(DateTimeUtil.getCurrentTime());
	}

	/** MainActivity brought forward on the given tab (read from KEY_ACTION in onNewIntent). */
	private static Intent mainTab(Context ctx, int tab) {
		Intent intent = AppIntent.getMainActivity(ctx);
		intent.putExtra(MainActivity.KEY_ACTION, tab);
		// CLEAR_TOP combined with SINGLE_TOP closes the activities above an existing MainActivity
		// and hands it this intent through onNewIntent instead of creating a new instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}

	/** The empty view's button inside root opens the home tab. Shared with BaseFragment. */
	public static void goShopping(final Context ctx, View root) {
		root.findViewById(R.id.view_empty_txt_goingShop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ctx.startActivity(mainTab(ctx, 0));
			}
		});
	}

	/**
	 * Loads the "猜你喜欢" items into the block layout_guessShop inside root and shows it; does
	 * nothing when root has no such block. Shared with BaseFragment.
	 */
	public static void doguess(final Context ctx, View root) {
		// A null root, or a root without the block, ends the call before any request is sent.
		final View block = root == null ? null : root.findViewById(R.id.layout_guessShop);
		if (block == null) {
			return;
		}
		AsyncHttpClientUtil.getInstance(ctx).LoadGuess(new DefaultAsyncCallbackShare(ctx) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					// A non-success code leaves the block as it was, neither emptied nor hidden.
					if (json.getInt("code") != AppCode.CODE_SUCCESS) {
						return;
					}
					List<HomeShopBean> data = new Gson().fromJson(json.getString("data"),
							new TypeToken<List<HomeShopBean>>() {
							}.getType());
					ViewGroup list = (ViewGroup) block.findViewById(R.id.layout_guess_list);
					// Cleared first so that a repeated call replaces the items instead of
					// appending to them.
					list.removeAllViews();
					for (final HomeShopBean b : data) {
						// Inflated with the list as parent but not attached, so layout params come
						// from the list and addView below attaches the item once.
						View item = LayoutInflater.from(ctx).inflate(R.layout.view_guess_shop_item, list, false);
						// The progress bar below shows participants as a whole percentage of the
						// total: 37 of 120 gives 3700 / 120 = 30, because integer division drops
						// the fraction.
						ImageLoader.getInstance().displayImage(b.getThumb(),
								(ImageView) item.findViewById(R.id.home_guessShop_item_img));
						((TextView) item.findViewById(R.id.home_guessShop_item_title)).setText(b.getTitle());
						((ProgressBar) item.findViewById(R.id.guess_item_progressbar)).setProgress(
								Integer.parseInt(b.getCanyurenshu()) * 100 / Integer.parseInt(b.getZongrenshu()));
						// Same marks as the shop lists: ten-yuan items, then limited ones.
						View mark = item.findViewById(R.id.home_guessShop_item_mark);
						// A yunjiage of "10" wins over any xiangou value; only items that match
						// neither rule lose the mark and its space (GONE).
						if ("10".equals(b.getYunjiage())) {
							mark.setBackgroundResource(R.drawable.icon_mark);
						} else if (b.getXiangou() != null && !"0".equals(b.getXiangou())) {
							mark.setBackgroundResource(R.drawable.icon_mark2);
						} else {
							mark.setVisibility(View.GONE);
						}
						// b is final for each item, so each click opens the details of its own
						// item's id.
						item.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = AppIntent.getShopDetailsActivity(ctx);
								intent.putExtra("SHOP_ID", b.getId());
								ctx.startActivity(intent);
							}
						});
						list.addView(item);
					}
					// The block is shown only after a successful reply with at least one item; an
					// empty list hides it.
					block.setVisibility(data.isEmpty() ? View.GONE : View.VISIBLE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
