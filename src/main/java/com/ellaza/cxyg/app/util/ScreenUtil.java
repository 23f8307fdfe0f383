package com.ellaza.cxyg.app.util;

import android.content.Context;

/**
 * Screen size and dp conversion, from the display metrics of any context.
 */
public class ScreenUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getPixel(Context context, int dp) {
		return dip2px(context, dp);
	}

	/**
	 * Rounds to nearest for positive dp: 15 dp at density 1.5 is 22.5, plus 0.5 gives 23.
	 */
	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
