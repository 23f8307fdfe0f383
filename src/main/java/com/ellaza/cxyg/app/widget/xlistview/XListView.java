package com.ellaza.cxyg.app.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ellaza.cxyg.app.R;

/**
 * ListView with a pull-to-refresh header at position 0 and a load-more footer.
 */
public class XListView extends ListView {
	private final XPull mPull;
	private boolean mFooterAdded;
	private View mLphaView;
	private int mViewNormalHeight;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPull = new XPull(this);
		// The header is added before any adapter, at position 0, and is not selectable.
		addHeaderView(mPull.mHeader, null, false);
		super.setOnScrollListener(mPull);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Added only once, however often an adapter is set.
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mPull.mFooter, null, false);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// The host's listener goes to mPull, which forwards, so mPull stays the list's own
		// listener.
		mPull.mScrollListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isEnabled()) {
			mPull.onTouch(ev);
		}
		return super.onTouchEvent(ev);
	}

	// AbsListView calls this on every scroll of its rows
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mLphaView == null) {
			return;
		}
		// the alpha view fades in as the row at position 1 (the banner) scrolls away
		int first = getFirstVisiblePosition();
		// The banner is position 1. When first is 0 it is child 1, when first is 1 it is child 0.
		View banner = first <= 1 ? getChildAt(1 - first) : null;
		// A set mViewNormalHeight overrides the banner's own height.
		int h = mViewNormalHeight > 0 ? mViewNormalHeight : banner == null ? 0 : banner.getHeight();
		// A banner 300 tall with its top at -150 gives 0.5. Past position 1 the view is fully
		// opaque.
		float alpha = first > 1 ? 1 : banner == null || h <= 0 ? 0 : -banner.getTop() / (float) h;
		mLphaView.setAlpha(Math.max(0, Math.min(1, alpha)));
	}

	public void setXListViewListener(IXListViewListener l) {
		mPull.mListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		mPull.setPullLoadEnable(enable);
	}

	public void stopRefresh() {
		mPull.stopRefresh();
	}

	/** Ends the header shown by fisrtRefresh; nothing when it is not showing. */
	public void updateBack() {
		mPull.stopRefresh();
	}

	public void stopLoadMore() {
		mPull.stopLoadMore();
	}

	public void setRefreshTime(String time) {
		mPull.setRefreshTime(time);
	}

	/** Shows the header refreshing without calling onRefresh: the host loads by itself. */
	public void fisrtRefresh() {
		mPull.fisrtRefresh();
	}

	/** The "all loaded" marker under the last row. */
	public void BottomVisible(boolean visible) {
		mPull.bottomVisible(visible, R.string.xlistview_footer_hint_bottom);
	}

	/** The "no more data" marker under the last row. */
	public void BottomVisible22(boolean visible) {
		mPull.bottomVisible(visible, R.string.xlistview_footer_hint_listbootom);
	}

	/** With 0 data rows the footer hides its load-more hint. */
	public void setxListViewItemNum(int num) {
		mPull.setItemNum(num);
	}

	public void setLphaView(View view) {
		mLphaView = view;
	}

	public int getViewNormalHeight() {
		return mViewNormalHeight;
	}

	public void setViewNormalHeight(int height) {
		mViewNormalHeight = height;
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public interface OnXScrollListener extends OnScrollListener {
		void onXScrolling(View view);
	}
}
