/*
 * Runs the pull-to-refresh header and the load-more footer for an AbsListView. The owning view
 * passes its touches to onTouch, which grows the header as the user drags down at the top. On
 * release past the full header height, onTouch sets refreshing and calls onRefresh. This class is
 * also the list's scroll listener, and it calls onLoadMore when scrolling stops on the last
 * position. The host ends each phase with stopRefresh or stopLoadMore. Both scroll callbacks are
 * passed on to mScrollListener.
 */
package com.ellaza.cxyg.app.widget.xlistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;

/**
 * Pull-down refresh header and load-more footer shared by XListView and XGridView.
 */
class XPull implements AbsListView.OnScrollListener {
	final AbsListView mList;
	final LinearLayout mHeader;
	final View mFooter;
	XListView.IXListViewListener mListener;
	AbsListView.OnScrollListener mScrollListener;

	private final View mHeaderBox, mArrow, mProgress, mFootContent, mFootProgress;
	private final TextView mHint, mTime, mFootHint, mDaodi;
	private final int mHeaderHeight;
	private boolean mRefreshing, mLoadEnable, mLoading;
	// -1 until the host reports a row count, so hosts that never do still get the footer
	private int mItemNum = -1;
	/**
	 * -1 means no touch position is recorded yet; onTouch fills it from the next event.
	 */
	private float mLastY = -1;
	private ValueAnimator mAnim;

	XPull(AbsListView list) {
		mList = list;
		Context c = list.getContext();
		LayoutInflater inflater = LayoutInflater.from(c);
		mHeader = new LinearLayout(c);
		mHeaderBox = inflater.inflate(R.layout.xlistview_header, mHeader, false);
		// The content's fixed layout height is both the pull distance that arms a refresh and the
		// height held while refreshing.
		mHeaderHeight = mHeaderBox.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
		// the box is shown only as tall as it is pulled; it keeps its content at the bottom
		mHeader.addView(mHeaderBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mArrow = mHeaderBox.findViewById(R.id.xlistview_header_arrow);
		mProgress = mHeaderBox.findViewById(R.id.xlistview_header_progressbar);
		mHint = (TextView) mHeaderBox.findViewById(R.id.xlistview_header_hint_textview);
		mTime = (TextView) mHeaderBox.findViewById(R.id.xlistview_header_time);
		mFooter = inflater.inflate(R.layout.xlistview_footer, list, false);
		mFootContent = mFooter.findViewById(R.id.xlistview_footer_content);
		mFootProgress = mFooter.findViewById(R.id.xlistview_footer_progressbar);
		mFootHint = (TextView) mFooter.findViewById(R.id.xlistview_footer_hint_textview);
		mDaodi = (TextView) mFooter.findViewById(R.id.tv_daodi);
		mFootContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canLoad()) {
					startLoadMore();
				}
			}
		});
		// Loading starts disabled, so the footer content begins hidden.
		footVisibility();
	}

	private int headerHeight() {
		return mHeaderBox.getLayoutParams().height;
	}

	private void setHeaderHeight(int h) {
		// Negative heights clamp to 0, so pulling back up stops at a closed header.
		mHeaderBox.getLayoutParams().height = Math.max(0, h);
		mHeaderBox.requestLayout();
	}

	private void resetHeader() {
		if (mAnim != null) {
			// The running animation is cancelled so that two animations don't set the height at
			// once.
			mAnim.cancel();
		}
		// Ends at the full header height while a refresh runs, and otherwise collapses to 0.
		mAnim = ValueAnimator.ofInt(headerHeight(), mRefreshing ? mHeaderHeight : 0).setDuration(300);
		mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				setHeaderHeight((Integer) a.getAnimatedValue());
			}
		});
		mAnim.start();
	}

	/** 0 normal, 1 ready to release, 2 refreshing */
	private void headerState(int s) {
		mArrow.setVisibility(s == 2 ? View.INVISIBLE : View.VISIBLE);
		mArrow.setRotation(s == 1 ? 180 : 0);
		mProgress.setVisibility(s == 2 ? View.VISIBLE : View.INVISIBLE);
		mHint.setText(s == 0 ? R.string.xlistview_header_hint_normal
				: s == 1 ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_loading);
	}

	private void footState(boolean loading) {
		mFootProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		mFootHint.setText(loading ? R.string.xlistview_header_hint_loading : R.string.xlistview_footer_hint_normal);
		changed();
	}

	private void footVisibility() {
		// A count of -1 counts as non-zero, so only an explicit 0 hides the footer content.
		mFootContent.setVisibility(mLoadEnable && mItemNum != 0 ? View.VISIBLE : View.GONE);
		changed();
	}

	// XGridView draws its footer itself, so it has to hear of every change
	private void changed() {
		mList.requestLayout();
		mList.invalidate();
	}

	private boolean atTop() {
		View first = mList.getChildAt(0);
		// True only when position 0 is showing with its top not above the top padding; an empty
		// list counts as at the top.
		return mList.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= mList.getPaddingTop());
	}

	private boolean canLoad() {
		// A load needs a listener, loading enabled, no load or refresh running, and a row count
		// other than 0.
		return mListener != null && mLoadEnable && !mLoading && !mRefreshing && mItemNum != 0;
	}

	private void startLoadMore() {
		mLoading = true;
		footState(true);
		// the host may end the load inside onLoadMore, so the state is set first
		mListener.onLoadMore();
	}

	/** Called before the list's own onTouchEvent. */
	void onTouch(MotionEvent ev) {
		// Covers a gesture whose down was not seen here, so its first move gives dy 0 instead of a
		// jump.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Once the header is open, upward moves shrink it as well; without a listener, pulling
			// does nothing.
			if (mListener != null && atTop() && (headerHeight() > 0 || dy > 0)) {
				if (mAnim != null) {
					mAnim.cancel();
				}
				// Dragging is damped, so a 90 px finger move adds 50 px of header.
				setHeaderHeight(headerHeight() + (int) (dy / 1.8f));
				if (!mRefreshing) {
					headerState(headerHeight() > mHeaderHeight ? 1 : 0);
				}
				// Keeps the list pinned to its first row while the header grows.
				mList.setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (headerHeight() > 0) {
				// A refresh starts only when the header is released past its full height and no
				// refresh is running.
				boolean start = !mRefreshing && mListener != null && headerHeight() > mHeaderHeight;
				if (start) {
					mRefreshing = true;
					headerState(2);
				}
				resetHeader();
				if (start) {
					// Called after the refreshing state is set, so a host that stops the refresh
					// at once finds that state in place.
					mListener.onRefresh();
				}
			}
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		// Loads automatically once scrolling settles with the last position in view.
		if (state == SCROLL_STATE_IDLE && canLoad() && mList.getCount() > 0
				&& mList.getLastVisiblePosition() == mList.getCount() - 1) {
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, state);
		}
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, first, visible, total);
		}
	}

	void setPullLoadEnable(boolean enable) {
		mLoadEnable = enable;
		// Resets the footer to its normal hint unless a load is still running.
		if (enable && !mLoading) {
			footState(false);
		}
		footVisibility();
	}

	void setItemNum(int num) {
		mItemNum = num;
		footVisibility();
	}

	void bottomVisible(boolean visible, int text) {
		mDaodi.setText(text);
		mDaodi.setVisibility(visible ? View.VISIBLE : View.GONE);
		changed();
	}

	void fisrtRefresh() {
		if (mAnim != null) {
			mAnim.cancel();
		}
		mRefreshing = true;
		headerState(2);
		// Sets the height directly, with no animation and no call to onRefresh; stopRefresh later
		// collapses the header.
		setHeaderHeight(mHeaderHeight);
	}

	void stopRefresh() {
		// Does nothing once the refresh has already ended.
		if (mRefreshing) {
			mRefreshing = false;
			headerState(0);
			resetHeader();
		}
	}

	void stopLoadMore() {
		// Does nothing when no load is running.
		if (mLoading) {
			mLoading = false;
			footState(false);
		}
	}

	void setRefreshTime(String time) {
		mTime.setText(time);
	}
}
