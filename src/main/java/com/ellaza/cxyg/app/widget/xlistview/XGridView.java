package com.ellaza.cxyg.app.widget.xlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ellaza.cxyg.app.R;

/**
 * GridView with pull-to-refresh and load-more. A grid cannot hold header rows, so the refresh
 * header and the views given to addHeaderView live in getHeadView(), which the host lays over the
 * grid's top: the grid keeps the head's height free above its first row and moves the head up as
 * that row scrolls away. The footer is drawn below the last row, in the grid's bottom padding.
 */
public class XGridView extends GridView {
	private final XPull mPull;
	private final LinearLayout mHead;

	public XGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPull = new XPull(this);
		mHead = new LinearLayout(context);
		mHead.setOrientation(LinearLayout.VERTICAL);
		mHead.addView(mPull.mHeader, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setClipToPadding(false);
		super.setOnScrollListener(mPull);
		mHead.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
				if (b - t != getPaddingTop()) {
					setPadding(getPaddingLeft(), b - t, getPaddingRight(), getPaddingBottom());
				}
			}
		});
	}

	public View getHeadView() {
		return mHead;
	}

	/** Appends v to the head; header views come with AbsListView params, so only the height is kept. */
	public void addHeaderView(View v) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		mHead.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height));
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mPull.mScrollListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isEnabled()) {
			mPull.onTouch(ev);
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View f = mPull.mFooter;
		f.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		if (f.getMeasuredHeight() != getPaddingBottom()) {
			setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), f.getMeasuredHeight());
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		int h = getPaddingTop();
		if (getFirstVisiblePosition() > 0) {
			mHead.setTranslationY(-h);
		} else if (getChildCount() > 0) {
			mHead.setTranslationY(Math.max(getChildAt(0).getTop() - h, -h));
		} else {
			mHead.setTranslationY(0);
		}
		super.dispatchDraw(canvas);
		int n = getChildCount();
		if (n > 0 && getLastVisiblePosition() == getCount() - 1) {
			View f = mPull.mFooter;
			f.layout(0, 0, getWidth(), f.getMeasuredHeight());
			canvas.save();
			canvas.translate(0, getChildAt(n - 1).getBottom());
			f.draw(canvas);
			canvas.restore();
		}
	}

	public void setXGridViewListener(XGridViewListener l) {
		mPull.mListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		mPull.setPullLoadEnable(enable);
	}

	public void stopRefresh() {
		mPull.stopRefresh();
	}

	public void updateBack() {
		mPull.stopRefresh();
	}

	public void stopLoadMore() {
		mPull.stopLoadMore();
	}

	public void setRefreshTime(String time) {
		mPull.setRefreshTime(time);
	}

	public void fisrtRefresh() {
		mPull.fisrtRefresh();
	}

	public void BottomVisible(boolean visible) {
		mPull.bottomVisible(visible, R.string.xlistview_footer_hint_bottom);
	}

	public void BottomVisible22(boolean visible) {
		mPull.bottomVisible(visible, R.string.xlistview_footer_hint_listbootom);
	}

	public void setXGridViewItemNum(int num) {
		mPull.setItemNum(num);
	}

	public interface XGridViewListener extends XListView.IXListViewListener {
	}
}
