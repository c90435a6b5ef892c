package com.Solrodor.Photo.Reflection.Effect.customComponents;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Layer of stickers over the photo cells: stickers can be added, dragged with one finger,
 * scaled/turned with two fingers and removed.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class PhotoSortrView extends View {
	private static final float MIN_SCALE = 0.1f;
	private static final float MAX_SCALE = 10f;
	private static final float MIN_PINCH_DIST = 10f;
	private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_PINCH = 2;

	/** One sticker: drawable at natural size w*h, centred at (x, y), scaled and turned (degrees). */
	private static class Sticker {
		Drawable drawable;
		int w, h;
		float x, y;
		float scale = 1f;
		float angle = 0f;
	}

	private ArrayList mList = new ArrayList();
	private SelectionListener mListener;
	private Sticker mSelected;
	private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mFrameWidth;

	// Gesture state
	private int mMode = MODE_NONE;
	private int mDragPointerId = -1;
	private float mStartX, mStartY, mStartCx, mStartCy;
	private float mStartDist, mStartFingerAngle, mStartScale, mStartAngle;

	public PhotoSortrView(Context context) {
		this(context, null);
	}

	public PhotoSortrView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public void setListener(SelectionListener listener) {
		mListener = listener;
	}

	public void setImageList(ArrayList list) {
		mList = list != null ? list : new ArrayList();
		mSelected = null;
	}

	public void initialize() {
		initPaint();
		mSelected = null;
		mMode = MODE_NONE;
		invalidate();
	}

	private void initPaint() {
		mFrameWidth = 3f * getResources().getDisplayMetrics().density;
		mFramePaint.setStyle(Paint.Style.STROKE);
		mFramePaint.setColor(Color.WHITE);
		mFramePaint.setStrokeWidth(mFrameWidth);
	}

	@SuppressWarnings("deprecation")
	public void addSticker(int drawableId, boolean select) {
		Drawable d = getContext().getResources().getDrawable(drawableId);
		if (d == null)
			return;
		int fallback = Math.min(getWidth(), getHeight()) / 4;
		if (fallback <= 0)
			fallback = 100;
		Sticker s = new Sticker();
		s.drawable = d;
		s.w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : fallback;
		s.h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : fallback;
		s.x = getWidth() / 2f;
		s.y = getHeight() / 2f;
		mList.add(s);
		if (select)
			setSelected(s);
		invalidate();
	}

	public void clearSelection() {
		setSelected(null);
	}

	/** No selection frame must appear in a picture taken right after. */
	public void prepareForSave() {
		clearSelection();
	}

	/** Removes the selected sticker. */
	public void handleActionClick() {
		if (mSelected != null) {
			mList.remove(mSelected);
			mSelected.drawable.setCallback(null);
		}
		mMode = MODE_NONE;
		setSelected(null);
	}

	public void release() {
		for (Object o : mList)
			((Sticker) o).drawable.setCallback(null);
		mList.clear();
		mSelected = null;
		mMode = MODE_NONE;
		invalidate();
	}

	/** Selects s (or none) and tells the listener. */
	private void setSelected(Sticker s) {
		mSelected = s;
		if (mListener != null) {
			mListener.onSelectionChanged(s == null ? -1 : mList.indexOf(s));
			mListener.onRemoveStateChanged(s == null ? 0 : -1);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Object o : mList) {
			Sticker s = (Sticker) o;
			int left = -s.w / 2, top = -s.h / 2;
			canvas.save();
			canvas.translate(s.x, s.y);
			canvas.rotate(s.angle);
			canvas.scale(s.scale, s.scale);
			s.drawable.setBounds(left, top, left + s.w, top + s.h);
			s.drawable.draw(canvas);
			if (s == mSelected) {
				// Keep the frame width constant on screen
				mFramePaint.setStrokeWidth(mFrameWidth / s.scale);
				canvas.drawRect(left, top, left + s.w, top + s.h, mFramePaint);
			}
			canvas.restore();
		}
	}

	/** Topmost sticker whose turned, scaled bounds contain (px, py), or null. */
	private Sticker findSticker(float px, float py) {
		for (int i = mList.size() - 1; i >= 0; i--) {
			Sticker s = (Sticker) mList.get(i);
			double rad = Math.toRadians(-s.angle);
			double dx = px - s.x, dy = py - s.y;
			double lx = (dx * Math.cos(rad) - dy * Math.sin(rad)) / s.scale;
			double ly = (dx * Math.sin(rad) + dy * Math.cos(rad)) / s.scale;
			if (Math.abs(lx) <= s.w / 2.0 && Math.abs(ly) <= s.h / 2.0)
				return s;
		}
		return null;
	}

	/** Starts one-finger dragging with the pointer at index. */
	private void startDrag(MotionEvent ev, int index) {
		mMode = MODE_DRAG;
		mDragPointerId = ev.getPointerId(index);
		mStartX = ev.getX(index);
		mStartY = ev.getY(index);
		mStartCx = mSelected.x;
		mStartCy = mSelected.y;
	}

	/** Starts two-finger scaling/turning with the pointers at indices a and b. */
	private void startPinch(MotionEvent ev, int a, int b) {
		float dx = ev.getX(b) - ev.getX(a), dy = ev.getY(b) - ev.getY(a);
		mMode = MODE_PINCH;
		mStartDist = Math.max((float) Math.hypot(dx, dy), MIN_PINCH_DIST);
		mStartFingerAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
		mStartScale = mSelected.scale;
		mStartAngle = mSelected.angle;
		mStartX = (ev.getX(a) + ev.getX(b)) / 2f;
		mStartY = (ev.getY(a) + ev.getY(b)) / 2f;
		mStartCx = mSelected.x;
		mStartCy = mSelected.y;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			Sticker hit = findSticker(ev.getX(), ev.getY());
			if (hit != mSelected)
				setSelected(hit);
			if (hit != null)
				startDrag(ev, 0);
			else
				mMode = MODE_NONE;
			return true;
		}
		case MotionEvent.ACTION_POINTER_DOWN:
			if (mSelected != null && ev.getPointerCount() >= 2)
				startPinch(ev, 0, 1);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mSelected == null)
				return true;
			if (mMode == MODE_PINCH && ev.getPointerCount() >= 2) {
				float dx = ev.getX(1) - ev.getX(0), dy = ev.getY(1) - ev.getY(0);
				float dist = Math.max((float) Math.hypot(dx, dy), MIN_PINCH_DIST);
				float fingerAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
				float scale = mStartScale * dist / mStartDist;
				mSelected.scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
				mSelected.angle = mStartAngle + (fingerAngle - mStartFingerAngle);
				// Centre follows the midpoint of the fingers
				mSelected.x = mStartCx + (ev.getX(0) + ev.getX(1)) / 2f - mStartX;
				mSelected.y = mStartCy + (ev.getY(0) + ev.getY(1)) / 2f - mStartY;
				invalidate();
			} else if (mMode == MODE_DRAG) {
				int index = ev.findPointerIndex(mDragPointerId);
				if (index < 0)
					return true;
				mSelected.x = mStartCx + ev.getX(index) - mStartX;
				mSelected.y = mStartCy + ev.getY(index) - mStartY;
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_POINTER_UP:
			if (mSelected != null && mMode != MODE_NONE) {
				// Continue with the remaining finger(s) from where they are now
				int up = ev.getActionIndex();
				int a = up == 0 ? 1 : 0;
				if (ev.getPointerCount() > 2) {
					int b = (up <= 1) ? 2 : 1;
					startPinch(ev, a, b);
				} else {
					startDrag(ev, a);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mMode = MODE_NONE;
			mDragPointerId = -1;
			return true;
		}
		return true;
	}
}
