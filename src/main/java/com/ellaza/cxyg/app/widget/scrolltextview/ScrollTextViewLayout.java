/*
 * Rotates one-line notices in a ViewAnimator. setTextArray rebuilds one TextView per bean, colours
 * its start–end span, and restarts a timer that shows the next child every 3 seconds and reposts
 * itself. Attaching starts the timer and detaching stops it. The slide length comes from the
 * animationDuration attribute.
 */
package com.ellaza.cxyg.app.widget.scrolltextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.ellaza.cxyg.app.R;
import com.ellaza.cxyg.app.bean.ScrollTextBean;

import java.util.List;

/**
 * Shows one notice line at a time and scrolls the next one up every few seconds; the span
 * [start, end) of each text (the user name) is red.
 */
public class ScrollTextViewLayout extends ViewAnimator {
	/**
	 * Milliseconds each notice stays before the next one is shown.
	 */
	private static final int INTERVAL = 3000;
	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			showNext();
			postDelayed(this, INTERVAL);
		}
	};

	public ScrollTextViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.scrollText);
		// Defaults to 500 ms when the attribute is absent.
		int duration = a.getInt(R.styleable.scrollText_animationDuration, 500);
		a.recycle();
		// Values are fractions of the view's own height: the new line comes from one height below,
		// and the old line leaves to one height above.
		setInAnimation(slide(1, 0, duration));
		setOutAnimation(slide(0, -1, duration));
	}

	private static Animation slide(float from, float to, int duration) {
		Animation an = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
		an.setDuration(duration);
		return an;
	}

	public void setTextArray(List<ScrollTextBean> list) {
		removeAllViews();
		for (ScrollTextBean b : list) {
			SpannableString s = new SpannableString(b.getText());
			// Equal or reversed offsets leave the text uncoloured; start 0 and end 3 colour the
			// first three characters.
			if (b.getEnd() > b.getStart()) {
				s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.txt_red_color)), b.getStart(),
						b.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			TextView tv = new TextView(getContext());
			tv.setSingleLine();
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setTextSize(13);
			tv.setTextColor(getResources().getColor(R.color.txt_darkgray_color));
			tv.setText(s);
			addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// Restarts the wait, so the first new notice gets a full interval.
		roll(true);
	}

	private void roll(boolean on) {
		// Clearing first keeps at most one step pending, however often this is called.
		removeCallbacks(mNext);
		// With zero or one notice there is nothing to rotate, so no step is posted.
		if (on && getChildCount() > 1) {
			postDelayed(mNext, INTERVAL);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		roll(true);
	}

	@Override
	protected void onDetachedFromWindow() {
		roll(false);
		super.onDetachedFromWindow();
	}

	/** Index of the notice shown, -1 when there is none. */
	public int getPosition() {
		return getChildCount() == 0 ? -1 : getDisplayedChild();
	}
}
