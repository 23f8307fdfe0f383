package com.ellaza.cxyg.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ellaza.cxyg.app.BaseActivity;
import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.constants.AppConfig;
import com.ellaza.cxyg.app.util.DateTimeUtil;
import com.ellaza.cxyg.app.util.RemindUtil;
import com.ellaza.cxyg.app.widget.xlistview.XGridView;
import com.ellaza.cxyg.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * Base of the app's fragments: mContext from onAttach, lookups in the fragment's view, the nav bar
 * of nav_1 and the empty view's helpers (shared with BaseActivity).
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Set in onAttach, so it is null before the fragment is attached.
	 */
	protected Context mContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	protected abstract void initViews();

	protected abstract void initDatas();

	/**
	 * getView() is null until onCreateView returns, so call this only after that.
	 */
	protected View findViewById(int id) {
		return getView().findViewById(id);
	}

	/** Nav_left gets no click here; a fragment that shows it wires it (HomeFragment). */
	protected void initNav(boolean leftBtnIsShow, String title) {
		((TextView) findViewById(R.id.Nav_title)).setText(title);
		// INVISIBLE rather than GONE, so the bar keeps the left slot's space.
		findViewById(R.id.Nav_left).setVisibility(leftBtnIsShow ? View.VISIBLE : View.INVISIBLE);
	}

	/** The right button (text and/or image, 0 = none) calls rightNavBack(). */
	protected void initNav(boolean leftBtnIsShow, boolean rightBtnIsShow, String title, String rightText,
			int rightImgRes) {
		initNav(leftBtnIsShow, title);
		((TextView) findViewById(R.id.tv_info)).setText(rightText);
		ImageView img = (ImageView) findViewById(R.id.tv_info_img);
		// With 0 the image keeps the visibility the layout gives it.
		if (rightImgRes != 0) {
			img.setImageResource(rightImgRes);
			img.setVisibility(View.VISIBLE);
		}
		View right = findViewById(R.id.Nav_right_function);
		right.setVisibility(rightBtnIsShow ? View.VISIBLE : View.GONE);
		// Wired even when hidden; a hidden view takes no taps.
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rightNavBack();
			}
		});
	}

	/**
	 * Does nothing unless a subclass overrides it.
	 */
	protected void rightNavBack() {
	}

	protected void loginAgain() {
		RemindUtil.loginAgain(mContext);
	}

	protected void goShopping(View root) {
		BaseActivity.goShopping(mContext, root);
	}

	protected void doguess(View root) {
		BaseActivity.doguess(mContext, root);
	}

	protected void goneGuess(View root) {
		root.findViewById(R.id.layout_guessShop).setVisibility(View.GONE);
	}

	/**
	 * Ends the refresh or load-more the list started. Any type other than ON_REFRESH and
	 * ON_FIRST_REFRESH counts as load-more and leaves the shown refresh time unchanged.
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

	/**
	 * Same rules as the XListView form.
	 */
	public void onComplete(XGridView listview, int type) {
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

	/** A JSON array of flat objects as string maps, each with its 1-based "rank". */
	protected static List<HashMap<String, String>> rows(String json) {
		List<HashMap<String, String>> rows = new Gson().fromJson(json,
				new TypeToken<List<HashMap<String, String>>>() {
				}.getType());
		for (int i = 0; i < rows.size(); i++) {
			// Overwrites any "rank" the JSON carried; the third element gets "3".
			rows.get(i).put("rank", String.valueOf(i + 1));
		}
		return rows;
	}

	/** Binds row maps to a row layout; an ImageView gets its value loaded as an image URL. */
	protected SimpleAdapter rowsAdapter(List<HashMap<String, String>> rows, int layout, String[] from, int[] to) {
		SimpleAdapter adapter = new SimpleAdapter(mContext, rows, layout, from, to);
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String text) {
				// false hands other views back to SimpleAdapter's own binding.
				if (!(view instanceof ImageView)) {
					return false;
				}
				ImageLoader.getInstance().displayImage(text, (ImageView) view);
				return true;
			}
		});
		return adapter;
	}
}
