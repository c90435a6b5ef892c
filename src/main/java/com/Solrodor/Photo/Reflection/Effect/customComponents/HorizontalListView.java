package com.Solrodor.Photo.Reflection.Effect.customComponents;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * One-row strip of adapter views laid out left to right, scrolled sideways by dragging.
 * All adapter positions are added as children (counts are small); children are positioned
 * at their content x minus the current offset, so getChildAt(i).getLeft() is the on-screen left.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	private int mOffset;                 // horizontal scroll offset in pixels
	private int mContentWidth;           // sum of children widths
	private int mPendingSelection = -1;  // selectItem() wish waiting for layout
	private boolean mDataChanged = true; // children must be rebuilt on next layout
	private final int mTouchSlop;
	private float mDownX;
	private int mDownOffset;
	private boolean mDragging;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		if (mAdapter != null) mAdapter.registerDataSetObserver(mObserver);
		mOffset = 0;
		mPendingSelection = -1;
		rebuild();
	}

	@Override
	public int getCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		selectItem(position);
	}

	/** Scrolls so that item {@code position} starts at the left edge; does not notify listeners. */
	public void selectItem(int position) {
		if (position < 0) return;
		if (mDataChanged || getWidth() == 0 || mAdapter == null || getChildCount() != mAdapter.getCount()) {
			// not laid out yet: apply after the next layout
			mPendingSelection = position;
			requestLayout();
			return;
		}
		mOffset = itemLeft(position);
		positionChildren();
	}

	private void rebuild() {
		mDataChanged = true;
		removeAllViewsInLayout();
		requestLayout();
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mAdapter == null) {
			removeAllViewsInLayout();
			mContentWidth = 0;
			mDataChanged = false;
			return;
		}
		int count = mAdapter.getCount();
		if (mDataChanged || getChildCount() != count) {
			removeAllViewsInLayout();
			for (int i = 0; i < count; i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				if (lp == null) lp = generateDefaultLayoutParams();
				addViewInLayout(child, -1, lp, true);
			}
			mDataChanged = false;
		}
		measureRow();
		if (mPendingSelection >= 0 && getWidth() > 0) {
			mOffset = itemLeft(mPendingSelection);
			mPendingSelection = -1;
		}
		positionChildren();
	}

	// Measures every child: own width, height bounded by the list's inner height.
	private void measureRow() {
		int innerW = Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
		int innerH = Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
		mContentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			int ws, hs;
			if (lp.width >= 0) ws = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
			else if (lp.width == LayoutParams.MATCH_PARENT) ws = MeasureSpec.makeMeasureSpec(innerW, MeasureSpec.EXACTLY);
			else ws = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			if (lp.height >= 0) hs = MeasureSpec.makeMeasureSpec(Math.min(lp.height, innerH), MeasureSpec.EXACTLY);
			else if (lp.height == LayoutParams.MATCH_PARENT) hs = MeasureSpec.makeMeasureSpec(innerH, MeasureSpec.EXACTLY);
			else hs = MeasureSpec.makeMeasureSpec(innerH, MeasureSpec.AT_MOST);
			child.measure(ws, hs);
			mContentWidth += child.getMeasuredWidth();
		}
	}

	// Left edge of item in content coordinates (0 = first item).
	private int itemLeft(int position) {
		int x = 0;
		int n = Math.min(position, getChildCount());
		for (int i = 0; i < n; i++) x += getChildAt(i).getMeasuredWidth();
		return x;
	}

	private int maxOffset() {
		return Math.max(0, mContentWidth + getPaddingLeft() + getPaddingRight() - getWidth());
	}

	// Clamps the offset and lays children side by side, vertically centred.
	private void positionChildren() {
		mOffset = Math.max(0, Math.min(mOffset, maxOffset()));
		int innerH = getHeight() - getPaddingTop() - getPaddingBottom();
		int x = getPaddingLeft() - mOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int top = getPaddingTop() + Math.max(0, (innerH - h) / 2);
			child.layout(x, top, x + w, top + h);
			x += w;
		}
		invalidate();
	}

	private void startTouch(MotionEvent ev) {
		mDownX = ev.getX();
		mDownOffset = mOffset;
		mDragging = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// steal the gesture from clickable children once it turns into a drag
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			startTouch(ev);
		} else if (action == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
			mDragging = true;
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled()) return false;
		float x = ev.getX();
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startTouch(ev);
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!mDragging && Math.abs(x - mDownX) > mTouchSlop) {
					mDragging = true;
					ViewParent parent = getParent();
					if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
				}
				if (mDragging) {
					// dragging left by d pixels increases the offset by d
					mOffset = mDownOffset + Math.round(mDownX - x);
					positionChildren();
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (!mDragging) clickAt((int) x);
				mDragging = false;
				return true;
			case MotionEvent.ACTION_CANCEL:
				mDragging = false;
				return true;
		}
		return true;
	}

	// Reports a tap on the child under x to the OnItemClickListener.
	private void clickAt(int x) {
		if (mAdapter == null) return;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight()) {
				int pos = getFirstVisiblePosition() + i;
				performItemClick(child, pos, mAdapter.getItemId(pos));
				return;
			}
		}
	}
}
