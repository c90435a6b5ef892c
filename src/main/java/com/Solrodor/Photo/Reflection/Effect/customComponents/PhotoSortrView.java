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

	private ArrayList stickers;
	private SelectionListener listener;
	private Sticker selected;
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float frameWidth;

	// Gesture state
	private int mode = MODE_NONE;
	private int dragPointerId = -1;
	private float startX, startY, startCx, startCy;
	private float startDist, startFingerAngle, startScale, startAngle;

	public PhotoSortrView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(SelectionListener listener) {
		this.listener = listener;
	}

	/** The list the stickers are kept in, bottom first. */
	public void setImageList(ArrayList list) {
		stickers = list;
	}

	/** Sets up the selection frame's paint; no sticker is selected. */
	public void initialize() {
		frameWidth = 3f * getResources().getDisplayMetrics().density;
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setColor(Color.WHITE);
		selected = null;
		mode = MODE_NONE;
	}

	@SuppressWarnings("deprecation")
	public void addSticker(int drawableId, boolean select) {
		Sticker s = new Sticker();
		s.drawable = getContext().getResources().getDrawable(drawableId);
		s.w = s.drawable.getIntrinsicWidth();
		s.h = s.drawable.getIntrinsicHeight();
		s.x = getWidth() / 2f;
		s.y = getHeight() / 2f;
		stickers.add(s);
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
		stickers.remove(selected);
		mode = MODE_NONE;
		setSelected(null);
	}

	public void release() {
		stickers.clear();
		selected = null;
		mode = MODE_NONE;
		invalidate();
	}

	/** Selects s (or none) and tells the listener. */
	private void setSelected(Sticker s) {
		selected = s;
		if (listener != null) {
			listener.onSelectionChanged(s == null ? -1 : stickers.indexOf(s));
			listener.onRemoveStateChanged(s == null ? 0 : -1);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Object o : stickers) {
			Sticker s = (Sticker) o;
			int left = -s.w / 2, top = -s.h / 2;
			canvas.save();
			canvas.translate(s.x, s.y);
			canvas.rotate(s.angle);
			canvas.scale(s.scale, s.scale);
			s.drawable.setBounds(left, top, left + s.w, top + s.h);
			s.drawable.draw(canvas);
			if (s == selected) {
				// Keep the frame width constant on screen
				framePaint.setStrokeWidth(frameWidth / s.scale);
				canvas.drawRect(left, top, left + s.w, top + s.h, framePaint);
			}
			canvas.restore();
		}
	}

	/** Topmost sticker whose turned, scaled bounds contain (px, py), or null. */
	private Sticker findSticker(float px, float py) {
		for (int i = stickers.size() - 1; i >= 0; i--) {
			Sticker s = (Sticker) stickers.get(i);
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
		mode = MODE_DRAG;
		dragPointerId = ev.getPointerId(index);
		startX = ev.getX(index);
		startY = ev.getY(index);
		startCx = selected.x;
		startCy = selected.y;
	}

	/** Starts two-finger scaling/turning with the pointers at indices a and b. */
	private void startPinch(MotionEvent ev, int a, int b) {
		float dx = ev.getX(b) - ev.getX(a), dy = ev.getY(b) - ev.getY(a);
		mode = MODE_PINCH;
		startDist = Math.max((float) Math.hypot(dx, dy), MIN_PINCH_DIST);
		startFingerAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
		startScale = selected.scale;
		startAngle = selected.angle;
		startX = (ev.getX(a) + ev.getX(b)) / 2f;
		startY = (ev.getY(a) + ev.getY(b)) / 2f;
		startCx = selected.x;
		startCy = selected.y;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			Sticker hit = findSticker(ev.getX(), ev.getY());
			if (hit != selected)
				setSelected(hit);
			if (hit != null)
				startDrag(ev, 0);
			else
				mode = MODE_NONE;
			return true;
		}
		case MotionEvent.ACTION_POINTER_DOWN:
			if (selected != null && ev.getPointerCount() >= 2)
				startPinch(ev, 0, 1);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (selected == null)
				return true;
			if (mode == MODE_PINCH && ev.getPointerCount() >= 2) {
				float dx = ev.getX(1) - ev.getX(0), dy = ev.getY(1) - ev.getY(0);
				float dist = Math.max((float) Math.hypot(dx, dy), MIN_PINCH_DIST);
				float fingerAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
				float scale = startScale * dist / startDist;
				selected.scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
				selected.angle = startAngle + (fingerAngle - startFingerAngle);
				// Centre follows the midpoint of the fingers
				selected.x = startCx + (ev.getX(0) + ev.getX(1)) / 2f - startX;
				selected.y = startCy + (ev.getY(0) + ev.getY(1)) / 2f - startY;
				invalidate();
			} else if (mode == MODE_DRAG) {
				int index = ev.findPointerIndex(dragPointerId);
				if (index < 0)
					return true;
				selected.x = startCx + ev.getX(index) - startX;
				selected.y = startCy + ev.getY(index) - startY;
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_POINTER_UP:
			if (selected != null && mode != MODE_NONE) {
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
			mode = MODE_NONE;
			dragPointerId = -1;
			return true;
		}
		return true;
	}
}
