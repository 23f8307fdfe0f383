/*
 * Wraps a wheel image and a cursor image from view_lottery. A click on the enabled cursor calls
 * cursorClick. The host then sets an angle and calls start, which turns the wheel from 0 to that
 * angle over 4 seconds and reports the angle through lottery when the spin ends.
 */
package com.ellaza.cxyg.app.widget.lottery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellaza.cxyg.app.R;

/**
 * Lottery wheel with a pointer in its middle: a click on the pointer asks the host to play, and
 * start() spins the wheel from 0 to the angle the host set, slowing down to a stop.
 */
public class LotteryRotateView extends RelativeLayout {
	private final ImageView mRotate, mCursor;
	private LotteryListener mListener;
	private float mAngle;

	public LotteryRotateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.view_lottery, this);
		mRotate = (ImageView) findViewById(R.id.ImageView_rotate);
		mCursor = (ImageView) findViewById(R.id.ImageView_cursor);
		mCursor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// setCursorImgEnable(false) keeps clicks from reaching the listener.
				if (v.isEnabled() && mListener != null) {
					mListener.cursorClick();
				}
			}
		});
	}

	public void setLotteryImg(int resId) {
		mRotate.setImageResource(resId);
	}

	public void setCursorImg(int resId) {
		mCursor.setImageResource(resId);
	}

	public void setCursorImgEnable(boolean enable) {
		mCursor.setEnabled(enable);
	}

	public void setAngle(float angle) {
		mAngle = angle;
	}

	public void setLotteryListener(LotteryListener l) {
		mListener = l;
	}

	public void start() {
		// Captured now so the end callback reports this spin's angle even if setAngle is called
		// during it.
		final float angle = mAngle;
		// Each spin restarts from 0 degrees, so setAngle(1845) turns five full times and stops at
		// 45.
		ObjectAnimator an = ObjectAnimator.ofFloat(mRotate, View.ROTATION, 0, angle);
		an.setDuration(4000);
		an.setInterpolator(new DecelerateInterpolator());
		an.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (mListener != null) {
					mListener.lottery(angle);
				}
			}
		});
		an.start();
	}

	public interface LotteryListener {
		void lottery(float totalAngle);

		void cursorClick();
	}
}
