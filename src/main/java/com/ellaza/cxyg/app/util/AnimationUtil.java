package com.ellaza.cxyg.app.util;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ellaza.cxyg.app.R;

/**
 * Visibility helpers that accept a null view and then do nothing.
 */
public class AnimationUtil {

	/** Shows or hides an empty / no-internet container; v may be null. */
	public static void toggleEmptyView(View v, boolean show) {
		if (v != null) {
			v.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/** Slides a drop-down panel in or out. */
	public static void toggleView(View v, boolean show) {
		// Each call starts a new animation, replacing one still running.
		if (v == null) {
			return;
		}
		// A view with a running animation is still drawn after GONE, so the slide-out shows.
		v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), show ? R.anim.push_up_in : R.anim.push_up_out));
		v.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
