/*
 * Slides its top child left over the menu child. onInterceptTouchEvent records the down point and
 * claims the gesture once it turns sideways. onTouchEvent then moves the top child within the
 * menu's width and, on release, animates it fully open or closed.
 */
package com.ellaza.cxyg.app.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Row that slides left to uncover a menu. Child 0 is the menu (right-aligned, behind), the last
 * child is the row content on top of it.
 */
public class SwipeLayout extends FrameLayout {
	private final int mSlop;
	private float mDownX, mDownY, mStartX;
	private boolean mDragging;

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private View front() {
		return getChildAt(getChildCount() - 1);
	}

	private int menuWidth() {
		return getChildAt(0).getWidth();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mStartX = front().getTranslationX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// The move must pass the touch slop and be more sideways than vertical, so vertical
			// drags stay with the scrolling parent.
			if (!mDragging && Math.abs(dx) > mSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mDragging = true;
				// keep the list from scrolling while the row slides
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A down that no child consumes arrives here directly, so the start point is recorded
			// the same way.
			onInterceptTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// Clamped to [-menu width, 0]: with a 200 px menu, a closed start and a 300 px drag to
			// the left, the row stops at -200.
			front().setTranslationX(Math.max(-menuWidth(), Math.min(0, mStartX + ev.getX() - mDownX)));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			// Snaps open past half the menu: at -120 of 200 it opens, and at -80 it closes.
			front().animate().translationX(front().getTranslationX() < -menuWidth() / 2 ? -menuWidth() : 0);
			break;
		}
		return true;
	}

	public void close() {
		front().animate().translationX(0);
	}
}
