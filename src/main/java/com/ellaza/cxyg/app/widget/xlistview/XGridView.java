package com.ellaza.cxyg.app.widget.xlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Space;
import android.widget.WrapperListAdapter;

import com.ellaza.cxyg.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with pull-to-refresh and load-more. The refresh header and the views given to
 * addHeaderView make the head, which fills the grid's first row so that it scrolls with the rows:
 * it is the row's last cell, as wide as the grid and laid out from the right edge (gravity right),
 * behind blank fillers as tall as itself. (GridView measures and scraps its first cell on every
 * measure, so the head can't be that cell.) The host's adapter, item clicks and scroll positions
 * count its data rows only. The footer is drawn below the last row, in the grid's bottom padding.
 */
public class XGridView extends GridView {
	private final XPull mPull;
	private final LinearLayout mHead;
	private final List<View> mFillers = new ArrayList<View>();
	// set by GridView's constructor, before this class's field initialisers would run
	private int mColumns;

	public XGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPull = new XPull(this);
		mHead = new LinearLayout(context) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// The grid's offered cell width is ignored. The head takes the grid's inner width,
				// never negative before the grid has a width.
				int width = XGridView.this.getMeasuredWidth() - XGridView.this.getPaddingLeft() - XGridView.this.getPaddingRight();
				super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		};
		mHead.setOrientation(LinearLayout.VERTICAL);
		mHead.addView(mPull.mHeader, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Lets the footer show in the bottom padding where dispatchDraw paints it.
		setClipToPadding(false);
		setGravity(Gravity.RIGHT);
		// super, because the override below routes the host's listener through mPull.
		super.setOnScrollListener(mPull);
	}

	/** The head is the grid's first row, so the place the host keeps for this view stays empty. */
	public View getHeadView() {
		// A new, empty Space on every call.
		return new Space(getContext());
	}

	@Override
	public void setNumColumns(int numColumns) {
		// AUTO_FIT (-1) or 0 counts as one head cell here.
		mColumns = Math.max(1, numColumns);
		super.setNumColumns(numColumns);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The grid holds the wrapper, so its positions run mColumns ahead of the host's.
		super.setAdapter(adapter == null ? null : new HeadAdapter(adapter));
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener l) {
		super.setOnItemClickListener(l == null ? null : new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With 2 columns, grid position 5 is data row 3. Head cells are disabled, so
				// clicks on them never reach here.
				l.onItemClick(parent, view, position - mColumns, id);
			}
		});
	}

	/** Appends v to the head; header views come with AbsListView params, so only the height is kept. */
	public void addHeaderView(View v) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		mHead.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height));
	}

	@Override
	public void setOnScrollListener(final OnScrollListener l) {
		// Stored in mPull, not on the grid, so mPull stays the grid's listener and forwards to the
		// host.
		mPull.mScrollListener = l == null ? null : new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				l.onScrollStateChanged(view, state);
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// With 3 columns, first 0 reports 0 and a total of 23 reports 20. visible still
				// counts head cells.
				l.onScroll(view, Math.max(0, first - mColumns), visible, total - mColumns);
			}
		};
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// mPull sees the touch first. The grid still gets it.
		if (isEnabled()) {
			mPull.onTouch(ev);
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View f = mPull.mFooter;
		// The footer is measured at the grid's width. The bottom padding follows its height, so
		// the last row can scroll clear above it.
		f.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Changed only when different, since setPadding requests another layout.
		if (f.getMeasuredHeight() != getPaddingBottom()) {
			setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), f.getMeasuredHeight());
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int n = getChildCount();
		// The footer shows only once the last position is on screen, right under the last child.
		if (n > 0 && getLastVisiblePosition() == getCount() - 1) {
			View f = mPull.mFooter;
			// Laid out at the origin, then moved by translate, since it is never a real child.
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

	/**
	 * Same as stopRefresh.
	 */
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

	/**
	 * The host's adapter behind the head's cells. The head has a view type of its own, so the grid
	 * recycles it as it does a row and never adds it twice; the fillers take a header's type, so the
	 * grid adds and measures them again at each layout, and each measures the head first, since the
	 * fillers come before it in the row.
	 */
	private class HeadAdapter extends BaseAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;

		HeadAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public int getCount() {
			// One full first row of head cells comes before the host's items.
			return mColumns + mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position < mColumns ? null : mAdapter.getItem(position - mColumns);
		}

		@Override
		public long getItemId(int position) {
			// Head cells have no id of their own.
			return position < mColumns ? -1 : mAdapter.getItemId(position - mColumns);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// False because the head cells are disabled.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= mColumns && mAdapter.isEnabled(position - mColumns);
		}

		@Override
		public int getViewTypeCount() {
			// The extra type is the index after the host's types (0 to n - 1), so it stays below
			// this count.
			return mAdapter.getViewTypeCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			return position == mColumns - 1 ? mAdapter.getViewTypeCount()
					: position < mColumns ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : mAdapter.getItemViewType(position - mColumns);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= mColumns) {
				return mAdapter.getView(position - mColumns, convertView, parent);
			}
			if (position == mColumns - 1) {
				return mHead;
			}
			// Fillers are made once per slot and reused on later layouts.
			while (mFillers.size() <= position) {
				View f = new View(getContext()) {
					@Override
					protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
						mHead.measure(widthMeasureSpec, heightMeasureSpec);
						setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), mHead.getMeasuredHeight());
					}
				};
				// INVISIBLE keeps its space in the row but draws nothing.
				f.setVisibility(INVISIBLE);
				mFillers.add(f);
			}
			View f = mFillers.get(position);
			// measured again even when the grid's specs are the same: the head may have grown
			f.forceLayout();
			return f;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers go to the host's adapter, so its notifyDataSetChanged reaches the grid.
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}
	}
}
