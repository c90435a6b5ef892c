package com.Solrodor.Photo.Reflection.Effect.customComponents;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A one-row strip of the adapter's views, laid side by side and scrolled sideways with a finger.
 * The editor's lists are short, so every position is a child; each child sits at its place in the
 * row less the scroll offset.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private final int touchSlop;
	private ListAdapter adapter;
	private boolean dataChanged = true;
	private int offset, contentWidth;
	/** The item selectItem asked for before the children were laid out, or -1. */
	private int pendingSelection = -1;
	private float downX;
	private int downOffset;
	private boolean dragging;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		offset = 0;
		pendingSelection = -1;
		rebuild();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		selectItem(position);
	}

	/** Scrolls item position to the start of the row, without a click. */
	public void selectItem(int position) {
		if (dataChanged || getWidth() == 0) {
			pendingSelection = position;
			requestLayout();
			return;
		}
		offset = itemLeft(position);
		positionChildren();
	}

	private void rebuild() {
		dataChanged = true;
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (dataChanged) {
			removeAllViewsInLayout();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
			}
			dataChanged = false;
		}
		contentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
			contentWidth += child.getMeasuredWidth();
		}
		if (pendingSelection >= 0) {
			offset = itemLeft(pendingSelection);
			pendingSelection = -1;
		}
		positionChildren();
	}

	/** The left edge of an item in the row, before scrolling. */
	private int itemLeft(int position) {
		int x = 0;
		for (int i = 0; i < Math.min(position, getChildCount()); i++) {
			x += getChildAt(i).getMeasuredWidth();
		}
		return x;
	}

	/** Keeps the offset inside the row and lays the children side by side, vertically centred. */
	private void positionChildren() {
		offset = Math.max(0, Math.min(offset, contentWidth - getWidth()));
		int x = -offset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int top = (getHeight() - child.getMeasuredHeight()) / 2;
			child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downOffset = offset;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once past the touch slop the gesture is a drag: leftwards by d scrolls d further on.
			dragging = dragging || Math.abs(event.getX() - downX) > touchSlop;
			if (dragging) {
				offset = downOffset + Math.round(downX - event.getX());
				positionChildren();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				clickAt(event.getX());
			}
			break;
		}
		return true;
	}

	/** Hands a tap on the child under x to the OnItemClickListener. */
	private void clickAt(float x) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight()) {
				performItemClick(child, i, adapter.getItemId(i));
				return;
			}
		}
	}
}
