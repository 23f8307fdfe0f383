/*
 * Adds a 40 dp ImageView showing the given drawable to the activity's decor view. It animates the
 * image from the start point to endView's window position and removes it once the animation ends.
 * A null argument makes the call do nothing.
 */
package com.ellaza.cxyg.app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * "Fly to cart": a copy of the product image moves from startLoc to endView over the window.
 * Purely visual; callers write the cart themselves.
 */
public class AddCartAnimationUtil {

	public static void doAnim(Context ctx, Drawable drawable, int[] startLoc, View endView, Activity activity) {
		if (drawable == null || startLoc == null || endView == null || activity == null) {
			return;
		}
		final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
		final ImageView iv = new ImageView(ctx);
		iv.setImageDrawable(drawable);
		int size = ScreenUtil.getPixel(ctx, 40);
		// The view is added with no offset, so it sits at the decor's top-left and the
		// translations below act as absolute window positions.
		root.addView(iv, new FrameLayout.LayoutParams(size, size));
		int[] endLoc = new int[2];
		endView.getLocationInWindow(endLoc);
		TranslateAnimation x = new TranslateAnimation(startLoc[0], endLoc[0], 0, 0);
		x.setInterpolator(new LinearInterpolator());
		// X moves at a constant rate while Y speeds up, which curves the path. For example, from
		// (100, 900) to (600, 80), at mid-time the image has covered half the horizontal distance
		// but a quarter of the vertical.
		TranslateAnimation y = new TranslateAnimation(0, 0, startLoc[1], endLoc[1]);
		y.setInterpolator(new AccelerateInterpolator());
		// Passing false lets each child keep its own interpolator. fillAfter holds the image at
		// endView until it is removed.
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(x);
		set.addAnimation(y);
		set.setDuration(800);
		set.setFillAfter(true);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Removing a view inside the draw pass is not allowed; do it afterwards.
				root.post(new Runnable() {
					@Override
					public void run() {
						root.removeView(iv);
					}
				});
			}
		});
		iv.startAnimation(set);
	}
}
